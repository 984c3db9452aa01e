package com.brabetor.ltq.dialogs;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import java.util.HashMap;

import org.jetbrains.annotations.Nullable;

/**
 * Base of the app's dialogs: a title-less dialog in the theme getThemeResId names, with a cache
 * of its views that is dropped with the view.
 */
public abstract class BaseDialog extends DialogFragment {
    private HashMap<Integer, View> viewCache;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(DialogFragment.STYLE_NO_TITLE, this.getThemeResId());
    }

    /**
     * Theme of the dialog window; 0 keeps the dialog theme of the host activity's theme.
     */
    public int getThemeResId() {
        return 0;
    }

    /**
     * The view with that id in this dialog's view, looked up once; null without a view.
     */
    @Nullable
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Drops the cached views, so a recreated view is looked up afresh.
     */
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }
}
