/*
 * Runs the main screen. On creation it checks Play services to decide on casting, and points the
 * shared API client at the portal using the stored user's credentials. It then wires the VPN
 * controls, installs the home fragment, starts a once-a-second clock and asks for a data sync.
 * Content fragments live in R.id.content, and key and VPN events are offered to whichever
 * BaseFragment sits there. Playlist and TV guide syncs run on the IO scheduler and share one
 * lazily built progress dialog; a completed playlist sync chains into the guide sync. The OpenVPN
 * service is bound in onResume and unbound in onPause, and onDestroy disposes subscriptions and
 * stops a running VPN.
 */
package com.brabetor.ltq.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.mediarouter.app.MediaRouteButton;

import com.evernote.android.job.JobManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.puretv.R;
import com.brabetor.core.epg.XmltvHandler;
import com.brabetor.ltq.models.VpnConfig;
import com.brabetor.ltq.ui.help.BaseFragment;
import com.brabetor.ltq.dialogs.AlertDialogFragment;
import com.brabetor.ltq.dialogs.BaseDialog;
import com.brabetor.ltq.dialogs.ProgressDialogFragment;
import com.brabetor.ltq.home.HomeFragment2;
import com.brabetor.ltq.settings2.AppPreferences;
import com.brabetor.ltq.settings2.PlayerUtilsKt;
import com.brabetor.ltq.vpn.VpnDisconnectJob;
import com.brabetor.ltq.vpn.VpnUiLogic;

import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.VpnStatus;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.text.StringsKt;

import lib.iptv.core.api.ApiClient;
import lib.iptv.core.api.ApiService;
import app.data.model.entity.ChannelRepository;
import app.shared.core.model.UserInfo;
import lib.iptv.core.utils.Constants;
import lib.iptv.core.utils.Preferences;
import lib.iptv.core.utils.Utils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Main screen hosting the content fragments, the clock, the cast button and the VPN controls.
 */
public final class HomeActivity extends BaseActivity implements VpnUiLogic.Listener {

    /**
     * Ticker subscription from startClock. It is kept apart from disposables, and onDestroy
     * disposes it on its own.
     */
    private Disposable timerDisposable;

    /**
     * Stays null on TV devices, when Play services are missing, or when Caster.create returns
     * null, so callers of getCastContext and refreshCastButton must allow for null.
     */
    @Nullable
    private com.mradzinski.caster.Caster castContext;

    /**
     * Built in onCreate through initVpnUiLogic. onDestroy and the exit dialog call toggle and
     * release on it, so it must exist before either runs.
     */
    private VpnUiLogic mVpnUiLogic;
    /**
     * Set once in onCreate. While it is false, setCastButtonVisible leaves the button untouched.
     */
    private boolean isPlayServicesAvailable;

    /**
     * Created on the first getViewById call and filled from then on.
     */
    private HashMap<Integer, View> viewCache;

    /**
     * Holds the service from the binder while bound between onResume and onPause. It is null
     * before the first connection and after a disconnect.
     */
    private OpenVPNService vpnService;

    /**
     * Each Lazy field is computed on its first getValue call and then reused for the life of the
     * activity.
     */
    private final Lazy settings$delegate = LazyKt.lazy(() -> new AppPreferences(this));

    private final Lazy progressDialog$delegate = LazyKt.lazy(() -> new ProgressDialogFragment());

    /**
     * First UserInfo row in the default Realm. onCreate and loadTvGuide take the username and
     * password from it.
     */
    private final Lazy userInfo$delegate = LazyKt.lazy(() -> Realm.getDefaultInstance().where(UserInfo.class).findFirst());

    /**
     * First ChannelRepository row. Its getUrl supplies the server part of the TV guide URL.
     */
    private final Lazy serverInfo$delegate = LazyKt.lazy(() -> Realm.getDefaultInstance().where(ChannelRepository.class).findFirst());

    /**
     * Collects the data, guide and VPN config subscriptions. Disposing them in onDestroy stops
     * their callbacks once the activity is gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Used by bindService in onResume. The cast in onServiceConnected expects the service to hand
     * back an OpenVPNService.LocalBinder.
     */
    private final ServiceConnection vpnConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(@NotNull ComponentName className, @NotNull IBinder service) {
            OpenVPNService.LocalBinder binder = (OpenVPNService.LocalBinder) service;
            vpnService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(@NotNull ComponentName name) {
            vpnService = null;
        }
    };

