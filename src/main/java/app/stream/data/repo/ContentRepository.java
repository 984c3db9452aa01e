package app.stream.data.repo;

import app.content.data.model.Category;
import app.data.db.model.Series;
import app.data.local.model.MovieItem;
import app.media.data.model.Epg;
import app.media.data.model.PlayerPosition;
import app.shared.core.model.UserInfo;
import app.shared.core.util.UserSession;
import io.reactivex.Flowable;
import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The app's queries on the stored panel data (Realm) and its writes of the user's own data:
 * favourites, category locks and watch positions.
 *
 * Category ids below 0 are the menus' pseudo categories: -1 all channels, -2 favourite channels,
 * -3 all movies, -4 favourite movies, -5 all series, -6 favourite series. Locked categories and
 * their items are left out of the category lists and of the pseudo categories unless asked for.
 */
public final class ContentRepository {
    public static final ContentRepository StreamManager = new ContentRepository();

    private static final int ALL_CHANNELS = -1;
    private static final int FAVORITE_CHANNELS = -2;
    private static final int ALL_MOVIES = -3;
    private static final int FAVORITE_MOVIES = -4;
    private static final int ALL_SERIES = -5;
    private static final int FAVORITE_SERIES = -6;
    /** Items in the home screen's movie and series rows. */
    private static final long HOME_ROW_SIZE = 20L;

    private ContentRepository() {
    }

    private Realm realm() {
        return Realm.getDefaultInstance();
    }

    // Categories

    /** Live categories in server order, optionally after "All" (-1) and "Favorites" (-2). */
    public Flowable<RealmResults<Category>> getCategories(boolean addAll, boolean addFavorites, boolean includeLocked, boolean onlyCatchup) {
        return Flowable.fromCallable(() -> {
            RealmResults<Category> list = categoryList("live", includeLocked);
            if (onlyCatchup) {
                list.removeIf(category -> channels().equalTo("categoryId", (long) category.getId()).equalTo("tvArchive", 1).count() == 0);
            }
            return withPseudo(list, "live", addAll, ALL_CHANNELS, addFavorites, FAVORITE_CHANNELS);
        });
    }

    /** Movie categories, optionally after "All" (-3) and "Favorites" (-4). */
    public Flowable<RealmResults<Category>> getMovieCategories(boolean addAll, boolean addFavorites, boolean includeLocked) {
        return Flowable.fromCallable(() -> withPseudo(categoryList("movie", includeLocked), "movie", addAll, ALL_MOVIES, addFavorites, FAVORITE_MOVIES));
    }

    /** Series categories, optionally after "All" (-5) and "Favorites" (-6). */
    public Flowable<RealmResults<Category>> getSeriesCategories(boolean addAll, boolean addFavorites, boolean includeLocked) {
        return Flowable.fromCallable(() -> withPseudo(categoryList("series", includeLocked), "series", addAll, ALL_SERIES, addFavorites, FAVORITE_SERIES));
    }

    /** The locked categories of every kind. */
    public Flowable<RealmResults<Category>> getLockedCategories() {
        return Flowable.fromCallable(() -> realm().where(Category.class).equalTo("locked", true).sort("order").findAll());
    }

    /** Locks an unlocked category and unlocks a locked one. */
    public void toggleLock(Category category) {
        realm().executeTransaction(realm -> {
            boolean locked = !category.isLocked();
            category.setLocked(locked);
            Category stored = realm.where(Category.class).equalTo("categoryId", category.getId()).findFirst();
            if (stored != null) {
                stored.setLocked(locked);
            }
        });
    }

    private RealmResults<Category> categoryList(String type, boolean includeLocked) {
        RealmQuery<Category> query = realm().where(Category.class).equalTo("type", type);
        if (!includeLocked) {
            query.equalTo("locked", false);
        }
        return query.sort("order").findAll();
    }

    private RealmResults<Category> withPseudo(RealmResults<Category> list, String type, boolean addAll, int allId, boolean addFavorites, int favoritesId) {
        if (addFavorites) {
            list.add(0, pseudoCategory(favoritesId, "Favorites", type));
        }
        if (addAll) {
            list.add(0, pseudoCategory(allId, "All", type));
        }
        return list;
    }

