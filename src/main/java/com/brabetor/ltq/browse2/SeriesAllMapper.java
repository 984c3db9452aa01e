package com.brabetor.ltq.browse2;

import app.data.db.model.Series;

import io.reactivex.functions.Function;
import io.realm.RealmResults;

import kotlin.jvm.internal.Ref;

/**
 * Passes a series list through unchanged and notes in position where the series with the selected
 * id is: -1 when selected is -1 (start at the top), else its index, or 0 when it is absent.
 */
class SeriesAllMapper implements Function<RealmResults<Series>, RealmResults<Series>> {
    final Ref.IntRef position;
    final int selected;

    @Override
    public final RealmResults<Series> apply(RealmResults<Series> series) {
        if (this.selected == -1) {
            this.position.element = -1;
            return series;
        }
        for (int i = 0; i < series.size(); i++) {
            if (series.get(i).getSeriesId() == this.selected) {
                this.position.element = i;
                return series;
            }
        }
        this.position.element = 0;
        return series;
    }

    SeriesAllMapper(Ref.IntRef position, int selected) {
        this.position = position;
        this.selected = selected;
    }
}
