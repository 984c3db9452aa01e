package com.brabetor.ltq.catchup;

import android.view.View;
import android.widget.TextView;

import com.puretv.R;

import net.idik.lib.slimadapter.viewinjector.IViewInjector;

/**
 * Styles a catch-up row for the remote: the focused row is raised a little and its title scrolls
 * when it is too long for the row.
 */
final class CatchupItemAction implements IViewInjector.Action<View> {
    static final CatchupItemAction INSTANCE = new CatchupItemAction();

    private CatchupItemAction() {
    }

    @Override
    public final void action(View row) {
        row.setOnFocusChangeListener((view, hasFocus) -> {
            float scale = hasFocus ? 1.02f : 1f;
            view.animate().scaleX(scale).scaleY(scale).setDuration(150L).start();
            TextView title = view.findViewById(R.id.txtTitle);
            if (title != null) {
                title.setSelected(hasFocus);
            }
        });
    }
}