    private Category pseudoCategory(int id, String name, String type) {
        Category category = new Category();
        category.setCategoryId(id);
        category.setCategoryName(name);
        category.setType(type);
        return category;
    }

    private List<Integer> lockedIds(String type) {
        List<Integer> ids = new ArrayList<>();
        for (Category category : realm().where(Category.class).equalTo("type", type).equalTo("locked", true).findAll()) {
            ids.add(category.getId());
        }
        return ids;
    }

    // Channels and movies

    private RealmQuery<MovieItem> channels() {
        return realm().where(MovieItem.class).notEqualTo("streamType", "movie");
    }

    private RealmQuery<MovieItem> movies() {
        return realm().where(MovieItem.class).equalTo("streamType", "movie");
    }

    /** Narrows streams to a category, or to a pseudo category (favourites id or "all"). */
    private RealmQuery<MovieItem> inCategory(RealmQuery<MovieItem> query, String type, long categoryId, int favoritesId, boolean includeLocked) {
        if (categoryId >= 0) {
            return query.equalTo("categoryId", categoryId);
        }
        if (categoryId == favoritesId) {
            query.equalTo("isFavorite", true);
        }
        if (!includeLocked) {
            for (int id : lockedIds(type)) {
                query.notEqualTo("categoryId", (long) id);
            }
        }
        return query;
    }

    private <E extends RealmModel> RealmQuery<E> sorted(RealmQuery<E> query, SortOrder order, String newestField) {
        if (order == null) {
            order = SortOrder.DEFAULT;
        }
        switch (order) {
            case NEW_ON_TOP:
                return query.sort(newestField, Sort.DESCENDING);
            case A_TO_Z:
                return query.sort("name", Sort.ASCENDING);
            case Z_TO_A:
                return query.sort("name", Sort.DESCENDING);
            default:
                return query.sort("num", Sort.ASCENDING);
        }
    }

    /** Channels of a category (-1 all, -2 favourites), optionally only those with catch-up. */
    public Flowable<RealmResults<MovieItem>> getChannels(long categoryId, boolean onlyCatchup, SortOrder order) {
        return Flowable.fromCallable(() -> {
            RealmQuery<MovieItem> query = inCategory(channels(), "live", categoryId, FAVORITE_CHANNELS, false);
            if (onlyCatchup) {
                query.equalTo("tvArchive", 1);
            }
            return sorted(query, order, "added").findAll();
        });
    }

    /** The stream (channel or movie) with this id, or null. */
    public MovieItem findStream(int streamId) {
        return realm().where(MovieItem.class).equalTo("streamId", streamId).findFirst();
    }

    /** The channel numbered after this one (-1 all, -2 favourites), wrapping to the first. */
    public MovieItem getNextChannel(int number, long categoryId) {
        RealmResults<MovieItem> list = inCategory(channels(), "live", categoryId, FAVORITE_CHANNELS, false).sort("num").findAll();
        for (MovieItem item : list) {
            if (item.getNumber() > number) {
                return item;
            }
        }
        return list.isEmpty() ? null : list.get(0);
    }

