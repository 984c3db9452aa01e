/*
 * Lets the user switch between two UI modes, stored as the isUseSmode preference. The radio group
 * starts from the stored flag. Save writes the checked option back, asks the enclosing two-column
 * parent to rebuild its left menu only when the flag actually changed, then shows a confirmation
 * toast. The toolbar is reported as disabled for this screen, preferences are created lazily, and
 * views come through a cache emptied when the view is destroyed.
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
import com.brabetor.ltq.browse.TwoColumnFragment;
import com.brabetor.ltq.ui.help.BaseFragment;
import com.brabetor.ltq.settings2.AppPreferences;
import com.brabetor.ltq.settings2.PlayerUtilsKt;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UiModeFragment extends BaseFragment {
    private final Lazy settings;
    private HashMap viewCache;

    private AppPreferences getSettings() {
        return (AppPreferences) settings.getValue();
    }

    public UiModeFragment() {
        settings = LazyKt.lazy(new PreferencesProvider());
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ui_mode, container, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The flag is boolean, so exactly one of the two buttons is checked on entry.
        if (getSettings().isUseSmode()) {
            ((RadioGroup) findCachedView(R.id.rgpUiMode)).check(R.id.rbSMode);
        } else {
            ((RadioGroup) findCachedView(R.id.rgpUiMode)).check(R.id.rbQMode);
        }

        ((Button) findCachedView(R.id.btnSave)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The old value is read before writing so that a change can be detected
                // afterwards. Example: stored false with rbSMode checked becomes true, so the menu
                // is refreshed.
                boolean wasSmode = getSettings().isUseSmode();
                AppPreferences preferences = getSettings();
                RadioGroup group = (RadioGroup) UiModeFragment.this.findCachedView(R.id.rgpUiMode);
                // Any checked id other than rbSMode, including none, stores false.
                preferences.setUseSmode(group.getCheckedRadioButtonId() == R.id.rbSMode);
                // The left menu only needs rebuilding when the mode actually changed
                if (wasSmode != getSettings().isUseSmode()) {
                    // Without a two-column parent there is no menu to refresh; the setting is
                    // still saved.
                    TwoColumnFragment parent = twoColumnFragment();
                    if (parent != null) {
                        parent.refreshLeftMenu();
                    }
                }

                Context context = getContext();
                // Without a context the toast cannot be built and this throws, although the
                // setting has already been written.
                if (context == null) {
                    throw new NullPointerException();
                }
                PlayerUtilsKt.createToast(context, "INFO", "Changes Saved!", R.drawable.ic_info).show();
            }
        });
    }

    /**
     * Returns false to the base class's isToolbarEnabled check for this screen.
     */
    @Override
    public boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void clearViewCache() {
        HashMap cache = this.viewCache;

        if (cache != null) {
            cache.clear();
        }

    }

    /**
     * Returns null before the view exists. Found views, or a null miss, are stored per id until
     * clearViewCache empties the map.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cached = (View) this.viewCache.get(id);
        View result;
        if (cached == null) {
            View root = getView();
            if (root == null) {
                return null;
            }

            result = root.findViewById(id);
            this.viewCache.put(id, result);
        } else {
            result = cached;
        }

        return result;
    }

    /**
     * Factory for the lazy preferences value, using the context that is current at first access.
     */
    private final class PreferencesProvider extends Lambda<AppPreferences> implements Function0<AppPreferences> {

        PreferencesProvider() {
            super(0);
        }

        @Override
        @NotNull
        public final AppPreferences invoke() {
            return new AppPreferences(getContext());
        }

    }
}
