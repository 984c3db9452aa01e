/*
 * Lets the user choose between a 12-hour and a 24-hour clock. On view creation the radio group is
 * set from the stored time format. The Save button writes the checked option back to
 * AppPreferences and shows a confirmation toast. Preferences are created lazily on first access,
 * and views come from a per-fragment cache cleared in onDestroyView.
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

public final class TimeFormatFragment extends BaseFragment {
    /**
     * AppPreferences built by PreferencesProvider on the first getSettings() call, then reused.
     */
    private final Lazy settings;
    private HashMap viewCache;

    private AppPreferences getSettings() {
        return (AppPreferences) settings.getValue();
    }

    public TimeFormatFragment() {
        settings = LazyKt.lazy(new PreferencesProvider());
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_time_format, container, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        int timeFormat = getSettings().getTimeFormat();
        // Only 12 and 24 are recognised. Any other stored value leaves the group checked as the
        // layout defines it.
        switch (timeFormat) {
            case 12:
                ((RadioGroup) findCachedView(R.id.rgpTimeFormat)).check(R.id.rb12Hr);
                break;
            case 24:
                ((RadioGroup) findCachedView(R.id.rgpTimeFormat)).check(R.id.rb24Hr);
                break;
        }


        ((Button) findCachedView(R.id.btnSave)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AppPreferences preferences = getSettings();
                RadioGroup group = (RadioGroup) TimeFormatFragment.this.findCachedView(R.id.rgpTimeFormat);

                int selectedFormat;
                // Anything other than the 24-hour button, including no selection (id -1), saves
                // 12.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.rb24Hr:
                        selectedFormat = 24;
                        break;
                    default:
                        selectedFormat = 12;
                }

                // The value is stored before the toast is built, so a failure below does not undo
                // the save.
                preferences.setTimeFormat(selectedFormat);
                Context context = getContext();
                // The toast needs a context. If the fragment is detached when Save is pressed,
                // this throws instead of showing it.
                if (context == null) {
                    throw new NullPointerException();
                }
                PlayerUtilsKt.createToast(context, "INFO", "Changes Saved!", R.drawable.ic_info).show();
            }
        });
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
     * Returns null before the view exists. Otherwise it caches each found view by id, so repeated
     * Save clicks skip findViewById.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View cached = (View) this.viewCache.get(id);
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
     * Supplies the preferences object using whatever getContext() returns at the time of first
     * access.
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
