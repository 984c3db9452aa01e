package com.brabetor.ltq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.puretv.R;
import com.brabetor.ltq.settings2.PlayerUtilsKt;

import app.shared.core.model.UserInfo;
import app.shared.core.util.UserSession;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import lib.iptv.core.api.ApiClient;
import lib.iptv.core.api.InvalidLoginException;
import lib.iptv.core.utils.Utils;

import org.jetbrains.annotations.Nullable;

/**
 * The launcher. It signs in with the user LoginActivity put into the session, or with the stored
 * login when there is none, and opens HomeActivity. Home gets the int extra "error" when it has
 * to show an error screen: 1 = no network, 2 = server not accessible (both only with a stored
 * login), 3 = account expired. Without any login, or when the portal refuses the password,
 * LoginActivity opens instead. The playlist and the guide are loaded by HomeActivity.
 */
public final class SplashActivity extends BaseActivity {

    private Disposable loginDisposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_splash);
        // HomeActivity reads the stored login (and the server info stored with it) at once, so it
        // can only open on an error when a login is stored.
        boolean hasStoredLogin = Realm.getDefaultInstance().where(UserInfo.class).findFirst() != null;
        UserInfo user = UserSession.Companion.getUser();
        if (user == null) {
            this.openLogin(null);
        } else if (!Utils.isNetworkAvailable(this)) {
            if (hasStoredLogin) {
                this.openHome(1);
            } else {
                this.openLogin("You are not connected to internet. Please check your network connection");
            }
        } else {
            ((TextView) this.findViewById(R.id.txtStatus)).setText("Signing in...");
            this.loginDisposable = ApiClient.INSTANCE.login(user.getUsername(), user.getPassword())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(info -> this.openHome("Expired".equalsIgnoreCase(info.getStatus()) ? 3 : -1), error -> {
                        if (error instanceof InvalidLoginException) {
                            this.openLogin(error.getMessage());
                        } else if (hasStoredLogin) {
                            this.openHome(2);
                        } else {
                            this.openLogin("Couldn't connect to server. Please try again");
                        }
                    });
        }
    }

    /** Opens the home screen; error -1 passes no extra. */
    private void openHome(int error) {
        Intent intent = new Intent(this, HomeActivity.class);
        if (error != -1) {
            intent.putExtra("error", error);
        }
        this.startActivity(intent);
        this.finish();
    }

    /** Opens the login form, telling the reason when there is one. */
    private void openLogin(@Nullable String message) {
        if (message != null) {
            PlayerUtilsKt.createToast(this, "INFO", message, R.drawable.ic_info).show();
        }
        this.startActivity(new Intent(this, LoginActivity.class));
        this.finish();
    }

    @Override
    protected void onDestroy() {
        if (this.loginDisposable != null) {
            this.loginDisposable.dispose();
        }
        super.onDestroy();
    }
}
