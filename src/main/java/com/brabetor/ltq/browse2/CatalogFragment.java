/*
 * Drives a two-column browsing screen for either movies or series. The left column lists
 * categories streamed from the content repository, and picking one shows a VodFragment in the main
 * area. The three toolbar buttons go back, open a search dialog with live title suggestions, and
 * open a sort menu. Search keywords and sort orders reach the child fragment as argument bundles
 * through passArgsToChild. contentType and sortOrder are shared state, read whenever a category is
 * opened. The factory sets the content type and stores it in the arguments, and onViewCreated
 * reads it back before the categories load.
 */
package com.brabetor.ltq.browse2;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.transition.ChangeBounds;
import androidx.transition.ChangeTransform;
import androidx.transition.Fade;
import androidx.transition.TransitionSet;

import app.content.data.model.Category;
import app.core.data.model.CategoryItem;
import app.stream.data.repo.ContentRepository;
import app.stream.data.repo.SortOrder;

import com.puretv.R;
import com.brabetor.ltq.browse.TwoColumnFragment;
import com.brabetor.ltq.dialogs.SearchDialog;
import com.brabetor.ltq.settings2.ContentType;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CatalogFragment extends TwoColumnFragment {

    /**
     * Shared factory instance; its newInstance builds the fragment with the type argument and the
     * enter transitions attached.
     */
    @NotNull
    public static final CatalogFactory factory = new CatalogFactory(null);

    /**
     * Holds the live category stream so that a reload or view teardown can dispose it; it is null
     * until loadCategories first runs.
     */
    private Disposable subscription;

    /**
     * Created lazily by findCachedView and maps a view id to the View found for it; it is cleared
     * when the view is destroyed so that old views are not handed out for a new layout.
     */
    private HashMap viewCache;

    /**
     * Defaults to MOVIE and is replaced by the "type" argument in onViewCreated when that argument
     * is present.
     */
    private ContentType contentType = ContentType.MOVIE;

    /**
     * Current sort order; it is sent with every category that is opened and is changed only
     * through the sort menu.
     */
    private SortOrder sortOrder = SortOrder.NEW_ON_TOP;

    /**
     * Subscribes to the category list for the current content type and passes every emitted result
     * to setMenus, so the left column follows later changes to the data.
     */
    private final void loadCategories() {
        // Only MOVIE selects movie categories; every other content type loads series categories.
        Flowable categories = this.contentType == ContentType.MOVIE
                ? ContentRepository.StreamManager.getMovieCategories(true, true, false)
                : ContentRepository.StreamManager.getSeriesCategories(true, true, false);

        // The previous stream is disposed before the new subscription starts, so an older stream
        // cannot keep overwriting the menu after a reload.
        Disposable current = this.subscription;
        if (current != null) {
            current.dispose();
        }
        // Failures are only printed, and the menu keeps whatever it showed last.
        this.subscription = categories.subscribe(
            new Consumer<RealmResults<Category>>() {
                @Override
                public final void accept(RealmResults<Category> it) {
                    TwoColumnFragment fragment = CatalogFragment.this;
                    Intrinsics.checkExpressionValueIsNotNull(it, "it");
                    fragment.setMenus(it);
                }
            },
            (Consumer<Throwable>) Throwable::printStackTrace);
    }

    /**
     * Static accessors like this one let the anonymous and local listener classes below read and
     * write the private fields.
     */
    public static final SortOrder getSortOrder(CatalogFragment fragment) {
        return fragment.sortOrder;
    }

    public static final ContentType getContentType(CatalogFragment fragment) {
        return fragment.contentType;
    }

    @Override
    public void onDestroyView() {
        // Disposing here stops category emissions from reaching setMenus once the view is gone;
        // the cache is cleared after super so that later lookups search the next view.
        Disposable current = this.subscription;
        if (current != null) {
            current.dispose();
        }
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * Back button: pops the back stack, and does nothing when no fragment manager is available.
     */
    @Override
    public void onButton1Click(@NotNull View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");

        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            fragmentManager.popBackStack();
        }
    }

    /**
     * Opens the search dialog. A submitted keyword is forwarded to the child fragment through
     * showSearchResults, and every text change refreshes the suggestion list.
     */
    @Override
    public void onButton2Click(@NotNull View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");

        // Wraps the keyword callback as a one-argument function for the dialog; the Object
        // overload casts the argument to String and returns Unit.
        final class SearchKeywordHandler extends Lambda implements Function1 {
            @Override
            public Object invoke(Object text) {
                invoke((String) text);
                return Unit.INSTANCE;
            }

            public final void invoke(@NotNull String keyword) {
                Intrinsics.checkParameterIsNotNull(keyword, "keyword");
                searchKeyword(CatalogFragment.this, keyword);
            }

            SearchKeywordHandler() {
                super(1);
            }
        }

        SearchDialog dialog = SearchDialog.factory.newInstance(new SearchKeywordHandler());

        // Updates the suggestion list while the user types
        final class SuggestionHandler extends Lambda implements Function1 {
            @Override
            public Object invoke(Object text) {
                invoke((String) text);
                return Unit.INSTANCE;
            }

            public final void invoke(@NotNull String it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                // Suggestions start at three characters: "ab" clears the header and the list,
                // while "abc" sets the header and queries titles of the current content type.
                if (it.length() > 2) {
                    StringBuilder header = (new StringBuilder()).append("Suggested Titles based on your search ");
                    dialog.setHeaderText(header.append(it).toString());
                    List<String> suggestions;
                    if (getContentType(CatalogFragment.this) == ContentType.MOVIE) {
                        suggestions = ContentRepository.StreamManager.searchMovies(it, 10L);
                    } else {
                        suggestions = ContentRepository.StreamManager.searchSeries(it, 10L);
                    }
                    dialog.setSuggestions(suggestions);
                } else {
                    // An empty header and an empty list wipe the suggestions left by a longer
                    // earlier input.
                    dialog.setHeaderText("");
                    dialog.setSuggestions(new ArrayList());
                }
            }

            SuggestionHandler() {
                super(1);
            }
        }

        dialog.setOnTextChange(new SuggestionHandler());
        FragmentManager fragmentManager = getFragmentManager();
        // Throws if the fragment has no fragment manager, so the dialog is only shown while the
        // fragment is attached.
        Intrinsics.checkNotNull(fragmentManager);
        Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "fragmentManager!!");
        dialog.show(fragmentManager, null);
    }

    /**
     * Shows the sort popup anchored to the pressed button and styled with the popup menu theme.
     */
    @Override
    public void onButton3Click(@NotNull View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");

        ContextThemeWrapper themedContext = new ContextThemeWrapper(getContext(), R.style.AppTheme_PopupMenu);
        PopupMenu popupMenu = new PopupMenu(themedContext, view);
        popupMenu.inflate(R.menu.sort_menu);
        popupMenu.setOnMenuItemClickListener(
                new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public final boolean onMenuItemClick(MenuItem it) {
                        boolean handled;

                        Intrinsics.checkExpressionValueIsNotNull(it, "it");
                        // Each known item stores the new order before pushing it to the child, so
                        // categories opened later use the same order. Unknown ids return false and
                        // leave the click unconsumed.
                        switch (it.getItemId()) {
                            case R.id.mnuSortAZ:
                                setSortOrder(CatalogFragment.this, SortOrder.A_TO_Z);
                                applySort(CatalogFragment.this, getSortOrder(CatalogFragment.this));
                                handled = true;
                                break;
                            case R.id.mnuSortDefault:
                                setSortOrder(CatalogFragment.this, SortOrder.DEFAULT);
                                applySort(CatalogFragment.this, getSortOrder(CatalogFragment.this));
                                handled = true;
                                break;
                            case R.id.mnuSortNewAdded:
                                setSortOrder(CatalogFragment.this, SortOrder.NEW_ON_TOP);
                                applySort(CatalogFragment.this, getSortOrder(CatalogFragment.this));
                                handled = true;
                                break;
                            case R.id.mnuSortZA:
                                setSortOrder(CatalogFragment.this, SortOrder.Z_TO_A);
                                applySort(CatalogFragment.this, getSortOrder(CatalogFragment.this));
                                handled = true;
                                break;
                            default:
                                handled = false;
                                break;
                        }

                        return handled;
                    }
                });
        popupMenu.show();
    }

    /**
     * Static entry point used by the search callback to reach the private showSearchResults.
     */
    public static final void searchKeyword(CatalogFragment fragment, String keyword) {
        fragment.showSearchResults(keyword);
    }

    public static final void applySort(CatalogFragment fragment, SortOrder order) {
        fragment.openSortedList(order);
    }

    public static final void setSortOrder(CatalogFragment fragment, SortOrder order) {
        fragment.sortOrder = order;
    }

    public static final void setContentType(CatalogFragment fragment, ContentType type) {
        fragment.contentType = type;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // The type kept in the arguments outlives a recreated screen.
        if (getArguments() != null && getArguments().containsKey("type")) contentType = (ContentType) getArguments().getSerializable("type");
        // The title is "MOVIES" for MOVIE and "SERIES" for any other type.
        setTitle(contentType == ContentType.MOVIE ? "MOVIES" : "SERIES");
        setButton1Icon(Integer.valueOf(R.drawable.ic_arrow_back), true);
        setButton2Icon(Integer.valueOf(R.drawable.ic_search), true);
        setButton3Icon(Integer.valueOf(R.drawable.ic_sort), true);
        // Categories load only after contentType has been settled from the arguments, so the
        // matching list is requested.
        loadCategories();
    }

    /**
     * Sends only the keyword to the current child fragment through passArgsToChild.
     */
    private final void showSearchResults(String keyword) {
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        passArgsToChild(bundle);
    }

    /**
     * Selecting a category in the left column opens it, together with the selected position.
     */
    @Override
    public void onMenuChanged(@NotNull CategoryItem menu, int selected) {
        Intrinsics.checkParameterIsNotNull(menu, "menu");
        openCategory(menu.getId(), selected);
    }

    /**
     * The order travels as its enum name, for example "A_TO_Z".
     */
    private final void openSortedList(SortOrder order) {
        Bundle bundle = new Bundle();
        bundle.putString("order", order.name());
        passArgsToChild(bundle);
    }

    /**
     * If a VodFragment is already showing, it is updated in place with the category, the order
     * name and the selected index. Otherwise a new VodFragment is built from the type, category
     * and order and replaces the main content. In both branches the "selected" key is written only
     * when the index is positive, so a selected value of 0 leaves it out.
     */
    private final void openCategory(int category, int selected) {
        if (this.getActiveSubFragment() instanceof VodFragment) {
            Bundle bundle = new Bundle();
            bundle.putInt("category", category);
            if (selected > 0) {
                bundle.putInt("selected", selected);
            }
            bundle.putString("order", sortOrder.name());
            passArgsToChild(bundle);
        } else {
            Fragment fragment = VodFragment.Companion.newInstance(contentType, category, sortOrder);
            Bundle bundle = new Bundle();
            if (selected > 0) {
                bundle.putInt("selected", selected);
            }
            fragment.setArguments(bundle);
            replaceMainContent(fragment);
        }
    }

    /**
     * Clicks are ignored here; navigation happens only on selection changes.
     */
    @Override
    public void onMenuClicked(@NotNull CategoryItem menu, @Nullable View view) {
        Intrinsics.checkParameterIsNotNull(menu, "menu");
    }

    /**
     * Looks a view up under the root once and caches it. When no root view exists it returns null
     * without caching anything. A lookup that finds nothing stores null, and because get then
     * returns null, that id is searched again on the next call.
     */
    @Override
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * Builds CatalogFragment instances that already carry their content type.
     */
    public static final class CatalogFactory {
        private CatalogFactory() {
        }

        @NotNull
        public final CatalogFragment newInstance(@NotNull ContentType type) {
            Intrinsics.checkParameterIsNotNull(type, "type");
            CatalogFragment fragment = new CatalogFragment();
            setContentType(fragment, type);
            Bundle args = new Bundle();
            args.putSerializable("type", type);
            fragment.setArguments(args);
            TransitionSet transitions = new TransitionSet();
            transitions.addTransition(new ChangeBounds());
            transitions.addTransition(new ChangeTransform());
            fragment.setSharedElementEnterTransition(transitions);
            fragment.setEnterTransition(new Fade());
            return fragment;
        }

        /**
         * Takes a marker that it ignores; the static factory field is created through this
         * constructor.
         */
        public CatalogFactory(DefaultConstructorMarker marker) {
            this();
        }
    }
}
