/*
 * Builds the suggestion list for a guide search on each text change and pushes the header and
 * names into the given `SearchDialog`. Short text clears both.
 */
package com.brabetor.ltq.download;

import com.brabetor.ltq.dialogs.SearchDialog;

import app.data.local.model.MovieItem;
import app.stream.data.repo.ContentRepository;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

/**
 * Suggests up to ten channel names while a guide search is typed (from the third character on).
 */
final class SearchDialogCallback extends Lambda<Unit> implements Function1<String, Unit> {
    private final SearchDialog dialog;

    SearchDialogCallback(SearchDialog dialog) {
        super(1);
        this.dialog = dialog;
    }

    @Override
    public final Unit invoke(@NotNull String text) {
        List<String> names = new ArrayList<>();
        // The trimmed length must be at least 3: "abc" queries, but "ab " does not; the query
        // itself uses the untrimmed text.
        if (text.trim().length() > 2) {
            // Waits for the first emitted list and takes channel names in that list's order.
            for (MovieItem channel : ContentRepository.StreamManager.loadStreams(text, true, -1).blockingFirst()) {
                // Stops once ten names are collected.
                if (names.size() == 10) {
                    break;
                }
                names.add(channel.getName());
            }
            dialog.setHeaderText("Suggested Channels based on your search " + text);
        } else {
            // Short text clears the header, and the empty `names` list then clears the suggestion
            // rows.
            dialog.setHeaderText("");
        }
        dialog.setSuggestions(names);
        return Unit.INSTANCE;
    }
}
