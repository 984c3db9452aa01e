/*
 * Lets the user choose between listing all channels or only those with EPG data in the timeline,
 * stored as the boolean showAllChannels in AppPreferences. The radio group is set from the stored
 * value when the view is created. The save button maps the checked button back to a boolean and
 * shows a toast. A view cache, cleared in onDestroyView(), backs every view lookup.
 */
package com.brabetor.ltq.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import com.puretv.R;
import com.brabetor.ltq.settings2.PlayerUtilsKt;
import com.brabetor.ltq.settings2.AppPreferences;
import com.brabetor.ltq.ui.help.BaseFragment;

import java.util.HashMap;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EpgTimelineFragment extends BaseFragment {
    /**
     * Lazy, so AppPreferences is made on first use with the context of that moment rather than in
     * the constructor, where getContext() is still null.
     */
    private final kotlin.Lazy<AppPreferences> settings$delegate;
    private java.util.HashMap _$_findViewCache;
    
    public EpgTimelineFragment() {
        super();
        settings$delegate = kotlin.LazyKt.lazy(() -> new AppPreferences(getContext()));
    }
    
    private final AppPreferences getSettings() {
        return settings$delegate.getValue();
    }
    
    @Nullable
    @java.lang.Override()
    public android.view.View onCreateView(@NotNull
    android.view.LayoutInflater inflater, @Nullable
    android.view.ViewGroup container, @Nullable
    android.os.Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_epg_timeline, container, false);
    }
    
    @java.lang.Override()
    public void onViewCreated(@NotNull
    android.view.View view, @Nullable
    android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A false value selects rbShowOnlyWithEpg; there is no third state.
        if (getSettings().isShowAllChannels()) {
            ((RadioGroup) findCachedViewById(R.id.rgpEpgTimeline)).check(R.id.rbShowAll);
        } else {
            ((RadioGroup) findCachedViewById(R.id.rgpEpgTimeline)).check(R.id.rbShowOnlyWithEpg);
        }
        ((Button) findCachedViewById(R.id.btnSave)).setOnClickListener(clicked -> {
            AppPreferences settings = getSettings();
            RadioGroup group = (RadioGroup) findCachedViewById(R.id.rgpEpgTimeline);
            // Any checked id other than rbShowAll, including -1 when nothing is checked, saves
            // false.
            settings.setShowAllChannels(group.getCheckedRadioButtonId() == R.id.rbShowAll);
            Context context = Objects.requireNonNull(getContext());
            PlayerUtilsKt.createToast(context, "INFO", "Changes Saved!", R.drawable.ic_info).show();
        });
    }
    
    @java.lang.Override()
    public void onDestroyView() {
        super.onDestroyView();
        clearFindViewByIdCache();
    }
    
    // Looks up views once and caches them until the view is destroyed.
    public View findCachedViewById(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            // Stores the result even when findViewById returns null; a later call then looks it up
            // again.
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
    
    @java.lang.Override()
    public boolean onBackPressed() {
        // Always returns false and does nothing else, unlike ParentalLockFragment, which returns
        // true after swapping the host content.
        return false;
    }
}
