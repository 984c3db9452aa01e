/*
 * The search callback is set only through `Factory.newInstance`, while the text-change callback
 * can be set at any time. Header text and suggestions are kept in fields, so they may be set
 * before the view exists. `onViewCreated` then replays them, and the setters also update the views
 * whenever `findCachedView` finds them. Every way of submitting goes through `submit`, which calls
 * `onSearch` and then dismisses.
 */
package com.brabetor.ltq.dialogs;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.puretv.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Search box with suggestions. Each change of the typed text goes to the text-change callback,
 * which may fill the header and the suggested titles. Submitting (the button, the keyboard's
 * search action or a click on a suggestion) passes the text to onSearch and closes the dialog.
 */
public final class SearchDialog extends BaseDialog {
    /**
     * The only way to create a dialog with an `onSearch` callback.
     */
    @NotNull
    public static final Factory factory = new Factory();

    private Function1<? super String, Unit> onSearch;
    @Nullable
    private Function1<? super String, Unit> onTextChange;
    /**
     * Kept so that text set before the view exists can be applied in `onViewCreated`.
     */
    private String headerText = "";
    private List<String> suggestions = new ArrayList<>();

    public final void setHeaderText(@NotNull String text) {
        this.headerText = text;
        // Before the view exists this returns null and only the field changes.
        TextView header = (TextView) findCachedView(R.id.txtHeader);
        if (header != null) {
            header.setText(text);
        }
    }

    /**
     * One focusable row per title; a click on a row searches for that title.
     */
    public final void setSuggestions(@NotNull List<String> titles) {
        // Copied, so later changes to the caller's list do not affect the rows; this also covers
        // `onViewCreated` passing the dialog's own list back in.
        this.suggestions = new ArrayList<>(titles);
        LinearLayout layout = (LinearLayout) findCachedView(R.id.layoutSuggestions);
        if (layout == null) {
            return;
        }
        // Old rows are removed, so each call replaces the suggestions rather than appending to
        // them.
        layout.removeAllViews();
        for (String title : this.suggestions) {
            TextView row = new TextView(layout.getContext());
            row.setText(title);
            // `setPadding` takes pixels, so the 12 is not scaled by screen density.
            row.setPadding(0, 12, 0, 12);
            row.setTextColor(getResources().getColor(R.color.text_primary, null));
            row.setBackgroundResource(R.drawable.bg_focusable);
            row.setFocusable(true);
            row.setClickable(true);
            // Each row's listener captures its own title, so clicking a row searches that exact
            // text.
            row.setOnClickListener(clicked -> submit(title));
            layout.addView(row);
        }
    }

    public final void setOnTextChange(@Nullable Function1<? super String, Unit> onTextChange) {
        this.onTextChange = onTextChange;
    }

    private void submit(String text) {
        // With no `onSearch` set, a submit still closes the dialog.
        if (this.onSearch != null) {
            this.onSearch.invoke(text);
        }
        dismiss();
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EditText search = (EditText) findCachedView(R.id.etSearch);
        // Replays values that were set before the view existed.
        setHeaderText(this.headerText);
        setSuggestions(this.suggestions);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                if (onTextChange != null) {
                    // Called after every edit, deletions included; the callback may call
                    // `setHeaderText` and `setSuggestions` back on this dialog.
                    onTextChange.invoke(text.toString());
                }
            }
        });
        search.setOnEditorActionListener((field, actionId, event) -> {
            // Both the Search and Done keyboard actions submit; any other action returns false and
            // is left to the default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                submit(field.getText().toString());
                return true;
            }
            return false;
        });
        ((Button) findCachedView(R.id.btnSearch)).setOnClickListener(clicked -> submit(search.getText().toString()));
        // Focus starts in the text field, so typing can begin at once.
        search.requestFocus();
    }

    public static final class Factory {
        private Factory() {
        }

        @NotNull
        public final SearchDialog newInstance(@NotNull Function1<? super String, Unit> onSearch) {
            SearchDialog dialog = new SearchDialog();
            // The callback is kept only in this field, not in the fragment arguments.
            dialog.onSearch = onSearch;
            return dialog;
        }
    }
}
