/*
 * Shows the VPN connection state with a connect button and a configure button. updateVpnStatus
 * sets the button caption and status line from the host activity's isVpnRunning. It is called when
 * the view is created, and from SettingsFragment2.setStatus while this screen is in the right pane.
 * Connect delegates to the host activity, and configure opens a VpnConfigDialog as a child dialog.
 */
package com.brabetor.ltq.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.puretv.R;
import com.brabetor.ltq.activity.HomeActivity;
import com.brabetor.ltq.dialogs.BaseDialog;
import com.brabetor.ltq.dialogs.VpnConfigDialog;
import com.brabetor.ltq.ui.help.BaseFragment;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VpnFragment extends BaseFragment {
    private HashMap viewCache;

    /**
     * A non-empty message is shown as given. Either way, the caption follows isVpnRunning: a
     * running VPN gives Disconnect, and a stopped one or a missing host activity gives Connect.
     * The view must already exist, since findCachedView returns null before that.
     */
    public final void updateVpnStatus(@NotNull String message) {
        // An empty message falls back to the current connection state
        if (message.length() == 0) {
            HomeActivity activity = getHomeActivity();
            if (activity != null && activity.isVpnRunning()) {
                message = "VPN Connected";
            } else {
                message = "VPN Disconnected";
            }
        }

        // Example: an empty message with the VPN running yields the caption Disconnect and the
        // status VPN Connected.
        HomeActivity activity = getHomeActivity();
        if (activity != null && activity.isVpnRunning()) {
            Button connectButton = (Button) findCachedView(R.id.btnConnect);
            connectButton.setText("Disconnect");
            TextView statusView = (TextView) findCachedView(R.id.txtVpnStatus);
            statusView.setText(message);
        } else {
            Button connectButton = (Button) findCachedView(R.id.btnConnect);
            connectButton.setText("Connect");
            TextView statusView = (TextView) findCachedView(R.id.txtVpnStatus);
            statusView.setText(message);
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vpn_backup, container, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An empty message makes the initial status text come from the current connection state.
        this.updateVpnStatus("");
        ((Button) this.findCachedView(R.id.btnConnect)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                HomeActivity activity = getHomeActivity();
                if (activity != null) {
                    // Nothing happens when no host activity is attached.
                    activity.connectVpn();
                }

            }
        });
        ((Button) this.findCachedView(R.id.btnConfigure)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // As a child of this fragment, the dialog is managed by this fragment's child
                // fragment manager.
                BaseDialog dialog = new VpnConfigDialog();
                dialog.show(getChildFragmentManager(), null);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void clearViewCache() {
        HashMap cache = this.viewCache;

        if (cache != null) {
            cache.clear();
        }

    }

    /**
     * Returns null until the view exists. After that, each id is looked up once and reused until
     * onDestroyView clears the cache.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View cached = (View) viewCache.get(id);
        View result;
        if (cached == null) {
            View root = getView();
            if (root == null) {
                return null;
            }

            result = root.findViewById(id);
            viewCache.put(id, result);
        } else {
            result = cached;
        }

        return result;
    }
}