    /** The channel numbered before this one, wrapping to the last. */
    public MovieItem getPreviousChannel(int number, long categoryId) {
        RealmResults<MovieItem> list = inCategory(channels(), "live", categoryId, FAVORITE_CHANNELS, false).sort("num").findAll();
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getNumber() < number) {
                return list.get(i);
            }
        }
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /**
     * Live channels for the TV guide, by number: those whose name contains the filter, else those
     * of the category (-1 all, -2 favourites); with showAll false only channels that have
     * programmes in the guide.
     */
    public Flowable<RealmResults<MovieItem>> loadStreams(String filter, boolean showAll, int category) {
        return Flowable.fromCallable(() -> {
            RealmQuery<MovieItem> query;
            if (filter != null && !filter.trim().isEmpty()) {
                query = inCategory(channels(), "live", ALL_CHANNELS, FAVORITE_CHANNELS, false).contains("name", filter.trim(), Case.INSENSITIVE);
            } else {
                query = inCategory(channels(), "live", category, FAVORITE_CHANNELS, false);
            }
            RealmResults<MovieItem> list = query.sort("num").findAll();
            if (!showAll) {
                Set<String> guide = guideChannelIds();
                list.removeIf(item -> item.getEpgChannelId() == null || !guide.contains(item.getEpgChannelId().toLowerCase(Locale.ROOT)));
            }
            return list;
        });
    }

    /** The newest movies, for the home screen row. */
    public Flowable<RealmResults<MovieItem>> getMovies() {
        return Flowable.fromCallable(() -> inCategory(movies(), "movie", ALL_MOVIES, FAVORITE_MOVIES, false).sort("added", Sort.DESCENDING).limit(HOME_ROW_SIZE).findAll());
    }

    /** Movies of a category (-3 all, -4 favourites). */
    public Flowable<RealmResults<MovieItem>> getMovies(long categoryId, boolean includeLocked, SortOrder order) {
        return Flowable.fromCallable(() -> sorted(inCategory(movies(), "movie", categoryId, FAVORITE_MOVIES, includeLocked), order, "added").findAll());
    }

    /** Movies of a category (-3 all, -4 favourites) whose name contains the keyword. */
    public Flowable<RealmResults<MovieItem>> searchMovies(String keyword, long categoryId, SortOrder order) {
        return Flowable.fromCallable(() -> sorted(inCategory(movies(), "movie", categoryId, FAVORITE_MOVIES, false)
                .contains("name", keyword.trim(), Case.INSENSITIVE), order, "added").findAll());
    }

    /** Up to limit movie names containing the keyword, for search suggestions. */
    public List<String> searchMovies(String keyword, long limit) {
        List<String> names = new ArrayList<>();
        for (MovieItem item : inCategory(movies(), "movie", ALL_MOVIES, FAVORITE_MOVIES, false)
                .contains("name", keyword.trim(), Case.INSENSITIVE).sort("name").limit(limit).findAll()) {
            names.add(item.getName());
        }
        return names;
    }

    /** Other movies of the same category, newest first. */
    public Flowable<RealmResults<MovieItem>> getRelatedMovies(MovieItem movie, long limit) {
        return Flowable.fromCallable(() -> movies().equalTo("categoryId", movie.getCategoryId()).notEqualTo("streamId", movie.getStreamId())
                .sort("added", Sort.DESCENDING).limit(limit).findAll());
    }

    public void toggleFavorite(MovieItem item) {
        realm().executeTransaction(realm -> {
            boolean favorite = !item.isFavorite();
            item.setFavorite(favorite);
            MovieItem stored = realm.where(MovieItem.class).equalTo("streamId", item.getStreamId()).findFirst();
            if (stored != null) {
                stored.setFavorite(favorite);
            }
        });
    }

    // Series

    private RealmQuery<Series> seriesIn(long categoryId, boolean includeLocked) {
        RealmQuery<Series> query = realm().where(Series.class);
        if (categoryId >= 0) {
            return query.equalTo("categoryId", (int) categoryId);
        }
        if (categoryId == FAVORITE_SERIES) {
            query.equalTo("isFavorite", true);
        }
        if (!includeLocked) {
            for (int id : lockedIds("series")) {
                query.notEqualTo("categoryId", id);
            }
        }
        return query;
    }

    /** The series with this id, or null. */
    public Series getSeries(int seriesId) {
        return realm().where(Series.class).equalTo("seriesId", seriesId).findFirst();
    }

    /** Series of a category (-5 all, -6 favourites). */
    public Flowable<RealmResults<Series>> getSeries(long categoryId, SortOrder order) {
        return Flowable.fromCallable(() -> sorted(seriesIn(categoryId, false), order, "lastModified").findAll());
    }

    /** The newest series, for the home screen row. */
    public Flowable<RealmResults<Series>> getSeriesList() {
        return Flowable.fromCallable(() -> seriesIn(ALL_SERIES, false).sort("lastModified", Sort.DESCENDING).limit(HOME_ROW_SIZE).findAll());
    }

    /** Series of a category (-5 all, -6 favourites) whose name contains the keyword. */
    public Flowable<RealmResults<Series>> searchSeries(String keyword, long categoryId, SortOrder order) {
        return Flowable.fromCallable(() -> sorted(seriesIn(categoryId, false).contains("name", keyword.trim(), Case.INSENSITIVE), order, "lastModified").findAll());
    }

    /** Up to limit series names containing the keyword, for search suggestions. */
    public List<String> searchSeries(String keyword, long limit) {
        List<String> names = new ArrayList<>();
        for (Series series : seriesIn(ALL_SERIES, false).contains("name", keyword.trim(), Case.INSENSITIVE).sort("name").limit(limit).findAll()) {
            names.add(series.getName());
        }
        return names;
    }

    /** Other series of the same category, newest first. */
    public Flowable<RealmResults<Series>> getRelated(Series series, long limit) {
        return Flowable.fromCallable(() -> realm().where(Series.class).equalTo("categoryId", series.getCategoryId()).notEqualTo("seriesId", series.getSeriesId())
                .sort("lastModified", Sort.DESCENDING).limit(limit).findAll());
    }

    public void toggleFavorite(Series series) {
        realm().executeTransaction(realm -> {
            boolean favorite = !series.isFavorite();
            series.setFavorite(favorite);
            Series stored = realm.where(Series.class).equalTo("seriesId", series.getSeriesId()).findFirst();
            if (stored != null) {
                stored.setFavorite(favorite);
            }
        });
    }

    // Guide

    /** The guide's channel id: the EPG id, or the channel name when it has none. */
    private String guideId(String name, String epgChannelId) {
        return epgChannelId != null && !epgChannelId.isEmpty() ? epgChannelId : name;
    }

    private Set<String> guideChannelIds() {
        Set<String> ids = new HashSet<>();
        for (Epg epg : realm().where(Epg.class).findAll()) {
            if (epg.getChannelId() != null) {
                ids.add(epg.getChannelId().toLowerCase(Locale.ROOT));
            }
        }
        return ids;
    }

    /** The programme on air now on this channel, or null. */
    public Epg getCurrentProgram(String name, String epgChannelId) {
        String id = guideId(name, epgChannelId);
        if (id == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        return realm().where(Epg.class).equalTo("channelId", id, Case.INSENSITIVE)
                .lessThanOrEqualTo("startTimestamp", now).greaterThan("stopTimestamp", now).findFirst();
    }

    /** The first programme starting after now on this channel, or null. */
    public Epg getNextProgram(String name, String epgChannelId) {
        String id = guideId(name, epgChannelId);
        if (id == null) {
            return null;
        }
        return realm().where(Epg.class).equalTo("channelId", id, Case.INSENSITIVE)
                .greaterThan("startTimestamp", System.currentTimeMillis()).sort("startTimestamp").findFirst();
    }

    /** Programmes of a channel running between start and end (milliseconds), by start time. */
    public Flowable<RealmResults<Epg>> getPrograms(String epgChannelId, long start, long end) {
        return Flowable.fromCallable(() -> realm().where(Epg.class).equalTo("channelId", epgChannelId, Case.INSENSITIVE)
                .lessThan("startTimestamp", end).greaterThan("stopTimestamp", start).sort("startTimestamp").findAll());
    }

    // Watch positions

    /** The saved position of a stream URL in milliseconds, 0 when none. */
    public long getPosition(String url) {
        PlayerPosition position = findPosition(url);
        return position != null ? position.getPosition() : 0L;
    }

    /** The watched percent of a stream URL, 0 when none. */
    public int getProgress(String url) {
        PlayerPosition position = findPosition(url);
        return position != null ? position.getPercent() : 0;
    }

    public void savePosition(String url, long position, int percent) {
        if (url != null) {
            realm().executeTransaction(realm -> realm.copyToRealmOrUpdate(new PlayerPosition(url, position, percent)));
        }
    }

    private PlayerPosition findPosition(String url) {
        return url == null ? null : realm().where(PlayerPosition.class).equalTo("url", url).findFirst();
    }

    // User

    /** The stored user, or the session's user before one is stored. */
    public UserInfo getUserInfo() {
        UserInfo stored = realm().where(UserInfo.class).findFirst();
        return stored != null ? stored : UserSession.Companion.getUser();
    }
}
