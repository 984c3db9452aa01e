/*
 * Shows the currently configured stream format and lets the user change it through a dialog. The
 * label reads the format from AppPreferences, which is built lazily on first use. The dialog
 * receives a callback that re-reads preferences and refreshes the label. Views are fetched through
 * a cache that is emptied when the view hierarchy is destroyed.
 */
package com.brabetor.ltq.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.puretv.R;
import com.brabetor.ltq.dialogs.BaseDialog;
import com.brabetor.ltq.dialogs.StreamFormatDialog;
import com.brabetor.ltq.ui.help.BaseFragment;
import com.brabetor.ltq.settings2.AppPreferences;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StreamFormatFragment extends BaseFragment {
    @NotNull
    private final Lazy settings;
    private HashMap viewCache;

    public StreamFormatFragment() {
        settings = LazyKt.lazy(new PreferencesProvider());
    }

    private void updateFormatLabel() {
        TextView textView = (TextView) findCachedView(R.id.txtCurrentFormat);
        // Only the exact value "ts" shows MPEG(ts). Any other stored value, including null,
        // displays HLS(m3u8).
        textView.setText(Intrinsics.areEqual(getSettings().getStreamFormat(), "ts") ? "MPEG(ts)" : "HLS(m3u8)");
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stream_format, container, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The label is filled here because findCachedView returns null until getView() has a root.
        updateFormatLabel();
        ((Button) findCachedView(R.id.btnChangeFormat)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The dialog is shown as a child of this fragment. Whenever the dialog invokes
                // OnFormatSelected, the label is redrawn from preferences.
                BaseDialog dialog = StreamFormatDialog.Companion.newInstance(new OnFormatSelected());
                dialog.show(getChildFragmentManager(), null);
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
     * Returns null while no view exists. Otherwise it finds the view once per id and remembers it
     * until clearViewCache runs.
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

    @NotNull
    public final AppPreferences getSettings() {
        return (AppPreferences) settings.getValue();

    }

    /**
     * Callback handed to the format dialog. It ignores its argument and simply re-reads the stored
     * format into the label.
     */
    private final class OnFormatSelected extends Lambda<Unit> implements Function1<Unit, Unit> {
        OnFormatSelected() {
            super(1);
        }

        @Override
        public Unit invoke(@NotNull Unit it) {
            updateFormatLabel();
            return Unit.INSTANCE;
        }

    }

    /**
     * Factory for the lazy settings value; it runs once, on the first getSettings() call.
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
