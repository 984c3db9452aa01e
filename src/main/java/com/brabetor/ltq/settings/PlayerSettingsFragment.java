/*
 * Lets the user choose the decoder mode kept in AppPreferences. Three radio buttons are
 * preselected from the saved value, and pressing Save stores the checked option and shows a
 * confirmation toast. Preferences come from a lazily built AppPreferences, and views from an id
 * cache that onDestroyView empties.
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
import com.brabetor.ltq.settings2.AppPreferences;
import com.brabetor.ltq.settings2.PlayerUtilsKt;
import com.brabetor.ltq.ui.help.BaseFragment;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PlayerSettingsFragment extends BaseFragment {

    private HashMap _$_findViewCache;
    /**
     * Created on the first getSettings() call, from the context available at that moment.
     */
    private final Lazy settings;

    /**
     * Static accessor so the click listener can reach the private getSettings().
     */
    public static final AppPreferences getSettingsFrom(PlayerSettingsFragment fragment) {
        return fragment.getSettings();
    }

    public PlayerSettingsFragment() {
        // Supplier run once by Lazy; it wraps the fragment's current context in a new
        // AppPreferences.
        final class PreferencesProvider extends Lambda<AppPreferences> implements Function0<AppPreferences> {

            @Override
            @NotNull
            public final AppPreferences invoke() {
                return new AppPreferences(getContext());
            }

            PreferencesProvider() {
                super(0);
            }
        }

        settings = LazyKt.lazy(new PreferencesProvider());
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_player_settings, container, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        // Unknown or null stored values fall back to the native option, so exactly one of the
        // three buttons ends up checked.
        if (Intrinsics.areEqual(getSettings().getPlayerSettings(), "SoftDecoder")) {
            ((RadioGroup)_$_findCachedViewById(R.id.rgpPlayerSettings)).check(R.id.rbSoftwareDecoder);
        } else if (Intrinsics.areEqual(getSettings().getPlayerSettings(), "HardDecoder")) {
            ((RadioGroup)_$_findCachedViewById(R.id.rgpPlayerSettings)).check(R.id.rbHardwareDecoder);
        } else {
            ((RadioGroup)_$_findCachedViewById(R.id.rgpPlayerSettings)).check(R.id.rbNative);
        }

        ((Button)_$_findCachedViewById(R.id.btnSave)).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View it) {
                RadioGroup rgpPlayerSettings = (RadioGroup)_$_findCachedViewById(R.id.rgpPlayerSettings);
                Intrinsics.checkNotNullExpressionValue(rgpPlayerSettings, "rgpPlayerSettings");

                // Each checked id maps to one stored string: rbNative to Native, rbSoftwareDecoder
                // to SoftDecoder and rbHardwareDecoder to HardDecoder. onViewCreated compares
                // against the last two, and Native lands in its fallback branch.
                if (rgpPlayerSettings.getCheckedRadioButtonId() == R.id.rbNative) {
                    PlayerSettingsFragment.this.getSettingsFrom(PlayerSettingsFragment.this).setPlayerSettings("Native");
                } else {
                    if (rgpPlayerSettings.getCheckedRadioButtonId() == R.id.rbSoftwareDecoder) {
                        PlayerSettingsFragment.this.getSettingsFrom(PlayerSettingsFragment.this).setPlayerSettings("SoftDecoder");
                    } else {
                        if (rgpPlayerSettings.getCheckedRadioButtonId() == R.id.rbHardwareDecoder) {
                            PlayerSettingsFragment.this.getSettingsFrom(PlayerSettingsFragment.this).setPlayerSettings("HardDecoder");
                        } 
                    } 
                }
                // The toast follows whichever branch ran, including the case where no button is
                // checked and nothing was written.
                Context context = PlayerSettingsFragment.this.getContext();
                Intrinsics.checkNotNull(context);
                Intrinsics.checkNotNullExpressionValue(context, "context!!");
                PlayerUtilsKt.createToast(context, "INFO", "Changes Saved!", R.drawable.ic_info).show();
            }
        });
    }

    private final AppPreferences getSettings() {
        return (AppPreferences)settings.getValue();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearFindViewByIdCache();
    }

    /**
     * Returns the cached view if present, otherwise the result of findViewById under getView().
     * Before the view exists it returns null.
     */
    public View _$_findCachedViewById(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }

    /**
     * Clears the cache between view lifecycles while keeping the map itself.
     */
    public void clearFindViewByIdCache() {
        HashMap cache = _$_findViewCache;
        if (cache != null) {
            cache.clear();
        }
    }
}
