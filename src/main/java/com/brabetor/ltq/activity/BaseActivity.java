package com.brabetor.ltq.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.puretv.R;
import com.brabetor.ltq.settings2.AppPreferences;
import com.brabetor.ltq.ui.help.BaseFragment;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base of every screen activity. It applies the colour theme the user picked (AppPreferences
 * defaultTheme, e.g. "blue" -> style AppTheme.Blue) before the views are created, asks for
 * runtime permissions through Dexter, hands D-pad presses to the shown BaseFragment and reports
 * the app's signing certificate hash.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme must be set before super.onCreate inflates anything, so recreate() after a
        // theme change shows the new colours.
        this.setTheme(this.getThemeStyle());
        super.onCreate(savedInstanceState);
    }

    /**
     * Style "AppTheme.<Name>" for the saved theme name ("dark blue" -> AppTheme.DarkBlue). A name
     * without such a style falls back to AppTheme.
     */
    private int getThemeStyle() {
        String saved = new AppPreferences(this).getDefaultTheme();
        StringBuilder name = new StringBuilder();
        for (String word : saved.split("[^A-Za-z0-9]+")) {
            if (!word.isEmpty()) {
                name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1).toLowerCase());
            }
        }
        int style = name.length() > 0 ? this.getResources().getIdentifier("AppTheme." + name, "style", this.getPackageName()) : 0;
        return style != 0 ? style : R.style.AppTheme;
    }

    /**
     * Asks for the given permissions; the listener gets the report, or the rationale request for
     * permissions the user refused before.
     */
    public final void askPermissions(@NotNull MultiplePermissionsListener listener, @NotNull String... permissions) {
        Dexter.withContext(this).withPermissions(permissions).withListener(listener).check();
    }

    /**
     * SHA-256 of the first signing certificate as lower-case hex, or null when the package
     * information carries no signature.
     */
    @Nullable
    public final String getSignature() {
        try {
            PackageInfo info = this.getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * A D-pad press goes first to the top shown BaseFragment's onDpadKeyDown, so a screen can
     * react (e.g. open or close its side menu) before focus moves; if it does not handle the key,
     * normal dispatch follows.
     */
    @Override
    public boolean dispatchKeyEvent(@NotNull KeyEvent event) {
        int keyCode = event.getKeyCode();
        boolean dpad = keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                || keyCode == KeyEvent.KEYCODE_DPAD_CENTER;
        if (dpad && event.getAction() == KeyEvent.ACTION_DOWN) {
            List<Fragment> fragments = this.getSupportFragmentManager().getFragments();
            for (int i = fragments.size() - 1; i >= 0; i--) {
                Fragment fragment = fragments.get(i);
                if (fragment instanceof BaseFragment && fragment.isVisible()) {
                    if (((BaseFragment) fragment).onDpadKeyDown(keyCode, event)) {
                        return true;
                    }
                    break;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
