package com.brabetor.ltq.ui.help;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.brabetor.ltq.activity.HomeActivity;
import com.brabetor.ltq.browse.TwoColumnFragment;
import com.brabetor.ltq.settings2.AppPreferences;

import app.data.model.entity.ChannelRepository;
import app.shared.core.model.UserInfo;
import app.shared.core.util.UserSession;

import java.util.HashMap;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base of every screen fragment shown in HomeActivity, and of the sub-screens a TwoColumnFragment
 * shows in its right pane. The activity forwards back and key presses to it, the two-column
 * parent passes menu arguments and the VPN status to it, and it reaches both of them for
 * navigation, loading messages and the title.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Views looked up by findCachedView, dropped when the view is destroyed.
     */
    private HashMap<Integer, View> viewCache;

    /**
     * The host activity when it is the HomeActivity, else null (also before attach).
     */
    @Nullable
    public final HomeActivity getHomeActivity() {
        FragmentActivity activity = this.getActivity();
        return activity instanceof HomeActivity ? (HomeActivity) activity : null;
    }

    /**
     * The TwoColumnFragment this fragment is a child of (its right pane), or null.
     */
    @Nullable
    public final TwoColumnFragment twoColumnFragment() {
        Fragment parent = this.getParentFragment();
        return parent instanceof TwoColumnFragment ? (TwoColumnFragment) parent : null;
    }

    /**
     * Shows the fragment full screen in the home activity, on the back stack, with the given
     * shared-element transitions.
     */
    @SafeVarargs
    public final void replaceFragment(@NotNull Fragment fragment, @NotNull Pair<? extends View, String>... sharedElements) {
        HomeActivity activity = this.getHomeActivity();
        if (activity != null) {
            activity.replaceFragment(fragment, sharedElements);
        }
    }

    /**
     * Whether Back may close this screen. A screen that is not dismissible keeps Back.
     */
    public boolean isDismissible() {
        return true;
    }

    /**
     * Whether the host shows its toolbar while this screen is shown.
     */
    public boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Back pressed while this screen is shown; true when it was handled here. A screen that is
     * not dismissible keeps Back; a dismissible one that was put on a back stack (replaceFragment)
     * leaves it.
     */
    public boolean onBackPressed() {
        if (!this.isDismissible()) {
            return true;
        }
        FragmentManager manager = this.isAdded() ? this.getFragmentManager() : null;
        if (manager != null && manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
            return true;
        }
        return false;
    }

    public boolean onKeyDown(int keyCode, @NotNull KeyEvent event) {
        return false;
    }

    public boolean onKeyUp(int keyCode, @NotNull KeyEvent event) {
        return false;
    }

    public boolean onKeyLongPress(int keyCode, @NotNull KeyEvent event) {
        return false;
    }

    /**
     * A D-pad key went down (BaseActivity asks the shown fragment before focus moves); true when
     * it was handled here.
     */
    public boolean onDpadKeyDown(int keyCode, @NotNull KeyEvent event) {
        return false;
    }

    /**
     * New arguments from the two-column parent. They are merged into getArguments(), so a later
     * read of the arguments sees them; subclasses that react call super first.
     */
    public void receiveArgs(@NotNull Bundle args) {
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            arguments.putAll(args);
        } else {
            this.setArguments(new Bundle(args));
        }
    }

    /**
     * VPN status change. A container passes it on to its child screens.
     */
    public void setStatus(@NotNull String status) {
        if (!this.isAdded()) {
            return;
        }
        for (Fragment child : this.getChildFragmentManager().getFragments()) {
            if (child instanceof BaseFragment) {
                ((BaseFragment) child).setStatus(status);
            }
        }
    }

    /**
     * Sets the title shown by the two-column parent.
     */
    public void setTitle(@NotNull String title) {
        TwoColumnFragment parent = this.twoColumnFragment();
        if (parent != null) {
            parent.setTitle(title);
        }
    }

    public void showLoading(@NotNull String message) {
        HomeActivity activity = this.getHomeActivity();
        if (activity != null) {
            activity.showLoading(message);
        }
    }

    public void hideLoading() {
        HomeActivity activity = this.getHomeActivity();
        if (activity != null) {
            activity.stopLoading();
        }
    }

    /**
     * The app's preferences; with no context yet, their defaults.
     */
    @NotNull
    public final AppPreferences settings() {
        return new AppPreferences(this.getContext());
    }

    /**
     * The logged-in user of the session, for building stream URLs.
     */
    public final UserInfo sessionUser() {
        return UserSession.Companion.getUser();
    }

    /**
     * The server of the session, for building stream and guide URLs.
     */
    public final ChannelRepository sessionServer() {
        return UserSession.Companion.getChannelRepository();
    }

    /**
     * The view with that id in this fragment's view, looked up once; null without a view.
     */
    @Nullable
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(id);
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

    /**
     * Drops the cached views, so a recreated view is looked up afresh.
     */
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }
}
