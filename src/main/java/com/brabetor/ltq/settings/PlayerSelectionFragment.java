/*
 * Lets the user choose which media player the app uses. The stored player name in AppPreferences
 * preselects a radio button, and pressing Save writes the checked choice back. The default choice
 * is saved at once. Each external choice first looks up its entry in the list from
 * PlayerUtilsKt.getMediaPlayers, and if that package is not installed, an install dialog opens
 * instead and nothing is saved. Preferences are built lazily on first access, and views are found
 * through a per-fragment id cache that onDestroyView empties.
 */
package com.brabetor.ltq.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import com.puretv.R;
import com.brabetor.ltq.model.DownloadItem;
import com.brabetor.ltq.settings2.AppPreferences;
import com.brabetor.ltq.settings2.PlayerUtilsKt;
import com.brabetor.ltq.ui.help.BaseFragment;

import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PlayerSelectionFragment extends BaseFragment {

    /**
     * Maps view ids to views already found under the root view. It is created on the first lookup
     * and cleared in onDestroyView, so no view from a destroyed hierarchy is handed out later.
     */
    private HashMap _$_findViewCache;
    /**
     * Holds the AppPreferences built on the first getValue(). Deferring creation means
     * getContext() is read on first use rather than in the constructor, when the fragment has no
     * host yet.
     */
    private final Lazy settings;

    /**
     * Static accessor so the click listener can reach the private getSettings().
     */
    public static final AppPreferences getSettingsFrom(PlayerSelectionFragment fragment) {
        return fragment.getSettings();
    }

    public PlayerSelectionFragment() {
        // Supplier for the lazy settings field: it builds AppPreferences from the fragment's
        // context at the time of the call, and Lazy runs it only once.
        final class PreferencesProvider extends Lambda<AppPreferences> implements Function0<AppPreferences> {

            @Override
            @NotNull
            public final AppPreferences invoke() {
                return new AppPreferences(getContext());
            }

            PreferencesProvider() {
                super(0);
            }
        }

        settings = LazyKt.lazy(new PreferencesProvider());
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_player_selection, container, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        // Preselects the button matching the stored name; any other value, null included, falls
        // through to the default button.
        if (Intrinsics.areEqual(getSettings().getPlayerName(), "VLC")) {
            ((RadioGroup)_$_findCachedViewById(R.id.rgpPlayerSelection)).check(R.id.rbVlcPlayer);
        } else if (Intrinsics.areEqual(getSettings().getPlayerName(), "MX")) {
            ((RadioGroup)_$_findCachedViewById(R.id.rgpPlayerSelection)).check(R.id.rbMxPlayer);
        } else {
            ((RadioGroup)_$_findCachedViewById(R.id.rgpPlayerSelection)).check(R.id.rbDefaultPlayer);
        }

        ((Button)_$_findCachedViewById(R.id.btnSave)).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View it) {
                Context context = getContext();
                DownloadItem packageItem = null;
                List packages;
                // The media player list is fetched only while attached; without a context,
                // packages stays null.
                if (context != null) {
                    packages = PlayerUtilsKt.getMediaPlayers(context, "");
                } else {
                    packages = null;
                }

                RadioGroup rgpPlayerSelection = (RadioGroup)_$_findCachedViewById(R.id.rgpPlayerSelection);
                Intrinsics.checkNotNullExpressionValue(rgpPlayerSelection, "rgpPlayerSelection");

                // The default player needs no installed app, so it is saved and confirmed straight
                // away.
                if (rgpPlayerSelection.getCheckedRadioButtonId() == R.id.rbDefaultPlayer) {
                    PlayerSelectionFragment.this.getSettingsFrom(PlayerSelectionFragment.this).setPlayerName("Default");
                    Context toastContext = PlayerSelectionFragment.this.getContext();
                    Intrinsics.checkNotNull(toastContext);
                    Intrinsics.checkNotNullExpressionValue(toastContext, "context!!");
                    PlayerUtilsKt.createToast(toastContext, "INFO", "Changes Saved!", R.drawable.ic_info).show();

                } else {
                    if (rgpPlayerSelection.getCheckedRadioButtonId() == R.id.rbVlcPlayer) {
                        Context installContext = PlayerSelectionFragment.this.getContext();
                        // Without a context the install check is skipped, and control goes on to
                        // save the choice.
                        if (installContext != null) {
                            // VLC is the second entry of the media player list
                            DownloadItem player;
                            String packageName;
                            // packageName stays null when the list was not fetched; otherwise it
                            // is the package of the list entry at index 1.
                            if (packages != null && (player = (DownloadItem)packages.get(1)) != null) {
                                packageName = player.getPackageName();
                            } else {
                                packageName = null;
                            }
                            Intrinsics.checkNotNull(packageName);
                            // When that package is missing, the install dialog is shown for the
                            // same list entry. The return leaves the stored name untouched, so the
                            // previous choice stays in effect.
                            if (!PlayerUtilsKt.isAppInstalled(installContext, packageName)) {
                                PlayerSelectionFragment fragment = PlayerSelectionFragment.this;
                                if (packages != null) {
                                    packageItem = (DownloadItem)packages.get(1);
                                }
                                Intrinsics.checkNotNull(packageItem);
                                PlayerUtilsKt.showInstallDialog(fragment, packageItem);
                                return;
                            }
                        }
                        // Reached when the package is installed, or when there was no context for
                        // the check.
                        PlayerSelectionFragment.this.getSettingsFrom(PlayerSelectionFragment.this).setPlayerName("VLC");
                        Context toastContext = PlayerSelectionFragment.this.getContext();
                        Intrinsics.checkNotNull(toastContext);
                        Intrinsics.checkNotNullExpressionValue(toastContext, "context!!");
                        PlayerUtilsKt.createToast(toastContext, "INFO", "Changes Saved!", R.drawable.ic_info).show();
                    } else {
                        // If no button is checked, none of the three branches match, and nothing
                        // is saved or shown.
                        if (rgpPlayerSelection.getCheckedRadioButtonId() == R.id.rbMxPlayer) {
                            Context installContext = PlayerSelectionFragment.this.getContext();
                            if (installContext != null) {
                                // MX Player is the first entry of the media player list
                                DownloadItem player;
                                String packageName;
                                // Same lookup as the other external branch, but on index 0 of the
                                // list.
                                if (packages != null && (player = (DownloadItem)packages.get(0)) != null) {
                                    packageName = player.getPackageName();
                                } else {
                                    packageName = null;
                                }
                                Intrinsics.checkNotNull(packageName);
                                if (!PlayerUtilsKt.isAppInstalled(installContext, packageName)) {
                                    PlayerSelectionFragment fragment = PlayerSelectionFragment.this;
                                    if (packages != null) {
                                        packageItem = (DownloadItem)packages.get(0);
                                    }
                                    Intrinsics.checkNotNull(packageItem);
                                    PlayerUtilsKt.showInstallDialog(fragment, packageItem);
                                    return;
                                }
                            }
                            PlayerSelectionFragment.this.getSettingsFrom(PlayerSelectionFragment.this).setPlayerName("MX");
                            Context toastContext = PlayerSelectionFragment.this.getContext();
                            Intrinsics.checkNotNull(toastContext);
                            Intrinsics.checkNotNullExpressionValue(toastContext, "context!!");
                            PlayerUtilsKt.createToast(toastContext, "INFO", "Changes Saved!", R.drawable.ic_info).show();
                        } 
                        
                    }
                }
            }
        });
    }

    /**
     * Returns the single AppPreferences instance; the first call creates it through
     * PreferencesProvider.
     */
    private final AppPreferences getSettings() {
        return (AppPreferences)settings.getValue();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearFindViewByIdCache();
    }

    /**
     * Returns the cached view for this id if there is one. Otherwise it runs findViewById under
     * getView() and caches the result. Before the view exists it returns null and stores nothing.
     * A cached null reads back as a miss, so that lookup is simply repeated on the next call.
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
     * Empties the map but keeps it, so the next view hierarchy reuses the same instance.
     */
    public void clearFindViewByIdCache() {
        HashMap cache = _$_findViewCache;
        if (cache != null) {
            cache.clear();
        }
    }
}
