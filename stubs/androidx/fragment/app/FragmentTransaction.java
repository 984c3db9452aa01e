// Stand-in for androidx.fragment.app.FragmentTransaction: builds a framework transaction on the app fragments' hosts.
package androidx.fragment.app;

import android.view.View;

public class FragmentTransaction {
    private final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        // Each call acts on the framework fragment behind the app fragment, so the framework, not
        // AndroidX, runs its lifecycle and back stack.
        transaction.add(containerViewId, fragment.host);
        return this;
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        transaction.add(fragment.host, tag);
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        transaction.replace(containerViewId, fragment.host);
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        transaction.remove(fragment.host);
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    public FragmentTransaction addSharedElement(View sharedElement, String name) {
        transaction.addSharedElement(sharedElement, name);
        return this;
    }

    public int commit() {
        return transaction.commit();
    }

    public int commitAllowingStateLoss() {
        return transaction.commitAllowingStateLoss();
    }

    public void commitNow() {
        transaction.commitNow();
    }
}
