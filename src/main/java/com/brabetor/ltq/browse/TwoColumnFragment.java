/*
 * Base screen with a left menu list and a right content pane: the menu is a RecyclerView fed by a
 * SlimAdapter of CategoryItem rows, and the pane is a child fragment in mainContent filled through
 * replaceMainContent. Selection is kept twice, as selectedMenuId and as a row index saved under
 * "menu" in the arguments; FocusChangeListener writes both, and setMenus reads the index back and
 * refocuses that row through selectMenu. Key and back events go to the child BaseFragment first;
 * only in Smode can DPAD left/right or back then open or close the menu. Views are found through
 * findCachedView, whose cache onDestroyView empties.
 */
package com.brabetor.ltq.browse;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.puretv.R;
import com.brabetor.gmediaplayer.ijk.IJKVideoView;
import com.brabetor.ltq.activity.HomeActivity;
import com.brabetor.ltq.ui.help.BaseFragment;
import com.brabetor.ltq.settings2.AppPreferences;
import com.brabetor.ltq.settings2.PlayerUtilsKt;
import com.brabetor.ltq.view.BaseConstraintLayout;
import com.brabetor.ltq.view.BaseFrameLayout;
import com.brabetor.ltq.view.FRecyclerView;

import app.shared.core.util.DateUtils;
import app.core.data.model.CategoryItem;
import app.shared.core.model.UserInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import net.idik.lib.slimadapter.SlimAdapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class TwoColumnFragment extends BaseFragment {
    /**
     * -1 means nothing selected. FocusChangeListener calls onMenuChanged only when a focused row's
     * id differs from this, so setMenus presets it to the restored row's id to keep the current
     * pane, or to -1 to force a load.
     */
    private int selectedMenuId = -1;
    @Nullable
    private View focusedView;
    /**
     * Integer id to View map, created on first use by findCachedView.
     */
    private HashMap viewCache;
    /**
     * Each lazy is built on first read and reused for the life of this fragment instance, so the
     * subscription, preferences, TV flag and adapter are each obtained once.
     */
    @NotNull
    private final Lazy subscriptionLazy = LazyKt.lazy(UserInfoProvider.INSTANCE);
    private final Lazy preferencesLazy = LazyKt.lazy(new AccessCheckerProvider());
    private final Lazy isTvLazy = LazyKt.lazy(new IsTvProvider());
    private final Lazy adapterLazy = LazyKt.lazy(new MenuAdapterProvider(this));

    /**
     * Static bridge so FocusChangeListener can reach the private indexOfMenu; the result is -1
     * when the item's id is not in the adapter.
     */
    public static final int menuIndexOf(final TwoColumnFragment fragment, final CategoryItem item) {
        return fragment.indexOfMenu(item);
    }

    /**
     * Static bridge used by the btnMenu click listener to reach the private toggleLeftMenu.
     */
    public static final void toggleLeftMenuFor(final TwoColumnFragment fragment) {
        fragment.toggleLeftMenu();
    }

    protected final int getSelectedMenuId() {
        return this.selectedMenuId;
    }

    /**
     * Flips the menu's visibility exactly as toggleLeftMenu does: a shown menu is hidden and a
     * hidden one is shown.
     */
    public final void refreshLeftMenu() {
        toggleLeftMenu();
    }

    protected final void setSelectedMenuId(final int selectedMenuId) {
        this.selectedMenuId = selectedMenuId;
    }

    public final void setFocusedView(@Nullable final View focusedView) {
        this.focusedView = focusedView;
    }

    @Override
    public boolean onBackPressed() {
        // The child in mainContent gets back first (a search to clear, a sub-page to leave).
        final BaseFragment activeSubFragment = this.getActiveSubFragment();
        if (activeSubFragment != null && activeSubFragment.onBackPressed()) {
            return true;
        }
        // In Smode, back with the menu shown pops the parent fragment manager's back stack, and
        // back with it hidden opens the menu instead; both return true. Without Smode the back
        // stack is popped but false is returned, reporting the event as not consumed.
        final boolean useSmode = this.getPreferences().isUseSmode();
        boolean handled = true;
        if (useSmode) {
            final ConstraintLayout leftMenu = (ConstraintLayout)this.findCachedView(R.id.leftmenu);
            Intrinsics.checkExpressionValueIsNotNull(leftMenu, "leftmenu");
            if (PlayerUtilsKt.isVisible(leftMenu)) {
                final FragmentManager fragmentManager = this.getFragmentManager();
                if (fragmentManager != null) {
                    fragmentManager.popBackStack();
                }
            }
            else {
                this.toggleLeftMenu();
            }
        }
        else {
            final FragmentManager fragmentManager = this.getFragmentManager();
            if (fragmentManager != null) {
                fragmentManager.popBackStack();
            }
            handled = false;
        }
        return handled;
    }

    @NotNull
    public final FRecyclerView getMenuRecycler() {
        return (FRecyclerView)this.findCachedView(R.id.recyclerView);
    }

    public final void requestMenuFocus() {
        ((FRecyclerView)this.findCachedView(R.id.recyclerView)).requestFocus();
    }

    /**
     * Any BaseFragment in mainContent counts. Any other child yields null, so key events are
     * not forwarded to it.
     */
    @Nullable
    public final BaseFragment getActiveSubFragment() {
        final Fragment fragment = this.getChildFragmentManager().findFragmentById(R.id.mainContent);
        if (fragment instanceof BaseFragment) {
            return (BaseFragment) fragment;
        }
        return null;
    }

    @Override
    public boolean onDpadKeyDown(final int keyCode, @NotNull final KeyEvent keyEvent) {
        // The child always gets the key first. On DPAD right with the menu shown in Smode, the
        // menu is closed and true returned unless focus can still move right inside fragmentMenu;
        // in that case the child's result is ignored.
        Intrinsics.checkParameterIsNotNull(keyEvent, "event");
        final BaseFragment activeSubFragment = this.getActiveSubFragment();
        boolean handled;
        if (activeSubFragment != null) {
            handled = activeSubFragment.onDpadKeyDown(keyCode, keyEvent);
        }
        else {
            handled = false;
        }
        // DPAD right (22) while the side menu is shown
        rightKey: {
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                final ConstraintLayout leftMenu = (ConstraintLayout)this.findCachedView(R.id.leftmenu);
                Intrinsics.checkExpressionValueIsNotNull(leftMenu, "leftmenu");
                if (PlayerUtilsKt.isVisible(leftMenu) && this.getPreferences().isUseSmode()) {
                    if (((BaseConstraintLayout)this.findCachedView(R.id.fragmentMenu)).canMoveFocus(keyEvent)) {
                        break rightKey;
                    }
                    this.toggleLeftMenu();
                    return true;
                }
            }
        }
        boolean result = handled;
        // Left acts only when the child left it unhandled, the menu is hidden and Smode is on; if
        // mainContent cannot move focus further left, for example from its leftmost tile, the menu
        // opens and true is returned.
        if (!handled) {
            // DPAD left (21) while the side menu is hidden
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                final ConstraintLayout leftMenu = (ConstraintLayout)this.findCachedView(R.id.leftmenu);
                Intrinsics.checkExpressionValueIsNotNull(leftMenu, "leftmenu");
                result = handled;
                if (!PlayerUtilsKt.isVisible(leftMenu)) {
                    result = handled;
                    if (this.getPreferences().isUseSmode()) {
                        if (((BaseFrameLayout)this.findCachedView(R.id.mainContent)).canMoveFocus(keyEvent)) {
                            result = handled;
                        }
                        else {
                            this.toggleLeftMenu();
                            result = true;
                        }
                    }
                }
            }
        }
        return result;
    }

    @Override
    public boolean onKeyDown(final int keyCode, @NotNull final KeyEvent keyEvent) {
        Intrinsics.checkParameterIsNotNull(keyEvent, "event");
        // Plain forwarding: false when mainContent holds no BaseFragment.
        final BaseFragment activeSubFragment = this.getActiveSubFragment();
        boolean handled;
        if (activeSubFragment != null) {
            handled = activeSubFragment.onKeyDown(keyCode, keyEvent);
        }
        else {
            handled = false;
        }
        return handled;
    }

    @Override
    public boolean onKeyUp(final int keyCode, @NotNull final KeyEvent keyEvent) {
        Intrinsics.checkParameterIsNotNull(keyEvent, "event");
        // Forwarded the same way as onKeyDown.
        final BaseFragment activeSubFragment = this.getActiveSubFragment();
        boolean handled;
        if (activeSubFragment != null) {
            handled = activeSubFragment.onKeyUp(keyCode, keyEvent);
        }
        else {
            handled = false;
        }
        return handled;
    }

    public final void setContentBackground(final int resId) {
        // -1 clears the image; any other value is used as a drawable resource id. The null checks
        // make this a no-op while no view exists.
        if (resId == -1) {
            final ImageView background = (ImageView)this.findCachedView(R.id.contentBackground);
            if (background != null) {
                background.setImageDrawable(null);
            }
        }
        else {
            final ImageView background = (ImageView)this.findCachedView(R.id.contentBackground);
            if (background != null) {
                background.setImageResource(resId);
            }
        }
    }

    @NotNull
    public final UserInfo getSubscription() {
        return (UserInfo)this.subscriptionLazy.getValue();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    public final void replaceMainContent(@NotNull final Fragment fragment) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        // Also hides the cast button and the video background; showVideoBackground is what brings
        // the background back.
        final HomeActivity activity = this.getHomeActivity();
        if (activity != null) {
            activity.setCastButtonVisible(false);
        }
        final FrameLayout frameLayout = (FrameLayout)this.findCachedView(R.id.videoBg);
        if (frameLayout != null) {
            PlayerUtilsKt.makeGone(frameLayout);
        }
        // No addToBackStack is called, so back does not restore the previous child through this
        // manager. commit() is asynchronous, so getActiveSubFragment may still return the old
        // child until the transaction runs.
        final FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.mainContent, fragment);
        Intrinsics.checkExpressionValueIsNotNull(transaction, "childFragmentManager\n   \u2026id.mainContent, fragment)");
        transaction.commit();
    }

    public final void showVideoBackground() {
        final FrameLayout frameLayout = (FrameLayout)this.findCachedView(R.id.videoBg);
        Intrinsics.checkExpressionValueIsNotNull(frameLayout, "videoBg");
        PlayerUtilsKt.makeVisible(frameLayout);
    }

    public final void setTitle(@NotNull final String text) {
        Intrinsics.checkParameterIsNotNull(text, "title");
        final TextView textView = (TextView)this.findCachedView(R.id.txtMainTitle);
        Intrinsics.checkExpressionValueIsNotNull(textView, "txtMainTitle");
        textView.setText(text);
    }

    public final void setMenus(@NotNull final List<? extends CategoryItem> menus) {
        Intrinsics.checkParameterIsNotNull(menus, "menus");
        // Data is replaced before the saved index is read, so the index is resolved against the
        // new list.
        this.getAdapter().updateData((List)menus);
        final Bundle args = this.getArguments();
        int id = -1;
        int savedIndex;
        if (args != null) {
            // Bundle.getInt returns 0 for a missing key, so arguments without "menu" restore row
            // 0; no arguments at all give -1.
            savedIndex = args.getInt("menu");
        }
        else {
            savedIndex = -1;
        }
        // restore the menu position saved in the arguments
        if (savedIndex >= 0) {
            // Example: saved 3 with five rows sets selectedMenuId to row 3's id; saved 7 finds no
            // row and sets it to -1. A negative saved value leaves selectedMenuId as it was.
            final SlimAdapter adapter = this.getAdapter();
            Intrinsics.checkExpressionValueIsNotNull(adapter, "adapter");
            final List data = adapter.getData();
            Object item;
            if (data != null) {
                item = CollectionsKt.getOrNull(data, savedIndex);
            }
            else {
                item = null;
            }
            final CategoryItem categoryItem = item instanceof CategoryItem ? (CategoryItem) item : null;
            if (categoryItem != null) {
                id = categoryItem.getId();
            }
            this.selectedMenuId = id;
        }
        // Only a pane whose content was kept (a screen back from the back stack) skips reloading its row; a new
        // screen opened at a saved row (Home from the full-screen guide) still has to fill its pane.
        if (this.getChildFragmentManager().findFragmentById(R.id.mainContent) == null) this.selectedMenuId = -1;
        // Negative or out-of-range indexes fall back to row 0: saved 7 with five rows selects row
        // 0.
        final int position = (savedIndex < 0 || savedIndex >= this.getAdapter().getItemCount()) ? 0 : savedIndex;
        this.selectMenu(position, true);
    }

    /**
     * Linear scan returning the first CategoryItem whose id matches; other entry types are
     * skipped, and null is returned when nothing matches, including the -1 "none" id unless some
     * item has id -1.
     */
    private final CategoryItem findMenuById(final int id) {
        final SlimAdapter adapter = this.getAdapter();
        Intrinsics.checkExpressionValueIsNotNull(adapter, "adapter");
        final Iterable data = adapter.getData();
        Intrinsics.checkExpressionValueIsNotNull(data, "adapter.data");
        final Iterator iterator = data.iterator();
        Object value;
        while (true) {
            if (iterator.hasNext()) {
                value = iterator.next();
                final CategoryItem categoryItem = (CategoryItem)(value instanceof CategoryItem ? value : null);
                if (categoryItem != null && categoryItem.getId() == id) {
                    break;
                }
                continue;
            }
            else {
                value = null;
                break;
            }
        }
        CategoryItem item;
        if (value instanceof CategoryItem) {
            item = (CategoryItem) value;
        }
        else {
            item = null;
        }
        return item;
    }

    /**
     * Counts every entry, CategoryItem or not, so the result is an adapter position that setMenus
     * can pass back to selectMenu. Returns -1 when absent, which setMenus later turns into row 0.
     */
    private final int indexOfMenu(final CategoryItem categoryItem) {
        final SlimAdapter adapter = this.getAdapter();
        Intrinsics.checkExpressionValueIsNotNull(adapter, "adapter");
        final List data = adapter.getData();
        Intrinsics.checkExpressionValueIsNotNull(data, "adapter.data");
        final Iterator iterator = data.iterator();
        int i = 0;
        while (iterator.hasNext()) {
            final Object next = iterator.next();
            final CategoryItem candidate = next instanceof CategoryItem ? (CategoryItem) next : null;
            if (candidate != null && candidate.getId() == categoryItem.getId()) {
                return i;
            }
            ++i;
        }
        return -1;
    }

    @Override
    public void onViewCreated(@NotNull final View view, @Nullable final Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        // The video background starts hidden, as replaceMainContent also leaves it.
        final FrameLayout frameLayout = (FrameLayout)this.findCachedView(R.id.videoBg);
        if (frameLayout != null) {
            PlayerUtilsKt.makeGone(frameLayout);
        }
        final HomeActivity activity = this.getHomeActivity();
        if (activity != null) {
            activity.showTopBar();
        }
        final FRecyclerView recyclerView = (FRecyclerView)this.findCachedView(R.id.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        recyclerView.setWrappable(true);
        recyclerView.setAdapter(this.getAdapter());
        final ImageView btn1 = (ImageView)this.findCachedView(R.id.btn1);
        Intrinsics.checkExpressionValueIsNotNull(btn1, "btn1");
        // btn1 to btn3 start hidden with makeInvisible and btn4 with makeGone, the same calls
        // their setButtonNIcon methods use to hide them. Each click listener below calls its
        // onButtonNClick hook; only onButton4Click has a body, which does nothing.
        PlayerUtilsKt.makeInvisible(btn1);
        final ImageView btn2 = (ImageView)this.findCachedView(R.id.btn2);
        Intrinsics.checkExpressionValueIsNotNull(btn2, "btn2");
        PlayerUtilsKt.makeInvisible(btn2);
        final ImageView btn3 = (ImageView)this.findCachedView(R.id.btn3);
        Intrinsics.checkExpressionValueIsNotNull(btn3, "btn3");
        PlayerUtilsKt.makeInvisible(btn3);
        final ImageView btn4 = (ImageView)this.findCachedView(R.id.btn4);
        Intrinsics.checkExpressionValueIsNotNull(btn4, "btn4");
        PlayerUtilsKt.makeGone(btn4);
        ((ImageView)this.findCachedView(R.id.btn1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                final TwoColumnFragment fragment = TwoColumnFragment.this;
                Intrinsics.checkExpressionValueIsNotNull(view, "it");
                fragment.onButton1Click(view);
            }
        });
        ((ImageView)this.findCachedView(R.id.btn2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                final TwoColumnFragment fragment = TwoColumnFragment.this;
                Intrinsics.checkExpressionValueIsNotNull(view, "it");
                fragment.onButton2Click(view);
            }
        });
        ((ImageView)this.findCachedView(R.id.btn3)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                final TwoColumnFragment fragment = TwoColumnFragment.this;
                Intrinsics.checkExpressionValueIsNotNull(view, "it");
                fragment.onButton3Click(view);
            }
        });
        ((ImageView)this.findCachedView(R.id.btn4)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                final TwoColumnFragment fragment = TwoColumnFragment.this;
                Intrinsics.checkExpressionValueIsNotNull(view, "it");
                fragment.onButton4Click(view);
            }
        });
        final TextView textView = (TextView)this.findCachedView(R.id.txtSubscription);
        Intrinsics.checkExpressionValueIsNotNull(textView, "txtSubscription");
        // expDate is multiplied by 1000 before formatting, so it is taken as seconds; a value of 0
        // or below shows the unlimited text.
        textView.setText((CharSequence)((this.getSubscription().getExpDate() > 0L) ? ("Your subscription ends on " + DateUtils.formatDate(this.getSubscription().getExpDate() * 1000, "dd/MM/yyyy")) : "Your subscription is unlimited"));
        // btnMenu shows only in Smode on a non-TV device; in Smode on TV the DPAD handlers are
        // what open and close the menu.
        if (!this.getPreferences().isUseSmode() || this.isTv()) {
            final ImageView btnMenu = (ImageView)this.findCachedView(R.id.btnMenu);
            Intrinsics.checkExpressionValueIsNotNull(btnMenu, "btnMenu");
            PlayerUtilsKt.makeGone(btnMenu);
        }
        else {
            final ImageView btnMenu = (ImageView)this.findCachedView(R.id.btnMenu);
            Intrinsics.checkExpressionValueIsNotNull(btnMenu, "btnMenu");
            PlayerUtilsKt.makeVisible(btnMenu);
            ((ImageView)this.findCachedView(R.id.btnMenu)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    toggleLeftMenuFor(TwoColumnFragment.this);
                }
            });
        }
    }

    /**
     * Chooses by current visibility, so calls alternate. Opening animates the width to the _150sdp
     * dimension and passes FocusMenuAction, which requests focus on the menu recycler.
     */
    private final void toggleLeftMenu() {
        final ConstraintLayout leftMenu = (ConstraintLayout)this.findCachedView(R.id.leftmenu);
        Intrinsics.checkExpressionValueIsNotNull(leftMenu, "leftmenu");
        if (PlayerUtilsKt.isVisible(leftMenu)) {
            PlayerUtilsKt.hideWithWidthAnimation(leftMenu, this.focusedView);
        }
        else {
            PlayerUtilsKt.showWithWidthAnimation(leftMenu, this.getResources().getDimensionPixelOffset(R.dimen._150sdp), this.focusedView, new FocusMenuAction());
        }
    }

    /**
     * Callers in this document pass 0 (FocusChangeListener) or -1 (reselectCurrentMenu through
     * onMenuChanged$default).
     */
    public abstract void onMenuChanged(@NotNull final CategoryItem item, final int position);

    public abstract void onMenuClicked(@NotNull final CategoryItem item, @Nullable final View view);

    public abstract void onButton1Click(@NotNull final View view);

    public abstract void onButton2Click(@NotNull final View view);

    public abstract void onButton3Click(@NotNull final View view);

    public void onButton4Click(@NotNull final View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
    }

    @NotNull
    public final IJKVideoView getMiniVideoView() {
        final IJKVideoView ijkVideoView = (IJKVideoView)this.findCachedView(R.id.miniVideo);
        Intrinsics.checkExpressionValueIsNotNull(ijkVideoView, "miniVideo");
        return ijkVideoView;
    }

    /**
     * Re-runs onMenuChanged for the current selection with position -1; does nothing when
     * selectedMenuId is -1 or its id is no longer in the list.
     */
    public final void reselectCurrentMenu() {
        final CategoryItem menuById = this.findMenuById(this.selectedMenuId);
        if (menuById != null) {
            onMenuChanged$default(this, menuById, 0, 2, null);
        }
    }

    /**
     * A null icon or visible false hides the button, and a hidden button keeps its previous image;
     * only visible true with an icon shows it and sets the image.
     */
    public final void setButton1Icon(@Nullable final Integer icon, final boolean visible) {
        if (icon != null) {
            final int intValue = icon;
            int handled;
            if (visible) {
                final ImageView button = (ImageView)this.findCachedView(R.id.btn1);
                Intrinsics.checkExpressionValueIsNotNull(button, "btn1");
                PlayerUtilsKt.makeVisible(button);
                ((ImageView)this.findCachedView(R.id.btn1)).setImageResource(intValue);
                handled = 1;
            }
            else {
                final ImageView button = (ImageView)this.findCachedView(R.id.btn1);
                Intrinsics.checkExpressionValueIsNotNull(button, "btn1");
                PlayerUtilsKt.makeInvisible(button);
                handled = 1;
            }
            if (handled != 0) {
                return;
            }
        }
        final ImageView button = (ImageView)this.findCachedView(R.id.btn1);
        if (button != null) {
            PlayerUtilsKt.makeInvisible(button);
        }
    }

    /**
     * Same rules as setButton1Icon, applied to btn2.
     */
    public final void setButton2Icon(@Nullable final Integer icon, final boolean visible) {
        if (icon != null) {
            final int intValue = icon;
            int handled;
            if (visible) {
                final ImageView button = (ImageView)this.findCachedView(R.id.btn2);
                Intrinsics.checkExpressionValueIsNotNull(button, "btn2");
                PlayerUtilsKt.makeVisible(button);
                ((ImageView)this.findCachedView(R.id.btn2)).setImageResource(intValue);
                handled = 1;
            }
            else {
                final ImageView button = (ImageView)this.findCachedView(R.id.btn2);
                Intrinsics.checkExpressionValueIsNotNull(button, "btn2");
                PlayerUtilsKt.makeInvisible(button);
                handled = 1;
            }
            if (handled != 0) {
                return;
            }
        }
        final ImageView button = (ImageView)this.findCachedView(R.id.btn2);
        if (button != null) {
            PlayerUtilsKt.makeInvisible(button);
        }
    }

    /**
     * Same rules as setButton1Icon, applied to btn3.
     */
    public final void setButton3Icon(@Nullable final Integer icon, final boolean visible) {
        if (icon != null) {
            final int intValue = icon;
            int handled;
            if (visible) {
                final ImageView button = (ImageView)this.findCachedView(R.id.btn3);
                Intrinsics.checkExpressionValueIsNotNull(button, "btn3");
                PlayerUtilsKt.makeVisible(button);
                ((ImageView)this.findCachedView(R.id.btn3)).setImageResource(intValue);
                handled = 1;
            }
            else {
                final ImageView button = (ImageView)this.findCachedView(R.id.btn3);
                Intrinsics.checkExpressionValueIsNotNull(button, "btn3");
                PlayerUtilsKt.makeInvisible(button);
                handled = 1;
            }
            if (handled != 0) {
                return;
            }
        }
        final ImageView button = (ImageView)this.findCachedView(R.id.btn3);
        if (button != null) {
            PlayerUtilsKt.makeInvisible(button);
        }
    }

    /**
     * Same rules as setButton1Icon for btn4, except it is hidden with makeGone instead of
     * makeInvisible.
     */
    public final void setButton4Icon(@Nullable final Integer icon, final boolean visible) {
        if (icon != null) {
            final int intValue = icon;
            int handled;
            if (visible) {
                final ImageView button = (ImageView)this.findCachedView(R.id.btn4);
                Intrinsics.checkExpressionValueIsNotNull(button, "btn4");
                PlayerUtilsKt.makeVisible(button);
                ((ImageView)this.findCachedView(R.id.btn4)).setImageResource(intValue);
                handled = 1;
            }
            else {
                final ImageView button = (ImageView)this.findCachedView(R.id.btn4);
                Intrinsics.checkExpressionValueIsNotNull(button, "btn4");
                PlayerUtilsKt.makeGone(button);
                handled = 1;
            }
            if (handled != 0) {
                return;
            }
        }
        final ImageView button = (ImageView)this.findCachedView(R.id.btn4);
        if (button != null) {
            PlayerUtilsKt.makeGone(button);
        }
    }

    /**
     * Scrolls at once, focuses the row's view 100 ms later, then posts AfterFocusRunnable a
     * further 500 ms after that; the runnable is posted even when no row got focus.
     */
    public final void selectMenu(final int position, final boolean focus) {
        final SlimAdapter adapter = this.getAdapter();
        Object item;
        if (adapter != null) {
            final List data = adapter.getData();
            if (data != null) {
                item = CollectionsKt.getOrNull(data, position);
            }
            else {
                item = null;
            }
        }
        else {
            item = null;
        }
        final CategoryItem categoryItem = item instanceof CategoryItem ? (CategoryItem) item : null;
        final FRecyclerView recyclerView = (FRecyclerView)this.findCachedView(R.id.recyclerView);
        if (recyclerView != null) {
            recyclerView.scrollToPosition(position);
        }
        final FRecyclerView recyclerView2 = (FRecyclerView)this.findCachedView(R.id.recyclerView);
        if (recyclerView2 != null) {
            // focus the row once the scroll has been laid out
            recyclerView2.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    final FRecyclerView recyclerView = (FRecyclerView)TwoColumnFragment.this.findCachedView(R.id.recyclerView);
                    if (recyclerView != null) {
                        // Positions are adapter positions, as indexOfMenu returns; the holder is
                        // null when that position has no bound view, for example one past the end,
                        // and then no focus is requested.
                        final RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
                        if (holder != null) {
                            final View itemView = holder.itemView;
                            if (itemView != null) {
                                itemView.requestFocus();
                            }
                        }
                    }
                    final FRecyclerView recyclerView2 = (FRecyclerView)TwoColumnFragment.this.findCachedView(R.id.recyclerView);
                    if (recyclerView2 != null) {
                        recyclerView2.postDelayed(AfterFocusRunnable.INSTANCE, 500L);
                    }
                }
            }, 100L);
        }
    }

    /**
     * Kotlin default-argument bridge: bit 0x2 marks focus as omitted and sets it to true; a
     * non-null marker, used for super calls, throws.
     */
    public static void selectMenu$default(final TwoColumnFragment twoColumnFragment, int position, boolean focus, final int mask, final Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: selectMenu");
        }
        if ((mask & 0x2) != 0x0) {
            focus = true;
        }
        twoColumnFragment.selectMenu(position, focus);
    }

    /**
     * Arguments reach only a BaseFragment child in mainContent; with no such child they are
     * dropped.
     */
    public final void passArgsToChild(@NotNull final Bundle args) {
        Intrinsics.checkParameterIsNotNull(args, "args");
        final Fragment fragment = this.getChildFragmentManager().findFragmentById(R.id.mainContent);
        final BaseFragment baseFragment = fragment instanceof BaseFragment ? (BaseFragment) fragment : null;
        if (baseFragment != null) {
            baseFragment.receiveArgs(args);
        }
    }

    @Override
    public void clearViewCache() {
        // Runs from onDestroyView after super, so the next view hierarchy starts with an empty
        // cache instead of references into the destroyed one.
        final HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Read once from the isTV boolean resource through isTvLazy.
     */
    private final boolean isTv() {
        return (boolean)this.isTvLazy.getValue();
    }

    private final AppPreferences getPreferences() {
        return (AppPreferences)this.preferencesLazy.getValue();
    }

    private final SlimAdapter getAdapter() {
        return (SlimAdapter)this.adapterLazy.getValue();
    }

    /**
     * Bit 0x2 means position was omitted and becomes -1; reselectCurrentMenu passes mask 2, so it
     * always reports -1.
     */
    public static void onMenuChanged$default(TwoColumnFragment twoColumnFragment, CategoryItem categoryItem, int position, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onMenuChanged");
        }
        if ((mask & 0x2) != 0x0) {
            position = -1;
        }
        twoColumnFragment.onMenuChanged(categoryItem, position);
    }

    /**
     * Returns null without caching when there is no view. A miss stores null, and since a null
     * read triggers a fresh search, misses are looked up again on every call.
     */
    public View findCachedView(final int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View)this.viewCache.get(id);
        if (view == null) {
            final View root = this.getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, @Nullable final Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to its
        // container.
        return layoutInflater.inflate(R.layout.fragment_two_columns, viewGroup, false);
    }

    private final class AccessCheckerProvider extends Lambda<AppPreferences> implements Function0<AppPreferences>
    {
        AccessCheckerProvider() {
            super(0);
        }

        @NotNull
        @Override
        public final AppPreferences invoke() {
            // Built once per fragment through the lazy field, from the value getContext() returns at first
            // use.
            return new AppPreferences(TwoColumnFragment.this.getContext());
        }
    }

    /**
     * Callback handed to showWithWidthAnimation by toggleLeftMenu; when invoked it requests focus
     * on the menu recycler if the view exists. super(1) gives it an arity of one.
     */
    private final class FocusMenuAction extends Lambda<Unit> implements Function1<Unit, Unit>
    {
        FocusMenuAction() {
            super(1);
        }

        @Override
        public Unit invoke(final Unit it) {
            this.requestRecyclerFocus(it);
            return Unit.INSTANCE;
        }

        public final void requestRecyclerFocus(@NotNull final Unit it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            final FRecyclerView recyclerView = (FRecyclerView)findCachedView(R.id.recyclerView);
            if (recyclerView != null) {
                recyclerView.requestFocus();
            }
        }
    }

    /**
     * Supplier for isTvLazy; as the lazy caches the result, a resource change after the first read
     * is not picked up by this instance.
     */
    private final class IsTvProvider extends Lambda<Boolean> implements Function0<Boolean>
    {
        IsTvProvider() {
            super(0);
        }

        private final boolean readIsTv() {
            return getResources().getBoolean(R.bool.isTV);
        }

        @Override
        public Boolean invoke() {
            return this.readIsTv();
        }
    }
}
