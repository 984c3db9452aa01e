/*
 * Front screen of the parental lock: it shows whether a PIN is set and offers to activate or
 * deactivate it, change the password, or open the category selection. Each of these actions opens
 * a dialog through the child fragment manager. Deactivating and opening categories both go through
 * ParentalCheckFragment first, and its callback then runs the actual action. refreshLockStatus()
 * derives the label, the button text and which buttons are enabled from hasParentalPin(). It runs
 * at view creation and after the activate or deactivate dialogs report back.
 */
package com.brabetor.ltq.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.puretv.R;
import com.brabetor.ltq.settings2.AppPreferences;
import com.brabetor.ltq.browse.TwoColumnFragment;
import com.brabetor.ltq.dialogs.BaseDialog;
import com.brabetor.ltq.ui.dialogs.ChangePasswordDialog;
import com.brabetor.ltq.ui.dialogs.SetPasswordDialog;
import com.brabetor.ltq.dialogs.ParentalCheckFragment;
import com.brabetor.ltq.ui.help.BaseFragment;

import java.util.HashMap;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ParentalMainFragment extends BaseFragment {
    /**
     * Builds AppPreferences lazily from the context at first access; every read and write of the
     * PIN state here goes through this one instance.
     */
    private final kotlin.Lazy<AppPreferences> settings$delegate;
    private java.util.HashMap _$_findViewCache;
    
    public ParentalMainFragment() {
        super();
        settings$delegate = kotlin.LazyKt.lazy(() -> new AppPreferences(getContext()));
    }
    
    @NotNull
    public final AppPreferences getSettings() {
        return settings$delegate.getValue();
    }
    
    /**
     * Called on creation and after each dialog that can change the lock, so the label and buttons
     * follow hasParentalPin().
     */
    private final void refreshLockStatus() {
        // With a PIN, btnSelect and btnChangePass are enabled and btnChangeStatus offers
        // "Deactivate"; without one, both are disabled and it offers "Activate".
        if (getSettings().hasParentalPin()) {
            Button btnChangeStatus = (Button) findCachedViewById(R.id.btnChangeStatus);
            btnChangeStatus.setText("Deactivate");
            TextView txtLockStatus = (TextView) findCachedViewById(R.id.txtLockStatus);
            txtLockStatus.setText("Parental lock is activated");
            Button btnSelect = (Button) findCachedViewById(R.id.btnSelect);
            btnSelect.setEnabled(true);
            Button btnChangePass = (Button) findCachedViewById(R.id.btnChangePass);
            btnChangePass.setEnabled(true);
        } else {
            Button btnChangeStatus = (Button) findCachedViewById(R.id.btnChangeStatus);
            btnChangeStatus.setText("Activate");
            TextView txtLockStatus = (TextView) findCachedViewById(R.id.txtLockStatus);
            txtLockStatus.setText("Parental lock is deactivated");
            Button btnSelect = (Button) findCachedViewById(R.id.btnSelect);
            btnSelect.setEnabled(false);
            Button btnChangePass = (Button) findCachedViewById(R.id.btnChangePass);
            btnChangePass.setEnabled(false);
        }
    }
    
    @Nullable
    @java.lang.Override()
    public android.view.View onCreateView(@NotNull
    android.view.LayoutInflater inflater, @Nullable
    android.view.ViewGroup container, @Nullable
    android.os.Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_parental, container, false);
    }
    
    @java.lang.Override()
    public void onViewCreated(@NotNull
    android.view.View view, @Nullable
    android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets the initial labels and enabled states before any button can be clicked.
        refreshLockStatus();
        ((Button) findCachedViewById(R.id.btnChangeStatus)).setOnClickListener(clicked -> {
            // The branch is chosen at click time, so the same button switches between the two
            // dialogs as the PIN state changes.
            if (getSettings().hasParentalPin()) {
                // Turning the lock off requires the current password and clears it.
                BaseDialog dialog = ParentalCheckFragment.Companion.create(it -> {
                    // The status is re-read afterwards, so the screen shows whatever
                    // hasParentalPin() now reports.
                    getSettings().setParentalPin("");
                    refreshLockStatus();
                    return Unit.INSTANCE;
                });
                FragmentManager fragmentManager = getChildFragmentManager();
                // The tag is null, and each click shows a new dialog instance.
                dialog.show(fragmentManager, null);
            } else {
                // The callback only refreshes the screen; nothing is written to AppPreferences
                // here.
                BaseDialog dialog = SetPasswordDialog.Companion.newInstance(it -> {
                    refreshLockStatus();
                    return Unit.INSTANCE;
                });
                FragmentManager fragmentManager = getChildFragmentManager();
                dialog.show(fragmentManager, null);
            }
        });
        ((Button) findCachedViewById(R.id.btnChangePass)).setOnClickListener(clicked -> {
            // No callback is passed, and refreshLockStatus() is not called after this dialog.
            BaseDialog dialog = new ChangePasswordDialog();
            FragmentManager fragmentManager = getChildFragmentManager();
            dialog.show(fragmentManager, null);
        });
        ((Button) findCachedViewById(R.id.btnSelect)).setOnClickListener(clicked -> {
            // The category screen opens only from the callback, i.e. after ParentalCheckFragment
            // invokes it.
            BaseDialog dialog = ParentalCheckFragment.Companion.create(it -> {
                TwoColumnFragment host = twoColumnFragment();
                if (host != null) {
                    // Replaces this screen in the host; ParentalLockFragment's back handling swaps
                    // in a new ParentalMainFragment again.
                    host.replaceMainContent(new ParentalLockFragment());
                }
                return Unit.INSTANCE;
            });
            FragmentManager fragmentManager = getChildFragmentManager();
            dialog.show(fragmentManager, null);
        });
    }
    
    @java.lang.Override()
    public void onDestroyView() {
        super.onDestroyView();
        // Empties the view cache so that views of the destroyed layout are not returned after the
        // view is recreated.
        clearFindViewByIdCache();
    }
    
    // Looks up views once and caches them until the view is destroyed.
    public View findCachedViewById(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            // Before the view exists or after it is destroyed, null is returned and nothing is
            // cached.
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }
    
    public void clearFindViewByIdCache() {
        HashMap cache = this._$_findViewCache;
        if (cache != null) {
            cache.clear();
        }
    }
}
