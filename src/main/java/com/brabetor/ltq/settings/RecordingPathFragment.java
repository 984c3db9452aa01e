/*
 * Shows the folder used for recordings and lets the user change it through a file picker dialog,
 * which needs both storage read and write permissions. A click on the change button opens the
 * picker at once when both permissions are granted; otherwise it requests them with code 100.
 * onRequestPermissionsResult opens the picker only if both come back granted, and shows a refusal
 * toast if not. When the picker invokes its callback, the shown path is reread from FilePrefs.
 * Views come from an id cache cleared when the view is destroyed.
 */
package com.brabetor.ltq.settings;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.puretv.R;
import com.brabetor.ltq.settings2.AppConfig;
import com.brabetor.ltq.settings2.PlayerUtilsKt;
import com.brabetor.ltq.dialogs.BaseDialog;
import com.brabetor.ltq.dialogs.FilePickerDialog;
import com.brabetor.ltq.ui.help.BaseFragment;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import shared.core.data.prefs.FilePrefs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RecordingPathFragment extends BaseFragment {

    private HashMap _$_findViewCache;

    /**
     * Static entry point through which the picker callbacks reach the private showCurrentPath.
     */
    public static final void showCurrentPathOf(RecordingPathFragment fragment) {
        fragment.showCurrentPath();
    }

    private final void showCurrentPath() {
        TextView txtCurrentPath = (TextView)_$_findCachedViewById(R.id.txtCurrentPath);
        Intrinsics.checkNotNullExpressionValue(txtCurrentPath, "txtCurrentPath");
        // When no path is saved, the default from AppConfig is shown in its place.
        String path = FilePrefs.INSTANCE.getSelectedPath();
        txtCurrentPath.setText(path == null ? AppConfig.Companion.getDefaultRecordingPath() : path);
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_recording_path, container, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Filled in before any picker can run, so the text shows the stored path from the start.
        showCurrentPath();
        ((Button)_$_findCachedViewById(R.id.btnChangePath)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Context context = getContext();
                Intrinsics.checkNotNull(context);
                // Both permissions must be granted to skip the request; if either is missing,
                // control falls past this block to requestPermissions.
                if (ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                        // Callback handed to the picker: it ignores its Unit argument and
                        // refreshes the path text.
                        final class PathSelectedCallback extends Lambda<Unit> implements Function1<Unit, Unit> {
                            @Override
                            public Unit invoke(Unit it) {
                                Intrinsics.checkNotNullParameter(it, "it");
                                RecordingPathFragment.this.showCurrentPathOf(RecordingPathFragment.this);
                                return Unit.INSTANCE;
                            }

                            PathSelectedCallback() {
                                super(1);
                            }
                        }

                        // Let the user pick a folder and refresh the shown path afterwards
                        BaseDialog dialog = FilePickerDialog.Companion.newInstance(new PathSelectedCallback());
                        FragmentManager childFragmentManager = RecordingPathFragment.this.getChildFragmentManager();
                        Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
                        // Shown as a child of this fragment with no tag. The return keeps the
                        // permission request below from running.
                        dialog.show(childFragmentManager, null);
                        return;
                    }
                }
                // Asks for both permissions with request code 100, which
                // onRequestPermissionsResult matches. The results come back in this array's order:
                // write first, then read.
                RecordingPathFragment.this.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 100);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        boolean hasResults = false;
        // Results for any other request code are ignored.
        if (requestCode == 100) {
            if (!(grantResults.length == 0)) {
                hasResults = true;
            }
            // An empty result counts as a refusal. Otherwise both entries must be granted: index 0
            // is write and index 1 is read, in the order they were requested.
            if (!hasResults || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                Context context = getContext();
                Intrinsics.checkNotNull(context);
                Intrinsics.checkNotNullExpressionValue(context, "context!!");
                PlayerUtilsKt.createToast(context, "INFO", "You can not use recording feature without these permissions", R.drawable.ic_info).show();
                return;
            }
            // Same refresh callback as in the click path, used for the picker opened once
            // permissions arrive.
            final class PathSelectedCallback extends Lambda<Unit> implements Function1<Unit, Unit> {
                @Override
                public Unit invoke(Unit it) {
                    Intrinsics.checkNotNullParameter(it, "it");
                    RecordingPathFragment.this.showCurrentPathOf(RecordingPathFragment.this);
                    return Unit.INSTANCE;
                }

                PathSelectedCallback() {
                    super(1);
                }
            }

            BaseDialog dialog = FilePickerDialog.Companion.newInstance(new PathSelectedCallback());
            FragmentManager childFragmentManager = getChildFragmentManager();
            Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
            dialog.show(childFragmentManager, null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearFindViewByIdCache();
    }

    /**
     * Returns the cached view if present, otherwise the result of findViewById under getView(),
     * stored for later calls. Before the view exists it returns null.
     */
    public View _$_findCachedViewById(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }

    /**
     * Empties the cache so views from a destroyed layout are not returned again.
     */
    public void clearFindViewByIdCache() {
        HashMap cache = _$_findViewCache;
        if (cache != null) {
            cache.clear();
        }
    }
}
