package com.brabetor.ltq.browse2;

import android.view.View;

import com.puretv.R;

/**
 * Focus on a grid card zooms it a little and lets a long title scroll; losing focus puts both
 * back.
 */
class MovieFocusListener implements View.OnFocusChangeListener {
    static final MovieFocusListener INSTANCE = new MovieFocusListener();

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        float scale = hasFocus ? 1.05f : 1f;
        view.animate().scaleX(scale).scaleY(scale).setDuration(150L).start();
        View title = view.findViewById(R.id.txtTitle);
        if (title != null) {
            title.setSelected(hasFocus);
        }
    }

    MovieFocusListener() {
    }
}
