/*
 * Shows a dialog for browsing directories and choosing one as the saved path. It starts from the
 * path stored in FilePrefs or the default recording path, lists the current directory into a
 * lazily built SlimAdapter, and keeps currentDir as the state that the buttons and row clicks
 * share. Tapping a row only marks it as current and moves the highlight; Open lists it, Up moves
 * to the parent, and Select saves currentDir to FilePrefs before notifying the caller. The
 * callback carries only Unit, so callers read the chosen path from FilePrefs.
 */
package com.brabetor.ltq.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.puretv.R;
import com.brabetor.ltq.settings2.AppConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import shared.core.data.prefs.FilePrefs;

public final class FilePickerDialog extends BaseDialog {
    @NotNull
    public static final Factory Companion = new Factory();
    /**
     * Built on first getAdapter call; FileAdapterProvider's binders read currentDir from this
     * dialog.
     */
    private final Lazy adapterLazy = LazyKt.lazy(new FileAdapterProvider());
    /**
     * Directory being browsed and highlighted; null after moving up from the filesystem root.
     */
    private File currentDir;
    /**
     * Invoked on Select and on cancel alike, so receiving it does not by itself mean a new path
     * was saved.
     */
    private Function1<? super Unit, Unit> onFileSelected;
    private HashMap viewCache;

	public static final class Factory {
        private Factory() {
        }

        @NotNull
        public final FilePickerDialog newInstance(@Nullable Function1<? super Unit, Unit> onFileSelected) {
            FilePickerDialog dialog = new FilePickerDialog();
            dialog.onFileSelected = onFileSelected;
            return dialog;
        }
    }

    @NotNull
	@Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Cancelling also fires the callback, but nothing is written to FilePrefs first, so the
        // previously saved path stays in place.
        dialog.setOnCancelListener((cancelled) -> {
			if (onFileSelected != null) {
				onFileSelected.invoke(Unit.INSTANCE);
			}
		});
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.file_picker_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Falls back to the default recording path when nothing has been saved yet.
        String path = FilePrefs.INSTANCE.getSelectedPath();
        if (path == null) {
            path = AppConfig.Companion.getDefaultRecordingPath();
        }
        currentDir = new File(path);
        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.recyclerFiles);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView = (RecyclerView) findCachedView(R.id.recyclerFiles);
        recyclerView.setAdapter(getAdapter());
        // The first listing happens only after the adapter is attached to the recycler.
        loadFiles();
        ((Button) findCachedView(R.id.btnOpen)).setOnClickListener((it) -> {
			loadFiles();
		});
        ((Button) findCachedView(R.id.btnUp)).setOnClickListener((it) -> {
			// getParentFile returns null at the filesystem root; loadFiles then lists the saved or
			// default path while the path label is cleared.
			currentDir = currentDir != null ? currentDir.getParentFile() : null;
			loadFiles();
		});
        ((Button) findCachedView(R.id.btnSelect)).setOnClickListener((it) -> {
			// Stores null when currentDir is null, that is after moving up past the root.
			FilePrefs.INSTANCE.setSelectedPath(currentDir != null ? currentDir.getPath() : null);
			if (onFileSelected != null) {
				onFileSelected.invoke(Unit.INSTANCE);
			}
			dismiss();
		});
    }

    private SlimAdapter getAdapter() {
        return (SlimAdapter) adapterLazy.getValue();
    }

    private void loadFiles() {
        // A null currentDir falls back to the saved path and then to the default, mirroring
        // onViewCreated.
        String path = currentDir == null ? FilePrefs.INSTANCE.getSelectedPath() : currentDir.getPath();
        if (path == null) {
            path = AppConfig.Companion.getDefaultRecordingPath();
        }
        // listFiles returns null when the path is not a readable directory, for example a plain
        // file tapped and then opened.
        File[] entries = new File(path).listFiles(FileFilters.DEFAULT);
        List files;
        if (entries != null) {
			files = ArraysKt.toList(entries);
		} else {
			// An empty list clears the rows instead of leaving the previous directory's entries
			// shown.
			files = new ArrayList();
		}

		getAdapter().updateData(files);
        TextView txtPath = (TextView) findCachedView(R.id.txtPath);
        // Shows currentDir itself, which can differ from the listed path when currentDir is null.
        txtPath.setText(currentDir != null ? currentDir.getPath() : null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    // Looks views up in the fragment's root once and caches them by id.
    public View findCachedView(int id) {
        // Created on first use, so a lookup before any view exists only allocates the map.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        // A missing entry, or a null stored earlier, triggers a fresh lookup in the root view.
        if (view == null) {
            View root = getView();
            if (root == null) {
                // Returns null before the view is created or after it is destroyed, and caches
                // nothing in that case.
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        // Cleared in onDestroyView so a recreated view never receives references into the
        // discarded layout.
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    private final class FileAdapterProvider extends Lambda<SlimAdapter> implements Function0<SlimAdapter> {
        FileAdapterProvider() {
            super(0);
        }

		@Override
        public SlimAdapter invoke() {
            SlimAdapter adapter = SlimAdapter.create();
            // Each row shows the file's name and is repainted on every bind, so
            // notifyDataSetChanged is enough to move the highlight.
            adapter.register(R.layout.file_item, new SlimInjector<File>() {
				@Override
                public void onInject(File data, IViewInjector<IViewInjector<?>> binder) {
                    // Highlights the row of the currently opened directory.
                    final class OnBindCallback implements IViewInjector.Action<View> {
                        @Override
                        public void action(View itemView) {
                            String currentPath = currentDir != null ? currentDir.getAbsolutePath() : null;
                            // Compares absolute paths, so a row matches currentDir even when the
                            // two File objects were built from different path strings.
                            boolean isCurrentDir = Intrinsics.areEqual(currentPath, data.getAbsolutePath());
                            if (isCurrentDir) {
                                TypedValue typed = new TypedValue();
                                Context context = FilePickerDialog.this.getContext();
                                if (context != null) {
                                    Resources.Theme theme = context.getTheme();
                                    if (theme != null) {
                                        theme.resolveAttribute(R.attr.colorPrimary, typed, true);
                                    }
                                }

                                // If there is no context or theme, typed.data stays 0 and the row
                                // gets a fully transparent background.
                                itemView.setBackgroundColor(typed.data);
                            } else {
                                // Non-current rows get the drawable back explicitly, because
                                // recycled views may still carry the highlight color.
                                itemView.setBackgroundResource(R.drawable.spinner_bg);
                            }

                        }
                    }

                    final class OpenClickListener implements View.OnClickListener {
                        @Override
                        public void onClick(View it) {
                            // Only marks the tapped entry; it is listed when Open is pressed.
                            currentDir = data;
                            getAdapter().notifyDataSetChanged();
                        }
                    }

                    binder.text(R.id.txtTitle, data.getName());
                    binder.clicked(R.id.file_item, new OpenClickListener());
                    binder.with(R.id.file_item, new OnBindCallback());
                }
            });
            return adapter;
        }

    }

}
