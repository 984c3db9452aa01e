/*
 * Hosts the settings screen as two columns: a left menu of setting categories built by the
 * companion, and a right pane that is swapped for a dedicated sub-fragment whenever a menu entry
 * is chosen. The companion's newInstance stores the requested menu id in the arguments.
 * onViewCreated reads that id back, finds its position in the freshly built menu list and selects
 * it. Views are looked up through a per-instance cache that is emptied when the view is destroyed.
 */
package com.brabetor.ltq.settings;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.puretv.R;
import com.brabetor.ltq.activity.HomeActivity;
import com.brabetor.ltq.browse.TwoColumnFragment;
import com.brabetor.ltq.ui.help.BaseFragment;
import com.brabetor.ltq.models.MenuItem;

import app.core.data.model.CategoryItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SettingsFragment2 extends TwoColumnFragment {
    @NotNull
    public static final Companion companion = new Companion(null);

    public SettingsFragment2() {
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setButton2Icon(R.drawable.ic_arrow_back, true);
        Bundle arguments = getArguments();
        // Without arguments the first menu id (1, General Settings) is requested. With arguments
        // but no "selected_menu" key, Bundle.getInt yields 0, which matches no item.
        int selectedMenu = arguments != null ? arguments.getInt("selected_menu") : 1;
        setTitle("SETTINGS");
        Companion companion = SettingsFragment2.companion;
        HomeActivity activity = getHomeActivity();
        List<MenuItem> menuItems;

        // Smart Switch is included when the host reports isAvailable(), and also when there is no
        // host activity at all.
        menuItems = companion.getMenuItems(activity != null ? activity.isAvailable() : true);

        // Linear search for the position of selectedMenu in the built list. Example: id 10 with
        // Smart Switch present sits at index 1, because it is inserted after General Settings;
        // without it the search falls through to -1.
        int selectedIndex = 0;
        Iterator<MenuItem> iterator = menuItems.iterator();

        // Ends with -1 when no menu item has the requested id
        while (true) {
            if (!iterator.hasNext()) {
                selectedIndex = -1;
                break;
            }
            if (iterator.next().getId() == selectedMenu) {
                break;
            }

            ++selectedIndex;
        }

        // The index was computed against this same list, so the list is installed first and the
        // index is selected afterwards.
        this.setMenus(menuItems);
        // setMenus marks its first row as the selected menu; cleared so that focusing the
        // requested row (the first one too) opens its page.
        this.setSelectedMenuId(-1);
        this.selectMenu(selectedIndex, true);
    }

    @Override
    public void setStatus(@NotNull String status) {
        // Only a VpnFragment currently in the right pane reacts, refreshing its button and status
        // label from the host's VPN state; any other sub-fragment ignores the call.
        BaseFragment subFragment = this.getActiveSubFragment();
        if (subFragment instanceof VpnFragment) {
            ((VpnFragment) subFragment).updateVpnStatus(status);
            return;
        }
    }

    @Override
    public void onButton2Click(@NotNull View view) {
        // Back button: calls popBackStack() on the fragment manager when one is attached, and does nothing
        // otherwise.
        FragmentManager fragmentManager = this.getFragmentManager();
        if (fragmentManager != null) {
            fragmentManager.popBackStack();
        }
    }

    @Override
    public void onMenuChanged(@NotNull CategoryItem menu, int position) {
        // Each menu id maps to a freshly created sub-fragment placed in the right pane, and
        // unknown ids leave the current content untouched. These ids must stay in step with the
        // ones assigned in getMenuItems.
        switch (menu.getId()) {
            case 1:
                this.replaceMainContent(new GeneralSettingsFragment());
                return;
            case 2:
                this.replaceMainContent(new ParentalMainFragment());
                return;
            case 3:
                this.replaceMainContent(new RecordingPathFragment());
                return;
            case 4:
                this.replaceMainContent(new StreamFormatFragment());
                return;
            case 5:
                this.replaceMainContent(new TimeFormatFragment());
                return;
            case 6:
                this.replaceMainContent(new EpgTimelineFragment());
                return;
            case 7:
                this.replaceMainContent(new PlayerSelectionFragment());
                return;
            case 8:
                this.replaceMainContent(new PlayerSettingsFragment());
                return;
            case 9:
                this.replaceMainContent(new AutomationFragment());
                return;
            case 10:
                this.replaceMainContent(new VpnFragment());
                return;
            case 11:
                this.replaceMainContent(new UiModeFragment());
                return;
            case 12:
                this.replaceMainContent(new ThemeSelectorFragment());
                return;
            default:
        }
    }

    @Override
    public void onMenuClicked(@NotNull CategoryItem menu, @Nullable View view) {
    }

    @Override
    public void onButton1Click(@NotNull View view) {
    }

    @Override
    public void onButton3Click(@NotNull View view) {
    }

    /**
     * Maps view ids to views already found under this fragment's root. It is created lazily in
     * findCachedView and emptied in onDestroyView, so views from a destroyed hierarchy are not
     * handed out again.
     */
    private HashMap viewCache;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    @Override
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * Returns the cached view for id, or looks it up under getView() and caches it. With no view
     * yet it returns null without caching. A lookup that finds nothing stores null, which counts
     * as a miss on the next call.
     */
    @Override
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View cached = (View) viewCache.get(id);
        View result;
        if (cached == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            result = root.findViewById(id);
            viewCache.put(id, result);
        } else {
            result = cached;
        }
        return result;
    }

    /**
     * Static helpers that build the menu list and create instances carrying the initial selection.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final List<MenuItem> getMenuItems(boolean withSmartSwitch) {
            // Display order differs from id order: ids 11 and 12 appear right after Parental
            // Control, so a position can never be derived from an id.
            ArrayList<MenuItem> list = CollectionsKt.arrayListOf(new MenuItem[]{
                    new MenuItem(1, "General Settings", R.drawable.ic_settings),
                    new MenuItem(2, "Parental Control", R.drawable.ic_lock),
                    new MenuItem(11, "UI Mode", R.drawable.ic_style),
                    new MenuItem(12, "Themes", R.drawable.ic_style),
                    new MenuItem(3, "Recording Path", R.drawable.ic_folder),
                    new MenuItem(4, "Stream Format", R.drawable.ic_stream_format),
                    new MenuItem(5, "Time Format", R.drawable.ic_access_time_black_24dp),
                    new MenuItem(6, "EPG Timeline", R.drawable.ic_timeline),
                    new MenuItem(7, "Select Player", R.drawable.ic_player_selection),
                    new MenuItem(8, "Select Decoder", R.drawable.ic_settings),
                    new MenuItem(9, "Automation", R.drawable.ic_automation)});
            // Smart Switch is placed right after General Settings
            if (withSmartSwitch) {
                // Inserting at index 1 shifts every later entry down by one position.
                list.add(1, new MenuItem(10, "Smart Switch", R.drawable.ic_vpn));
            }
            return list;
        }

        @NotNull
        public final SettingsFragment2 newInstance(int selectedMenu) {
            SettingsFragment2 fragment = new SettingsFragment2();
            Bundle bundle = new Bundle();
            bundle.putInt("selected_menu", selectedMenu);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
