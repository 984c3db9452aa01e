// Stand-in for androidx.fragment.app.FragmentManager: the app-fragment view of a framework FragmentManager (an activity's or a fragment's child manager).
package androidx.fragment.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    private final Activity activity;
    private final Fragment parent;

    FragmentManager(Activity activity, Fragment parent) {
        this.activity = activity;
        this.parent = parent;
    }

    /** Looked up on each call, so the child manager the framework makes on attach is the one used. */
    android.app.FragmentManager framework() {
        return parent != null ? parent.host.getChildFragmentManager() : activity.getFragmentManager();
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(framework().beginTransaction());
    }

    public Fragment findFragmentById(int id) {
        return Fragment.of(framework().findFragmentById(id));
    }

    public Fragment findFragmentByTag(String tag) {
        return Fragment.of(framework().findFragmentByTag(tag));
    }

    /** The added app fragments, in the order they were added. */
    public List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        for (android.app.Fragment fragment : framework().getFragments()) {
            Fragment app = Fragment.of(fragment);
            if (app != null) {
                fragments.add(app);
            }
        }
        return fragments;
    }

    public void popBackStack() {
        framework().popBackStack();
    }

    public int getBackStackEntryCount() {
        return framework().getBackStackEntryCount();
    }

    public boolean executePendingTransactions() {
        return framework().executePendingTransactions();
    }
}
