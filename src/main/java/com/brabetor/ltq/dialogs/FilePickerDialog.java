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
import com.brabetor.ltq.ViewIds;
import com.brabetor.ltq.settings2.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import shared.core.data.prefs.FilePrefs;

public final class FilePickerDialog extends BaseDialog {
    @NotNull
    public static final Factory Companion = new Factory();
    private final Lazy adapterLazy = LazyKt.lazy(new FileAdapterProvider());
    private File currentDir;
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
        dialog.setOnCancelListener((dialog1) -> {
			if (onFileSelected != null) {
				Unit result = onFileSelected.invoke(Unit.INSTANCE);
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
        String path = FilePrefs.INSTANCE.getSelectedPath();
        if (path == null) {
            path = StoragePaths.INSTANCE.getDefaultPath();
        }
        currentDir = new File(path);
        RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.recyclerFiles);
        recyclerView.setLayoutManager(new LinearLayoutManager(m()));
        recyclerView = (RecyclerView) findCachedView(ViewIds.recyclerFiles);
        recyclerView.setAdapter(getAdapter());
        loadFiles();
        ((Button) findCachedView(ViewIds.btnOpen)).setOnClickListener((it) -> {
			loadFiles();
		});
        ((Button) findCachedView(ViewIds.btnUp)).setOnClickListener((it) -> {
			currentDir = currentDir != null ? currentDir.getParentFile() : null;
			loadFiles();
		});
        ((Button) findCachedView(ViewIds.btnSelect)).setOnClickListener((it) -> {
			FilePrefs.INSTANCE.setSelectedPath(currentDir != null ? currentDir.getPath() : null);
			if (onFileSelected != null) {
				Unit result = onFileSelected.invoke(Unit.INSTANCE);
			}
			t0();
		});
    }

    private o.a.a.a.b getAdapter() {
        return (o.a.a.a.b) adapterLazy.getValue();
    }

    private void loadFiles() {
        String path = currentDir == null ? FilePrefs.INSTANCE.getSelectedPath() : currentDir.getPath();
        if (path == null) {
            path = StoragePaths.INSTANCE.getDefaultPath();
        }
        File[] file = new File(path).listFiles(FileFilters.DEFAULT);
        List files;
        if (file != null) {
			files = n.q.d.g(file);
		} else {
			files = new ArrayList();
		}

		getAdapter().a(files);
        TextView txtPath = (TextView) findCachedView(ViewIds.txtPath);
        txtPath.setText(currentDir != null ? currentDir.getPath() : null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    // Looks views up in the fragment's root once and caches them by id.
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = I();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    private final class FileAdapterProvider extends Lambda implements Function0<o.a.a.a.b> {
        FileAdapterProvider() {
            super(0);
        }

		@Override
        public o.a.a.a.b invoke() {
            o.a.a.a.b adapter = o.a.a.a.b.f();
            adapter.a(R.layout.file_item, new o.a.a.a.c<File>() {
				@Override
                public void a(File data, o.a.a.a.g.b<o.a.a.a.g.b<?>> binder) {
                    // Highlights the row of the currently opened directory.
                    final class OnBindCallback implements o.a.a.a.g.b.a<View> {
                        @Override
                        public void a(View itemView) {
                            String currentPath = currentDir != null ? currentDir.getAbsolutePath() : null;
                            File file = data;
                            boolean somethingIs = Intrinsics.areEqual(currentPath, file.getAbsolutePath());
                            if (somethingIs) {
                                TypedValue typed = new TypedValue();
                                Context context = FilePickerDialog.this.m();
                                if (context != null) {
                                    Resources.Theme theme = context.getTheme();
                                    if (theme != null) {
                                        theme.resolveAttribute(R.attr.colorPrimary, typed, true);
                                    }
                                }

                                itemView.setBackgroundColor(typed.data);
                            } else {
                                itemView.setBackgroundResource(R.drawable.spinner_bg);
                            }

                        }
                    }

                    final class OpenClickListener implements View.OnClickListener {
                        @Override
                        public void onClick(View it) {
                            currentDir = data;
                            getAdapter().d();
                        }
                    }

                    binder.a(R.id.txtTitle, data.getName());
                    binder.a(R.id.file_item, new OpenClickListener());
                    binder.a(R.id.file_item, new OnBindCallback());
                }
            });
            return adapter;
        }

    }

}
