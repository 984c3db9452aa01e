package com.brabetor.ltq.browse2;

import java.util.Comparator;

/**
 * Orders season numbers from the first season up.
 */
final class SeasonComparator implements Comparator<Integer> {
    @Override
    public final int compare(Integer first, Integer second) {
        return Integer.compare(first, second);
    }
}
