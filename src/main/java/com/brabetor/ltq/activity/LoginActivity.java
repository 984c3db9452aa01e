/*
 * Shows the login form, pre-fills it from remembered credentials, and on a valid submit puts a new
 * UserInfo into the user session, updates the remembered pair according to the remember switch,
 * then starts SplashActivity and closes itself. Every view lookup goes through
 * _$_findCachedViewById, which memoizes findViewById results in a per-activity map, so the layout
 * must be set in onCreate before any lookup. The register button is either hidden or made to open
 * a link, depending on what DateUtils.isValidUrl says about the same literal that is later parsed
 * as that link.
 */
package com.brabetor.ltq.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.puretv.R;
import com.brabetor.ltq.settings2.AppPreferences;
import com.brabetor.ltq.settings2.PlayerUtilsKt;

import app.shared.core.model.UserInfo;
import app.shared.core.util.DateUtils;
import app.shared.core.util.UserSession;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.Nullable;

public final class LoginActivity extends BaseActivity {
  /**
   * Map from view id to the View found for it; it is created on the first lookup and kept for the
   * activity's lifetime.
   */
  private HashMap _$_findViewCache;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must run before any _$_findCachedViewById call, because lookups made before the layout is
    // set find nothing.
    setContentView(R.layout.activity_login);
    TextView txtVersion = (TextView) _$_findCachedViewById(R.id.txtVersion);
    Intrinsics.checkExpressionValueIsNotNull(txtVersion, "txtVersion");
    txtVersion.setText("Version 5.1.0.87 (1662051234) ");
    // The literal checked here is the same one parsed into the view intent below, so the button
    // only opens a link that isValidUrl accepted.
    if (!DateUtils.isValidUrl("null")) {
      TextView btnRegister = (TextView) _$_findCachedViewById(R.id.btnRegister);
      Intrinsics.checkExpressionValueIsNotNull(btnRegister, "btnRegister");
      PlayerUtilsKt.makeInvisible(btnRegister);
    } else {
      TextView btnRegister = (TextView) _$_findCachedViewById(R.id.btnRegister);
      btnRegister.setOnClickListener(new View.OnClickListener() {
        public final void onClick(View it) {
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("null")));
        }
      });
    }
    // A null result means nothing is remembered and the fields stay empty; any non-null pair fills
    // both fields, even when its strings are empty.
    Pair<String, String> savedCredentials = new AppPreferences(this).getRememberedCredentials();
    if (savedCredentials != null) {
      EditText etUsername = (EditText) _$_findCachedViewById(R.id.etUsername);
      etUsername.setText(savedCredentials.getFirst());
      EditText etPassword = (EditText) _$_findCachedViewById(R.id.etPassword);
      etPassword.setText(savedCredentials.getSecond());
    }
    Button btnLogin = (Button) _$_findCachedViewById(R.id.btnLogin);
    btnLogin.setOnClickListener(new View.OnClickListener() {
      public final void onClick(View it) {
        EditText etUsername = (EditText) _$_findCachedViewById(R.id.etUsername);
        Intrinsics.checkExpressionValueIsNotNull(etUsername, "etUsername");
        // Only an empty field is rejected, so a username of spaces passes. The password is checked
        // only once the username is non-empty, so at most one error shows per click.
        if (etUsername.getText().toString().length() == 0) {
          etUsername.setError("Please enter username");
        } else {
          EditText etPassword = (EditText) _$_findCachedViewById(R.id.etPassword);
          Intrinsics.checkExpressionValueIsNotNull(etPassword, "etPassword");
          if (etPassword.getText().toString().length() == 0) {
            etPassword.setError("Please enter password");
          } else {
            // Both fields are copied exactly as typed, with no trimming.
            UserInfo newUserInfo = new UserInfo();
            String username = etUsername.getText().toString();
            newUserInfo.setUsername(username);
            String password = etPassword.getText().toString();
            newUserInfo.setPassword(password);
            Switch chkRemember = (Switch) _$_findCachedViewById(R.id.chkRemember);
            Intrinsics.checkExpressionValueIsNotNull(chkRemember, "chkRemember");
            // Unchecked "remember me" clears any stored credentials
            if (chkRemember.isChecked()) {
              new AppPreferences(LoginActivity.this).setRememberedCredentials(new Pair<String, String>(newUserInfo.getUsername(), newUserInfo.getPassword()));
            } else {
              new AppPreferences(LoginActivity.this).setRememberedCredentials(new Pair<String, String>("", ""));
            }
            // The session user must be set before SplashActivity starts. finish removes the login
            // screen from the back stack, so pressing back does not return here.
            UserSession.Companion.setUser(newUserInfo);
            startActivity(new Intent(LoginActivity.this, SplashActivity.class));
            finish();
          }
        }
      }
    });
  }

  public View _$_findCachedViewById(int id) {
    if (_$_findViewCache == null) {
      _$_findViewCache = new HashMap();
    }
    // A failed lookup stores null under the id, and get returns null for it again, so a missing
    // view is looked up anew on every later call.
    View view = (View) _$_findViewCache.get(id);
    if (view == null) {
      view = findViewById(id);
      _$_findViewCache.put(id, view);
    }
    return view;
  }
}
