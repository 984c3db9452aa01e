/*
 * Handles a click on one multi-screen tile. It marks that tile as selected, opens a focusable
 * playlist popup centred over the tile, and when a channel is picked, resolves its stream URL and
 * starts it on the selected tile. It reaches the activity's private state only through
 * MultiScreenPlayerAcivity's static accessors.
 */
package com.brabetor.ltq.activity;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.puretv.R;
import com.brabetor.ltq.settings2.PlayerUtilsKt;
import com.brabetor.ltq.view.PlaylistView;

import app.data.local.model.MovieItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.Nullable;

final class ScreenClickListener implements View.OnClickListener {
  final MultiScreenPlayerAcivity.VideoScreen screen;
  final MultiScreenPlayerAcivity activity;

  @Override
  public final void onClick(View it) {
    MultiScreenPlayerAcivity.setSelectedScreen(activity, screen);
    final PopupWindow popupWindow = new PopupWindow(activity);
    View popupView = LayoutInflater.from(activity).inflate(R.layout.playlist_popup, null);
    // Picking a channel in the popup plays it on the selected screen
    ((PlaylistView) popupView.findViewById(R.id.playlistView)).setOnChannelClickListener(new Function1<MovieItem, Unit>() {
      @Override
      public Unit invoke(@Nullable MovieItem channel) {
        // The clicked tile's thumbnail is hidden even when no URL is found, while the URL goes to
        // whichever tile is selected when the channel is picked.
        PlayerUtilsKt.makeGone(screen.getThumbnail());
        MultiScreenPlayerAcivity.VideoScreen selected = MultiScreenPlayerAcivity.getSelectedScreen(activity);
        if (selected != null) {
          String url;
          // A null channel and a null stream URL both become an empty string, which startPlayback
          // treats as nothing to play; the popup is still dismissed.
          if (channel == null || (url = channel.getStreamUrl(MultiScreenPlayerAcivity.getUserInfo(activity),
              MultiScreenPlayerAcivity.getServerInfo(activity),
              MultiScreenPlayerAcivity.getPreferences(activity).getStreamFormat())) == null) {
            url = "";
          }
          selected.setUrlToPlay(url);
        }
        MultiScreenPlayerAcivity.startPlayback(activity, MultiScreenPlayerAcivity.getSelectedScreen(activity));
        popupWindow.dismiss();
        return Unit.INSTANCE;
      }
    });
    popupWindow.setContentView(popupView);
    // Focusable, so the popup receives key input instead of the tiles beneath it.
    popupWindow.setFocusable(true);
    popupWindow.showAtLocation(screen.getFrame(), Gravity.CENTER, 0, 0);
  }

  ScreenClickListener(MultiScreenPlayerAcivity.VideoScreen screen, MultiScreenPlayerAcivity activity) {
    this.screen = screen;
    this.activity = activity;
  }
}
