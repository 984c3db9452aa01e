/*
 * Shows one notification in a dialog: its title, its message rendered from HTML in a scrollable
 * text view, and one action button. Factory.create stores the notification and an optional
 * callback, and the button passes the notification to that callback before dismissing the dialog.
 * The button is hidden when the notification's link is blank, and relabelled "VISIT LINK" for
 * notifications of type Announcement. Views are found through findCachedView, whose cache is
 * cleared when the view is destroyed.
 */
package com.brabetor.ltq.dialogs;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.puretv.R;
import com.brabetor.ltq.settings2.PlayerUtilsKt;

import lib.iptv.core.model.ContentItem;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NotificationDetailFragment extends BaseDialog {
    @NotNull
    public static final Factory Companion = new Factory(null);

    private ContentItem notification;
    /**
     * Optional; when null, the button only dismisses the dialog.
     */
    private Function1<? super ContentItem, Unit> onWatchNow;
    private HashMap viewCache;

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.notification_detail, container, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The two-argument fromHtml with FROM_HTML_MODE_COMPACT exists only from API 24 (N); older
        // releases use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            TextView message = (TextView) findCachedView(R.id.message);
            ContentItem item = this.notification;
            message.setText(Html.fromHtml(item != null ? item.getMessage() : null, Html.FROM_HTML_MODE_COMPACT));
        } else {
            TextView message = (TextView) findCachedView(R.id.message);
            ContentItem item = this.notification;
            message.setText(Html.fromHtml(item != null ? item.getMessage() : null));
        }

        TextView message = (TextView) findCachedView(R.id.message);
        // Lets a message longer than the view scroll inside the TextView itself.
        message.setMovementMethod(new ScrollingMovementMethod());
        TextView title = (TextView) this.findCachedView(R.id.title);
        ContentItem item = this.notification;
        title.setText(item != null ? item.getTitle() : null);
        ((Button) findCachedView(R.id.btnWatchNow)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The notification is passed as it is, and the dialog closes whether or not a
                // callback was set.
                Function1 callback = onWatchNow;
                if (callback != null) {
                    callback.invoke(notification);
                }
                // Allows dismissal even after the host's state has been saved, where a plain
                // dismiss would throw.
                dismissAllowingStateLoss();
            }
        });
        item = this.notification;
        if (item != null) {
            String link = item.getLink();
            // Only an empty or whitespace-only link hides the button; a null link or a missing
            // notification keeps it.
            if (link != null && StringsKt.isBlank(link)) {
                Button button = (Button) findCachedView(R.id.btnWatchNow);
                if (button != null) {
                    PlayerUtilsKt.makeInvisible(button);
                }
                // Returning here skips the Announcement relabel, which would only touch the hidden
                // button.
                return;
            }
        }

        item = this.notification;
        // areEqual also copes with the null type of a missing notification, which never matches.
        if (Intrinsics.areEqual(item != null ? item.getType() : null, "Announcement")) {
            Button button = (Button) findCachedView(R.id.btnWatchNow);
            if (button != null) {
                button.setText("VISIT LINK");
            }
        }

    }

    public static final ContentItem getNotificationOf(NotificationDetailFragment fragment) {
        return fragment.notification;
    }

    public static final Function1 getOnWatchNowOf(NotificationDetailFragment fragment) {
        return fragment.onWatchNow;
    }

    public static final void setNotification(NotificationDetailFragment fragment, ContentItem notification) {
        fragment.notification = notification;
    }

    public static final void setOnWatchNow(NotificationDetailFragment fragment, Function1 onWatchNow) {
        fragment.onWatchNow = onWatchNow;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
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
        public final NotificationDetailFragment create(@NotNull ContentItem notification, @Nullable Function1<? super ContentItem, Unit> onWatchNow) {
            NotificationDetailFragment fragment = new NotificationDetailFragment();
            // Both fields are set before the dialog is shown, so onViewCreated and the button read
            // them when building and handling the view.
            fragment.notification = notification;
            fragment.onWatchNow = onWatchNow;
            return fragment;
        }

        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }
    }
}
