/*
 * Asks for the parental PIN in a dialog and reports success to an optional callback. Save passes
 * the entered text to AppPreferences.checkParentalPin. A wrong PIN clears the field and shows an
 * error on it while the dialog stays open; a correct one invokes the callback with Unit and then
 * dismisses. Close dismisses without calling the callback. The callback is set through
 * Factory.create, and views come from a cache cleared when the view is destroyed.
 */
package com.brabetor.ltq.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.puretv.R;
import com.brabetor.ltq.settings2.AppPreferences;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ParentalCheckFragment extends BaseDialog {
    @NotNull
    public static final ParentalCheckFragment.Factory Companion = new ParentalCheckFragment.Factory(null);
    /**
     * Created on the first Save click with the Context at that moment, then reused for every later
     * check.
     */
    private final Lazy<AppPreferences> validator = LazyKt.lazy(new Function0<AppPreferences>() {
        @NotNull
        public final AppPreferences invoke() {
            return new AppPreferences(getContext());
        }
    });
    /**
     * Receives Unit only after a correct PIN; when null, a correct PIN just closes the dialog.
     */
    private Function1<? super Unit, Unit> onPasswordValidated;
    private HashMap viewCache;

    private final AppPreferences getValidator() {
        return (AppPreferences) this.validator.getValue();
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_parental_check, container, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((Button) findCachedView(R.id.btnSave)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                AppPreferences preferences = getValidator();
                EditText password = (EditText) findCachedView(R.id.etPassword);
                // The whole field text is checked, and what happens next depends only on the
                // boolean result.
                if (!preferences.checkParentalPin(password.getText().toString())) {
                    ((EditText) findCachedView(R.id.etPassword)).setText("");
                    EditText passwordField = (EditText) findCachedView(R.id.etPassword);
                    passwordField.setError("Please enter valid password");
                } else {
                    // The callback runs before dismiss, while the dialog is still attached.
                    Function1 callback = onPasswordValidated;
                    if (callback != null) {
                        callback.invoke(Unit.INSTANCE);
                    }

                    dismiss();
                }

            }
        });
        ((Button) findCachedView(R.id.btnClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                dismiss();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

    public static final Function1 getOnPasswordValidatedOf(ParentalCheckFragment fragment) {
        return fragment.onPasswordValidated;
    }

    public static final AppPreferences getValidatorOf(ParentalCheckFragment fragment) {
        return fragment.getValidator();
    }

    public static final void setOnPasswordValidated(ParentalCheckFragment fragment, Function1 onPasswordValidated) {
        fragment.onPasswordValidated = onPasswordValidated;
    }

    /**
     * Returns the view with this id under the current root and caches it by id, or null while the
     * dialog has no view.
     */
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

    public static final class Factory {
        @NotNull
        public final ParentalCheckFragment create(@Nullable Function1<? super Unit, Unit> onPasswordValidated) {
            ParentalCheckFragment fragment = new ParentalCheckFragment();
            // Uses the same static setter that other code can call to replace the callback later.
            setOnPasswordValidated(fragment, onPasswordValidated);
            return fragment;
        }

        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }
    }
}
