/*
 * Inflates the fixed help layout and answers false to isDismissible, so this screen reports that
 * it cannot be dismissed; its view cache is cleared when the view is destroyed.
 */
package com.brabetor.ltq.help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.puretv.R;
import com.brabetor.ltq.ui.help.BaseFragment;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HelpFragment extends BaseFragment {

    private HashMap viewCache;

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_help, container, false);
    }

    @Override
    public boolean isDismissible() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

    public void clearCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

}
