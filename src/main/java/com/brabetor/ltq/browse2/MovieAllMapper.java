package com.brabetor.ltq.browse2;

import app.data.local.model.MovieItem;

import io.reactivex.functions.Function;
import io.realm.RealmResults;

import kotlin.jvm.internal.Ref;

/**
 * Passes a movie list through unchanged and notes in position where the movie with the selected
 * stream id is: -1 when selected is -1 (start at the top), else its index, or 0 when it is absent.
 */
class MovieAllMapper implements Function<RealmResults<MovieItem>, RealmResults<MovieItem>> {
    final Ref.IntRef position;
    final int selected;

    @Override
    public final RealmResults<MovieItem> apply(RealmResults<MovieItem> movies) {
        if (this.selected == -1) {
            this.position.element = -1;
            return movies;
        }
        for (int i = 0; i < movies.size(); i++) {
            if (movies.get(i).getStreamId() == this.selected) {
                this.position.element = i;
                return movies;
            }
        }
        this.position.element = 0;
        return movies;
    }

    MovieAllMapper(Ref.IntRef position, int selected) {
        this.position = position;
        this.selected = selected;
    }
}
