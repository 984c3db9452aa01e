/*
 * Edits a single auto-start flag. The checkbox is set from AppPreferences.isAutoStart() when the
 * view is created, and the save button writes its state back and shows an "INFO" toast.
 * AppPreferences is created lazily from the context at first access and then reused. View lookups
 * go through a cache that onDestroyView() clears.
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

public final class GeneralSettingsFragment extends BaseFragment {
    private final kotlin.Lazy<AppPreferences> settings$delegate;
    /**
     * Id-to-View map for findCachedViewById(); it is emptied when the view is destroyed.
     */
    private java.util.HashMap _$_findViewCache;
    
    public GeneralSettingsFragment() {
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
        return inflater.inflate(R.layout.fragment_general_settings, container, false);
    }
    
    @java.lang.Override()
    public void onViewCreated(@NotNull
    android.view.View view, @Nullable
    android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CheckBox chkAutoStart = (CheckBox) findCachedViewById(R.id.chkAutoStart);
        // Not null-checked, so the layout must contain chkAutoStart or this line throws.
        chkAutoStart.setChecked(getSettings().isAutoStart());
        ((Button) findCachedViewById(R.id.btnSave)).setOnClickListener(clicked -> {
            AppPreferences settings = getSettings();
            // The box is fetched again rather than captured; the cache returns the same instance
            // until onDestroyView().
            CheckBox box = (CheckBox) findCachedViewById(R.id.chkAutoStart);
            settings.setAutoStart(box.isChecked());
            // requireNonNull throws if the click lands after the fragment is detached.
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
            // Caches the lookup result, null included; a null entry reads as a miss on the next
            // call.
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
