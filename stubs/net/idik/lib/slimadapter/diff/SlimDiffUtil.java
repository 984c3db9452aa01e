// Stand-in for SlimAdapter's SlimDiffUtil: the item comparison SlimAdapter.enableDiff uses to refresh only changed rows.
package net.idik.lib.slimadapter.diff;

public class SlimDiffUtil {

    protected SlimDiffUtil() {
    }

    public interface Callback {
        /** Both stand for the same thing (e.g. the same id). */
        boolean areItemsTheSame(Object oldItem, Object newItem);

        /** The row of the same thing would show the same. */
        boolean areContentsTheSame(Object oldItem, Object newItem);
    }
}