    /**
     * Error code from the launching intent's "error" extra, or -1 when it is absent. It is read
     * only once.
     */
    private final Lazy errorCode$delegate = LazyKt.lazy(() -> getIntent().getIntExtra("error", -1));

    /**
     * Maps getErrorType to a title: 1 is network, 2 is server, 3 is account, and any other value
     * gives an empty string. Because the value is lazy, the type is checked once, so a later
     * change in network state does not update this text.
     */
    private final Lazy errorMessage$delegate = LazyKt.lazy(() -> {
        String message;
        switch (getErrorType()) {
            case 1:
                message = "Network Unavailable";
                break;
            case 2:
                message = "Server Not Accessible";
                break;
            case 3:
                message = "Account Expired";
                break;
            default:
                message = "";
        }

        return message;
    });

    /**
     * Uses the same type mapping as the title and gives the longer explanation for each error,
     * again fixed after the first read.
     */
    private final Lazy errorDescription$delegate = LazyKt.lazy(() -> {
        String description;
        switch (getErrorType()) {
            case 1:
                description = "You are not connected to internet. Please check you network cnnection";
                break;
            case 2:
                description = "Couldn't connect to server. Please try again";
                break;
            case 3:
                description = "Your account is expired. Please try again if your renewed already";
                break;
            default:
                description = "";
        }

        return description;
    });

    /**
     * Comes from the R.bool.isTV resource, so it follows the resource qualifiers of the running
     * device.
     */
    private final Lazy isTV$delegate = LazyKt.lazy(() -> getResources().getBoolean(R.bool.isTV));

    /**
     * Called only from onCreate, after Play services report success. On TV it returns at once, so
     * the button stays hidden and castContext stays null.
     */
    private final void initCast() {
        if (isTv()) return;

        PlayerUtilsKt.makeVisible(this.getViewById(R.id.mediaRouteButton));
        com.mradzinski.caster.Caster caster = com.mradzinski.caster.Caster.create(this);
        this.castContext = caster;
        if (caster != null) {
            caster.setupMediaRouteButton((MediaRouteButton) this.getViewById(R.id.mediaRouteButton), Boolean.valueOf(false));
        }
    }

    /**
     * The activity is passed as the listener, so state changes come back through
     * onVpnStateChanged.
     */
    private final void initVpnUiLogic() {
        VpnUiLogic vpnUiLogic = new VpnUiLogic();
        this.mVpnUiLogic = vpnUiLogic;
        vpnUiLogic.init(this, this);
    }

    private final AppPreferences getSettings() {
        return (AppPreferences) this.settings$delegate.getValue();
    }

    private final ProgressDialogFragment getProgressDialog() {
        return (ProgressDialogFragment) this.progressDialog$delegate.getValue();
    }

    private final ChannelRepository getServerInfo() {
        return (ChannelRepository) this.serverInfo$delegate.getValue();
    }

    private final UserInfo getUserInfo() {
        return (UserInfo) this.userInfo$delegate.getValue();
    }

    public final boolean isVpnRunning() {
        // Reads OpenVPN's global status rather than the bound service, so it answers even while
        // vpnService is null.
        return VpnStatus.isVPNActive();
    }

    /**
     * Cancelable confirmation dialog. Cancel only dismisses; the second button performs the
     * logout.
     */
    public final void showLogoutDialog() {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(fragmentManager);
        builder.setCancelable(true);
        builder.setMessage("Are you sure, you want to logout?");
        builder.setTitle("CONFIRM LOGOUT");
        builder.setButton1("Cancel", (DialogInterface dialog, Integer which) -> {
            if (dialog != null) {
                dialog.dismiss();
            }
            return Unit.INSTANCE;
        });
        builder.setButton2("Logout", (DialogInterface dialog, Integer which) -> {
            if (dialog != null) {
                dialog.dismiss();
            }

            // Logs out through the shared client, then starts the login screen and finishes this
            // activity so back does not return here.
            ApiClient.INSTANCE.logout();
            HomeActivity.this.startActivity(new Intent(HomeActivity.this, LoginActivity.class));
            HomeActivity.this.finish();
            return Unit.INSTANCE;
        });
        builder.show();
    }

