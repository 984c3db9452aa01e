/*
 * Carries a title and description through the fragment's argument bundle and shows them when its
 * view is created. Factory.newInstance writes both strings into the arguments, and onViewCreated
 * reads them back into the two text views. The Retry button then calls goToSplash on the host from
 * getHomeActivity.
 */
package com.brabetor.ltq.browse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.puretv.R;
import com.brabetor.ltq.activity.HomeActivity;
import com.brabetor.ltq.ui.help.BaseFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Full-pane message shown instead of a section that cannot be opened (load error, expired
 * account): a title, a description and a Retry button that starts the app again from the splash
 * screen.
 */
public final class ErrorFragment extends BaseFragment {
    /**
     * Callers build the fragment through this shared instance, e.g.
     * ErrorFragment.factory.newInstance(title, description).
     */
    @NotNull
    public static final Factory factory = new Factory();

    /**
     * newInstance writes and onViewCreated reads the same two keys, so they must stay in step.
     */
    private static final String ARG_TITLE = "title";
    private static final String ARG_DESCRIPTION = "description";

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_error, container, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When there are no arguments or a key is missing, each text falls back to "" instead of
        // null.
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.txtErrorTitle)).setText(args != null ? args.getString(ARG_TITLE, "") : "");
        ((TextView) view.findViewById(R.id.txtErrorDescription)).setText(args != null ? args.getString(ARG_DESCRIPTION, "") : "");
        view.findViewById(R.id.btnRetry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity activity = getHomeActivity();
                // When getHomeActivity gives null, the click does nothing.
                if (activity != null) {
                    activity.goToSplash();
                }
            }
        });
    }

    public static final class Factory {
        /**
         * Private, so factory stays the only instance.
         */
        private Factory() {
        }

        @NotNull
        public ErrorFragment newInstance(@NotNull String title, @NotNull String description) {
            ErrorFragment fragment = new ErrorFragment();
            Bundle args = new Bundle();
            args.putString(ARG_TITLE, title);
            args.putString(ARG_DESCRIPTION, description);
            // Kept in the argument bundle rather than in fields, so the texts survive the fragment
            // being recreated.
            fragment.setArguments(args);
            return fragment;
        }
    }
}
