package com.brabetor.ltq.browse2;

import android.view.View;
import android.widget.ProgressBar;

import net.idik.lib.slimadapter.viewinjector.IViewInjector;

/**
 * A series card has no watch progress of its own (progress is kept per episode), so its bar is
 * emptied and hidden.
 */
final class SeriesProgressBinder implements IViewInjector.Action<ProgressBar> {
    static final SeriesProgressBinder INSTANCE = new SeriesProgressBinder();

    @Override
    public final void action(ProgressBar bar) {
        bar.setProgress(0);
        bar.setVisibility(View.GONE);
    }

    private SeriesProgressBinder() {
    }
}
