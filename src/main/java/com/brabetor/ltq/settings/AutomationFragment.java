/*
 * Shows two checkboxes for automatic EPG and playlist refresh. They are filled from AppPreferences
 * when the view is created and written back only when the save button is pressed, followed by an
 * info toast. AppPreferences is built lazily on the first getSettings() call, from whatever
 * getContext() returns then, and that instance is reused afterwards. Views are fetched through a
 * per-fragment cache that onDestroyView() empties, so a recreated view never gets widgets from the
 * old layout.
 */
package com.brabetor.ltq.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import com.puretv.R;
import com.brabetor.ltq.settings2.PlayerUtilsKt;
import com.brabetor.ltq.settings2.AppPreferences;
import com.brabetor.ltq.ui.help.BaseFragment;

import java.util.HashMap;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AutomationFragment extends BaseFragment {
    /**
     * Its lambda runs at the first getValue(), so the first access must happen while the fragment
     * is attached.
     */
    private final kotlin.Lazy<AppPreferences> settings$delegate;
    /**
     * Maps a view id to the View found under getView(); stays null until the first lookup.
     */
    private java.util.HashMap _$_findViewCache;
    
    public AutomationFragment() {
        super();
        settings$delegate = kotlin.LazyKt.lazy(() -> new AppPreferences(getContext()));
    }
    
    @NotNull
    public final AppPreferences getSettings() {
        return settings$delegate.getValue();
    }
    
    @Nullable
    @java.lang.Override()
    public android.view.View onCreateView(@NotNull
    android.view.LayoutInflater inflater, @Nullable
    android.view.ViewGroup container, @Nullable
    android.os.Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_automation, container, false);
    }
    
    @java.lang.Override()
    public void onViewCreated(@NotNull
    android.view.View view, @Nullable
    android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both checkboxes are null-checked during setup, so a layout without one of them leaves
        // that box untouched.
        CheckBox chkRefreshEpg = (CheckBox) findCachedViewById(R.id.chkRefreshEpg);
        if (chkRefreshEpg != null) {
            chkRefreshEpg.setChecked(getSettings().isAutoSyncEpg());
        }
        CheckBox chkRefreshPlaylist = (CheckBox) findCachedViewById(R.id.chkRefreshPlaylist);
        if (chkRefreshPlaylist != null) {
            chkRefreshPlaylist.setChecked(getSettings().isAutoSyncPlaylist());
        }
        ((Button) findCachedViewById(R.id.btnSave)).setOnClickListener(clicked -> {
            AppPreferences playlistSettings = getSettings();
            CheckBox playlistBox = (CheckBox) findCachedViewById(R.id.chkRefreshPlaylist);
            playlistSettings.setAutoSyncPlaylist(playlistBox.isChecked());
            AppPreferences epgSettings = getSettings();
            CheckBox epgBox = (CheckBox) findCachedViewById(R.id.chkRefreshEpg);
            epgSettings.setAutoSyncEpg(epgBox.isChecked());
            // Throws if the fragment has no context when the click arrives.
            Context context = Objects.requireNonNull(getContext());
            PlayerUtilsKt.createToast(context, "INFO", "Changes Saved!", R.drawable.ic_info).show();
        });
    }
    
    @java.lang.Override()
    public void onDestroyView() {
        super.onDestroyView();
        // Without clearing, the cache would keep views of the destroyed layout and return them
        // after the view is recreated.
        clearFindViewByIdCache();
    }
    
    // Looks up views once and caches them until the view is destroyed.
    public View findCachedViewById(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        // A cached null counts as a miss, so an id not found in the layout is searched again on
        // every call.
        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            View root = getView();
            // Before a view exists or after it is destroyed, nothing is cached and null is
            // returned.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }
    
    public void clearFindViewByIdCache() {
        HashMap cache = this._$_findViewCache;
        if (cache != null) {
            cache.clear();
        }
    }
}