    public final void refreshCastButton() {
        // Opens the media route chooser directly, and only when a cast helper was created.
        if (this.castContext != null) {
            ((MediaRouteButton) this.getViewById(R.id.mediaRouteButton)).showDialog();
        }

    }

    public final void showTopBar() {
        PlayerUtilsKt.makeVisible(this.getViewById(R.id.topbar));
    }

    public final void goToSplash() {
        // Sends the user back through the splash flow and finishes this activity.
        this.startActivity(new Intent(this, SplashActivity.class));
        this.finish();
    }

    public final void startClock() {
        // Emits once a second and is observed on the main thread. Each tick rebuilds both the time
        // and the date from Utils.now. onCreate starts it once, and onDestroy disposes whatever
        // timerDisposable holds.
        this.timerDisposable = Observable.interval(1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public final void accept(Long tick) {
                TextView timeView = (TextView) HomeActivity.this.getViewById(R.id.txtTime);
                if (timeView != null) {
                    timeView.post(new Runnable() {
                        @Override
                        public final void run() {
                            TextView view = (TextView) HomeActivity.this.getViewById(R.id.txtTime);
                            if (view != null) {
                                // A time format of 12 selects "hh:mm a", so 14:05 shows as 02:05
                                // PM. Any other setting selects "HH:mm" and shows 14:05.
                                view.setText(Utils.format(Utils.now(), HomeActivity.this.getSettings().getTimeFormat() == 12 ? "hh:mm a" : "HH:mm"));
                            }

                        }
                    });
                }

                TextView dateView = (TextView) HomeActivity.this.getViewById(R.id.txtDate);
                dateView.post(new Runnable() {
                    @Override
                    public final void run() {
                        TextView view = (TextView) HomeActivity.this.getViewById(R.id.txtDate);
                        view.setText(Utils.format(Utils.now(), "MMMMM dd, yyyy"));
                    }
                });
            }
        }, Throwable::printStackTrace);
    }

    @Override
    public void onBackPressed() {
        // Only a BaseFragment in the content slot is asked to handle back.
        Fragment fragment = this.getSupportFragmentManager().findFragmentById(R.id.content);
        // The fragment may handle back; the activity itself never closes here, exit goes through a long press.
        if (fragment instanceof BaseFragment && ((BaseFragment) fragment).onBackPressed()) {
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_home);
        // Casting needs Play services. Any result other than SUCCESS skips initCast and leaves the
        // cast button logic switched off.
        int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this.getApplicationContext());
        boolean available;
        if (result != ConnectionResult.SUCCESS) {
            available = false;
        } else {
            this.initCast();
            available = true;
        }

        this.isPlayServicesAvailable = available;
        // Installs a service bound to this user's stored username and password. This must happen
        // before loadData below, which goes through the same client.
        ApiClient.INSTANCE.setService(ApiService.Companion.create("http://portal.example", this.getUserInfo().getUsername(), this.getUserInfo().getPassword()));
        this.initVpnUiLogic();
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        // The home fragment is not added to the back stack, so it stays the base screen that
        // replaceFragment entries pop back to.
        transaction.replace(R.id.content, new HomeFragment2());
        transaction.commit();
        // The clock and the sync start only after the layout and the fragment exist, because their
        // callbacks touch views and the content fragment.
        this.startClock();
        this.loadData(false);
    }

    @Override
    protected void onDestroy() {
        // Disposing first keeps pending sync callbacks from touching the dialog or fragments
        // during teardown.
        this.disposables.dispose();
        Disposable timer = this.timerDisposable;
        if (timer != null) {
            timer.dispose();
        }

        // A running VPN is toggled off on destroy. Any scheduled disconnect job is cancelled
        // first, because the connection ends here anyway.
        if (this.isVpnRunning()) {
            JobManager.create(this).cancelAllForTag(VpnDisconnectJob.TAG);
            this.mVpnUiLogic.toggle();
        }

        // Release runs whether or not a VPN was active.
        this.mVpnUiLogic.release();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, @NotNull KeyEvent event) {
        Fragment fragment = this.getSupportFragmentManager().findFragmentById(R.id.content);
        // The fragment gets first chance, and a true result consumes the event before the
        // activity's default handling.
        if (fragment instanceof BaseFragment && ((BaseFragment) fragment).onKeyDown(keyCode, event)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyLongPress(int keyCode, @NotNull KeyEvent event) {
        // A long back press is handled before the fragment is asked, so fragments never receive
        // it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.showExitDialog();
            return true;
        } else {
            Fragment fragment = this.getSupportFragmentManager().findFragmentById(R.id.content);
            if (fragment instanceof BaseFragment && ((BaseFragment) fragment).onKeyLongPress(keyCode, event)) {
                return true;
            } else {
                return super.onKeyLongPress(keyCode, event);
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, @NotNull KeyEvent event) {
        Fragment fragment = this.getSupportFragmentManager().findFragmentById(R.id.content);
        if (fragment instanceof BaseFragment && ((BaseFragment) fragment).onKeyUp(keyCode, event)) {
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with bindService in onResume, so the binding lasts only while the activity is in
        // the foreground.
        this.unbindService(this.vpnConnection);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = new Intent(this, OpenVPNService.class);
        // The START_SERVICE action is required when binding. BIND_AUTO_CREATE creates the service
        // if it is not running yet.
        intent.setAction("de.blinkt.openvpn.START_SERVICE");
        this.bindService(intent, this.vpnConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * The dialog is not cancelable, so only its buttons close it. Exit stops a running VPN before
     * finishing.
     */
    public final void showExitDialog() {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(fragmentManager);
        builder.setTitle("CONFIRM EXIT");
        builder.setMessage("Are you sure, you want exit?");
        builder.setCancelable(false);
        builder.setButton1("Cancel", (DialogInterface dialog, Integer which) -> {
            if (dialog != null) {
                dialog.dismiss();
            }
            return Unit.INSTANCE;
        });
        builder.setButton2("Exit", (DialogInterface dialog, Integer which) -> {
            if (HomeActivity.this.isVpnRunning()) {
                HomeActivity.this.mVpnUiLogic.toggle();
            }

            if (dialog != null) {
                dialog.dismiss();
            }

            HomeActivity.this.finish();
            return Unit.INSTANCE;
        });
        builder.show();
    }

    public final boolean isAvailable() {
        return true;
    }

    @Nullable
    public final com.mradzinski.caster.Caster getCastContext() {
        return this.castContext;
    }

    public final int getErrorType() {
        int code = this.getErrorCode();
        // A missing extra (-1) is treated as a network error (1) when no network is available.
        // Otherwise the raw code is returned, so -1 with the network up stays -1 and maps to empty
        // texts.
        return code == -1 && !Utils.isNetworkAvailable(this) ? 1 : code;
    }

    public final int getErrorCode() {
        return ((Number) this.errorCode$delegate.getValue()).intValue();
    }

    @NotNull
    public final String getErrorMessage() {
        return (String) this.errorMessage$delegate.getValue();
    }

    @NotNull
    public final String getErrorDescription() {
        return (String) this.errorDescription$delegate.getValue();
    }

    public final boolean isTv() {
        return (Boolean) this.isTV$delegate.getValue();
    }

    public final void stopLoading() {
        this.getProgressDialog().dismiss();
    }

    public final void hideTopBar() {
        PlayerUtilsKt.makeGone(this.getViewById(R.id.topbar));
    }

    public final void showLoading(@NotNull String message) {
        // Reuses the same progress dialog as the syncs, so stopLoading or a sync finishing will
        // close it.
        this.getProgressDialog().setMessage(message);
        BaseDialog dialog = this.getProgressDialog();
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        dialog.show(fragmentManager, null);
    }

    public final void loadData(boolean forceReload) {
        // A reload happens when more than a day has passed since the last data update and either
        // auto sync is on or no update was ever stored (0), or when the caller forces it. For
        // example, an update 30 hours ago with auto sync off and a nonzero timestamp causes no
        // reload unless forced.
        long nextUpdate = Preferences.Companion.getLastDataUpdate() + TimeUnit.DAYS.toMillis(1L);
        long now = System.currentTimeMillis();
        boolean reloadData = nextUpdate < now && (this.getSettings().isAutoSyncPlaylist() || Preferences.Companion.getLastDataUpdate() == 0L) || forceReload;

        // This guide check only asks whether a day has passed. loadTvGuide applies the auto-sync
        // and never-updated rules itself before fetching.
        nextUpdate = Preferences.Companion.getLastEpgUpdate() + TimeUnit.DAYS.toMillis(1L);
        now = System.currentTimeMillis();
        boolean reloadGuide = true;
        if (nextUpdate >= now) {
            reloadGuide = false;
        }

        if (reloadData) {
            // doOnSubscribe runs on the IO thread chosen by subscribeOn, so showing the dialog is
            // posted to the UI thread.
            this.disposables.add(ApiClient.INSTANCE.loadData().doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public final void accept(Disposable subscription) {
                    HomeActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            HomeActivity.this.getProgressDialog().setMessage("Loading Data...");
                            BaseDialog dialog = HomeActivity.this.getProgressDialog();
                            FragmentManager fragmentManager = HomeActivity.this.getSupportFragmentManager();
                            dialog.show(fragmentManager, null);
                        }
                    });
                }
            }).doOnComplete(new Action() {
                @Override
                public final void run() {
                    HomeActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            HomeActivity.this.getProgressDialog().dismiss();
                            // The shown screen read the store before this sync filled it: its menu entry is opened again.
                            Fragment shown = HomeActivity.this.getSupportFragmentManager().findFragmentById(R.id.content);
                            if (shown instanceof com.brabetor.ltq.browse.TwoColumnFragment && shown.getView() != null) {
                                ((com.brabetor.ltq.browse.TwoColumnFragment) shown).reselectCurrentMenu();
                            }
                        }
                    });
                    // The timestamp is stored only after success. An error leaves it unchanged, so
                    // the next loadData tries again.
                    Preferences.Companion.setLastDataUpdate(System.currentTimeMillis());
                    HomeActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            // The guide load is chained after the playlist with forceReload false,
                            // so it still follows the daily interval and the EPG auto-sync
                            // setting.
                            HomeActivity.this.loadTvGuide(false);
                        }
                    });
                }
            }).doOnError(new Consumer<Throwable>() {
                @Override
                public final void accept(Throwable error) {
                    HomeActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            // On error the dialog is closed, and the subscriber then prints the
                            // stack trace.
                            HomeActivity.this.getProgressDialog().dismiss();
                        }
                    });
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {
            }, Throwable::printStackTrace));
        } else if (reloadGuide) {
            // Reached only when no playlist reload was needed but the guide timestamp is more than
            // a day old.
            this.loadTvGuide(false);
        }

    }

    public final void loadTvGuide(boolean forceReload) {
        long nextUpdate = Preferences.Companion.getLastEpgUpdate() + TimeUnit.DAYS.toMillis(1L);
        long now = System.currentTimeMillis();
        // Same rule as the playlist reload, but it uses the EPG timestamp and the EPG auto-sync
        // setting. A stored 0 always allows a reload once a day has passed since the epoch.
        boolean reload = nextUpdate < now && (this.getSettings().isAutoSyncEpg() || Preferences.Companion.getLastEpgUpdate() == 0L) || forceReload;

        if (reload) {
            // The stored guide is cleared before the new download starts.
            ApiClient.INSTANCE.clearEpg();
            // Fills the format string with the server URL, username and password, in that order,
            // as three arguments.
            String url = String.format(Constants.Companion.getEpgUrlFormat(), Arrays.copyOf(new Object[]{this.getServerInfo().getUrl(), this.getUserInfo().getUsername(), this.getUserInfo().getPassword()}, 3));
            Disposable disposable = new XmltvHandler(url).load().doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public final void accept(Disposable subscription) {
                    HomeActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            // Makes the shared dialog cancelable. The flag stays set on the single
                            // instance for later shows too.
                            HomeActivity.this.getProgressDialog().setCancelable(true);
                            HomeActivity.this.getProgressDialog().setMessage("Updating TV Guide");
                            BaseDialog dialog = HomeActivity.this.getProgressDialog();
                            FragmentManager fragmentManager = HomeActivity.this.getSupportFragmentManager();
                            dialog.show(fragmentManager, null);
                        }
                    });
                }
            }).doOnError(new Consumer<Throwable>() {
                @Override
                public final void accept(Throwable error) {
                    HomeActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            HomeActivity.this.getProgressDialog().dismiss();
                        }
                    });
                }
            }).doOnComplete(new Action() {
                @Override
                public final void run() {
                    HomeActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            HomeActivity.this.getProgressDialog().dismiss();
                        }
                    });
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(item -> {
            }, Throwable::printStackTrace);
            // Added so onDestroy can stop the guide download along with the other work.
            this.disposables.add(disposable);
        }

    }

    public final void setCastButtonVisible(boolean visible) {
        // Does nothing without Play services or on a TV device, where the button is never set up.
        if (this.isPlayServicesAvailable && !this.isTv()) {
            if (visible) {
                PlayerUtilsKt.makeVisible(this.getViewById(R.id.mediaRouteButton));
            } else {
                PlayerUtilsKt.makeGone(this.getViewById(R.id.mediaRouteButton));
            }
        }

    }

    @SafeVarargs
    public final void replaceFragment(@NotNull Fragment fragment, @NotNull Pair<? extends View, String>... sharedElements) {
        // Every navigation hides the cast button, and the entry goes on the back stack so back
        // returns to the previous fragment. Each pair maps a view to its transition name.
        this.setCastButtonVisible(false);
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack(null);
        transaction.replace(R.id.content, fragment);
        Pair<? extends View, String>[] elements = sharedElements;
        int index = 0;

        for (int count = sharedElements.length; index < count; ++index) {
            Pair<? extends View, String> element = elements[index];
            transaction.addSharedElement(element.getFirst(), element.getSecond());
        }

        transaction.commit();
    }

    public final void connectVpn() {
        this.connectVpn(null);
    }

    // The passed config is not used; the VPN config is always fetched again.
    public final void connectVpn(@Nullable VpnConfig config) {
        // Both the VPN user and the password must be non-blank; otherwise only an info toast
        // appears.
        if (!StringsKt.isBlank(this.getSettings().getVpnUser()) && !StringsKt.isBlank(this.getSettings().getVpnPass())) {
            // The config fetch runs as a blocking call on the IO scheduler, and its result is
            // handled on the main thread.
            Disposable disposable = Single.fromCallable(() -> ApiClient.INSTANCE.getVpnConfig()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                @Override
                public final void accept(String vpnConfig) {
                    // A blank config is ignored without any message.
                    if (!StringsKt.isBlank(vpnConfig)) {
                        // The config text goes in as the middle field with empty strings around
                        // it. Credentials are set before toggle, so the connect attempt uses them.
                        HomeActivity.this.mVpnUiLogic.setConfig(new VpnConfig("", vpnConfig, ""));
                        HomeActivity.this.mVpnUiLogic.setCredentials(HomeActivity.this.getSettings().getVpnUser(), HomeActivity.this.getSettings().getVpnPass());
                        HomeActivity.this.mVpnUiLogic.toggle();
                    }
                }
            }, Throwable::printStackTrace);
            this.disposables.add(disposable);
        } else {
            PlayerUtilsKt.createToast(this, "INFO", "Please configure VPN to continue", R.drawable.ic_info).show();
        }
    }

    @Override
    public void onVpnStateChanged(@NotNull VpnStatus.ConnectionStatus level, @NotNull String message) {
        // Connected replaces any scheduled disconnect job with one six hours ahead; cancelling by
        // tag first keeps at most one pending. Not connected cancels the job, and other levels
        // leave it alone. The content fragment's status is cleared in every case.
        Fragment fragment = this.getSupportFragmentManager().findFragmentById(R.id.content);
        BaseFragment fragmentRef = (BaseFragment) (!(fragment instanceof BaseFragment) ? null : fragment);
        this.onVpnStatusReset();
        if (level == VpnStatus.ConnectionStatus.LEVEL_CONNECTED) {
            JobManager.create(this).cancelAllForTag(VpnDisconnectJob.TAG);
            VpnDisconnectJob.Companion.schedule(TimeUnit.HOURS.toMillis(6L));
            PlayerUtilsKt.createToast(this, "INFO", "SS will disconnect in 6 hours", R.drawable.ic_info).show();
        } else if (level == VpnStatus.ConnectionStatus.LEVEL_NOTCONNECTED) {
            JobManager.create(this).cancelAllForTag(VpnDisconnectJob.TAG);
        }

        if (fragmentRef != null) {
            fragmentRef.setStatus("");
        }

    }

    private final void onVpnStatusReset() {
    }

    /**
     * A view found once is returned from the cache after that. A null from findViewById is stored
     * but looks the same as a missing entry, so absent ids are searched again on each call.
     */
    public View getViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public HomeActivity() {
    }
}
