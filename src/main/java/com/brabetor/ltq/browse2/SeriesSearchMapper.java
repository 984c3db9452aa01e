package com.brabetor.ltq.browse2;

import kotlin.jvm.internal.Ref;

/**
 * Search results are positioned like a category listing.
 */
final class SeriesSearchMapper extends SeriesAllMapper {
    SeriesSearchMapper(Ref.IntRef position, int selected) {
        super(position, selected);
    }
}
