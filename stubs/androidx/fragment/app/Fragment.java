// Stand-in for androidx.fragment.app.Fragment: a fragment run by a framework android.app.Fragment (its host) that forwards its callbacks.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.transition.Transition;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/**
 * Unlike androidx, subclasses get no onAttach, onActivityCreated, onStart, onStop,
 * onSaveInstanceState or onDetach; the host forwards only the callbacks declared below.
 */
public class Fragment implements LifecycleOwner {
    private static final String CLASS_KEY = "androidx:fragment";
    private static final String ARGUMENTS_KEY = "androidx:arguments";
    /** The framework fragment that the framework FragmentManager adds, shows and destroys for this one. */
    android.app.Fragment host;
    final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    private Bundle arguments;
    private FragmentManager childManager;

    /** The host's arguments name this class and keep its arguments, so a recreated activity can make it again. */
    public Fragment() {
        host = createHost();
        Bundle state = new Bundle();
        state.putString(CLASS_KEY, getClass().getName());
        host.setArguments(state);
    }

    android.app.Fragment createHost() {
        Host created = new Host();
        created.fragment = this;
        return created;
    }

    /** The app fragment a framework fragment hosts, or null for any other framework fragment. */
    static Fragment of(android.app.Fragment fragment) {
        if (fragment instanceof Host) {
            return ((Host) fragment).fragment;
        }
        return fragment instanceof DialogFragment.Host ? ((DialogFragment.Host) fragment).fragment : null;
    }

    /** For a host the framework made again on activity recreation: a new app fragment of the saved class and arguments. */
    static Fragment restore(android.app.Fragment host) {
        Bundle state = host.getArguments();
        String name = state.getString(CLASS_KEY);
        try {
            Fragment fragment = (Fragment) Class.forName(name, true, Fragment.class.getClassLoader()).getConstructor().newInstance();
            fragment.host = host;
            fragment.arguments = state.getBundle(ARGUMENTS_KEY);
            return fragment;
        } catch (ReflectiveOperationException e) {
            // androidx throws Fragment.InstantiationException with this message; here it is an
            // IllegalStateException, so code that catches the androidx type misses it.
            throw new IllegalStateException("Unable to instantiate fragment " + name + ": make sure class name exists, is public, and has an empty constructor that is public", e);
        }
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    /**
     * androidx throws IllegalStateException when the fragment is added and its state is saved;
     * this stub sets the arguments at any time.
     */
    public void setArguments(Bundle args) {
        arguments = args;
        host.getArguments().putBundle(ARGUMENTS_KEY, args);
    }

    public final Bundle getArguments() {
        return arguments;
    }

    public Context getContext() {
        return host.getContext();
    }

    public final Context requireContext() {
        Context context = getContext();
        if (context == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return context;
    }

    public final FragmentActivity getActivity() {
        Activity activity = host.getActivity();
        return activity instanceof FragmentActivity ? (FragmentActivity) activity : null;
    }

    public final Resources getResources() {
        return requireContext().getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public View getView() {
        return host.getView();
    }

    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        }
        return view;
    }

    public final boolean isAdded() {
        return host.isAdded();
    }

    public final boolean isVisible() {
        return host.isVisible();
    }

    public final Fragment getParentFragment() {
        return of(host.getParentFragment());
    }

    /** The manager this fragment was added to: its parent's child manager or the activity's; null when in none. */
    public final FragmentManager getFragmentManager() {
        if (host.getFragmentManager() == null) {
            return null;
        }
        Fragment parent = getParentFragment();
        if (parent != null) {
            return parent.getChildFragmentManager();
        }
        FragmentActivity activity = getActivity();
        return activity != null ? activity.getSupportFragmentManager() : null;
    }

    /**
     * androidx throws IllegalStateException here before the fragment is attached; this stub always
     * returns a manager, which looks up the host's framework child manager on each call.
     */
    public final FragmentManager getChildFragmentManager() {
        if (childManager == null) {
            childManager = new FragmentManager(null, this);
        }
        return childManager;
    }

    public void startActivity(Intent intent) {
        host.startActivity(intent);
    }

    public final void requestPermissions(String[] permissions, int requestCode) {
        host.requestPermissions(permissions, requestCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Only framework android.transition.Transition objects work in this setter and the two below;
     * androidx also accepts androidx.transition ones, which throw ClassCastException here.
     */
    public void setSharedElementEnterTransition(Object transition) {
        host.setSharedElementEnterTransition((Transition) transition);
    }

    public void setEnterTransition(Object transition) {
        host.setEnterTransition((Transition) transition);
    }

    public void setExitTransition(Object transition) {
        host.setExitTransition((Transition) transition);
    }

    // Lifecycle callbacks for subclasses, called by the host in the framework's order; the
    // host moves getLifecycle() around them as androidx does.

    public void onCreate(Bundle savedInstanceState) {
    }

    /**
     * This stub always returns null here; androidx inflates the layout given to its Fragment(int)
     * constructor, which this stub does not have.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + Integer.toHexString(System.identityHashCode(this)) + "}";
    }

    // Called by the hosts, which differ only in their framework base class.

    void performCreate(Bundle savedInstanceState) {
        onCreate(savedInstanceState);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    void performResume() {
        onResume();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    void performPause() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        onPause();
    }

    void performDestroy() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        onDestroy();
    }

    /** Framework fragment that runs an app fragment; public and static so the framework accepts it. */
    public static final class Host extends android.app.Fragment {
        Fragment fragment;

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            if (fragment == null) {
                fragment = restore(this);
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            fragment.performCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return fragment.onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            fragment.onViewCreated(view, savedInstanceState);
        }

        @Override
        public void onStart() {
            super.onStart();
            fragment.lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
        }

        @Override
        public void onResume() {
            super.onResume();
            fragment.performResume();
        }

        @Override
        public void onPause() {
            fragment.performPause();
            super.onPause();
        }

        @Override
        public void onStop() {
            fragment.lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
            super.onStop();
        }

        @Override
        public void onDestroyView() {
            fragment.onDestroyView();
            super.onDestroyView();
        }

        @Override
        public void onDestroy() {
            fragment.performDestroy();
            super.onDestroy();
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
