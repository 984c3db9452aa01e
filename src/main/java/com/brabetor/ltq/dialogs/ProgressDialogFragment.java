/*
 * Shows a progress dialog with a text message that can be set before or after its view exists.
 * setMessage stores the text and updates the view when it is present, and onViewCreated applies
 * the stored text, so the latest message shows once the view is built.
 */
package com.brabetor.ltq.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.puretv.R;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ProgressDialogFragment extends BaseDialog {
    /**
     * Empty until setMessage is called, so by default the dialog shows no text.
     */
    private String message = "";
    private HashMap viewCache;

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.progress_dialog, container, false);
    }

    public final void setMessage(@NotNull String msg) {
        this.message = msg;
        TextView messageView = (TextView) findCachedView(R.id.message);
        // Before the view exists, or after it is destroyed, the message is only stored.
        if (messageView != null) {
            messageView.setText(msg);
        }

    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView messageView = (TextView) findCachedView(R.id.message);
        messageView.setText(this.message);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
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

    public void clearCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }
}
