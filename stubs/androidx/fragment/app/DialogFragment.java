// Stand-in for androidx.fragment.app.DialogFragment: an app fragment shown in a Dialog, hosted by a framework android.app.DialogFragment.
package androidx.fragment.app;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;

/**
 * Unlike androidx, subclasses get no onCancel or onDismiss to override, because the framework host
 * keeps those dialog callbacks.
 */
public class DialogFragment extends Fragment {
    public static final int STYLE_NO_TITLE = android.app.DialogFragment.STYLE_NO_TITLE;

    @Override
    android.app.Fragment createHost() {
        Host created = new Host();
        created.fragment = this;
        return created;
    }

    private Host dialogHost() {
        return (Host) host;
    }

    /** Adds this dialog to the manager under the tag; the dialog shows once the fragment starts. */
    public void show(FragmentManager manager, String tag) {
        dialogHost().show(manager.framework(), tag);
    }

    public void dismiss() {
        dialogHost().dismiss();
    }

    public void dismissAllowingStateLoss() {
        dialogHost().dismissAllowingStateLoss();
    }

    public Dialog getDialog() {
        return dialogHost().getDialog();
    }

    public void setCancelable(boolean cancelable) {
        dialogHost().setCancelable(cancelable);
    }

    public void setStyle(int style, int theme) {
        dialogHost().setStyle(style, theme);
    }

    /** Theme of the dialog window, as set by setStyle. */
    public int getTheme() {
        return dialogHost().frameworkTheme();
    }

    /** Builds the window the view goes in: a plain Dialog in getTheme(). */
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return dialogHost().frameworkDialog(savedInstanceState);
    }

    /** Framework dialog fragment that runs an app dialog fragment; public and static so the framework accepts it. */
    public static final class Host extends android.app.DialogFragment {
        DialogFragment fragment;

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            if (fragment == null) {
                fragment = (DialogFragment) restore(this);
            }
        }

        int frameworkTheme() {
            return super.getTheme();
        }

        Dialog frameworkDialog(Bundle savedInstanceState) {
            return super.onCreateDialog(savedInstanceState);
        }

        @Override
        public int getTheme() {
            return fragment.getTheme();
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return fragment.onCreateDialog(savedInstanceState);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            fragment.performCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return fragment.onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            fragment.onViewCreated(view, savedInstanceState);
        }

        /** Like androidx, the dialog's cancel and dismiss callbacks are the fragment's: listeners set in onCreateDialog are dropped. */
        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            Dialog dialog = getDialog();
            if (dialog != null) {
                dialog.setOnCancelListener(null);
                dialog.setOnDismissListener(null);
            }
            super.onActivityCreated(savedInstanceState);
        }

        @Override
        public void onStart() {
            super.onStart();
            fragment.lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
        }

        @Override
        public void onResume() {
            super.onResume();
            fragment.performResume();
        }

        @Override
        public void onPause() {
            fragment.performPause();
            super.onPause();
        }

        @Override
        public void onStop() {
            fragment.lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
            super.onStop();
        }

        @Override
        public void onDestroyView() {
            fragment.onDestroyView();
            super.onDestroyView();
        }

        @Override
        public void onDestroy() {
            fragment.performDestroy();
            super.onDestroy();
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
