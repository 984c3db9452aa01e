package com.brabetor.ltq.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.puretv.R;
import com.brabetor.ltq.ViewIds;
import com.brabetor.ltq.activity.BaseActivity;
import com.brabetor.ltq.browse.help.BaseFragment;
import com.brabetor.ltq.model.DownloadItem;
import com.brabetor.ltq.settings2.AppConfig;
import com.brabetor.ltq.settings2.PlayerUtilsKt;
import com.brabetor.ltq.settings2.SpacingDecoration;
import com.brabetor.ltq.view.FRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import n.w.d.i_2;
import n.w.d.j_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import p.b0;
import p.d0;
import p.e0;
import p.x;
import p.y;
import p.z;

/**
 * Grid of apps fetched from the app store URL. Focusing an item shows its name and description.
 * Clicking launches the app if it is installed and otherwise shows the install dialog.
 */
public final class AppStoreFragment extends BaseFragment {
    /**
     * The adapter is built on the first getAdapter() call and reused after that.
     */
    private final n.d adapterLazy = n.e.a(new AppAdapterFactory());
    
    private HashMap viewCache;

    @SuppressLint("CheckResult")
    private final void loadApps()
    {
        showLoading("Loading Apps..");
        // The request, the response check and the parsing all run inside this Callable. The UI is
        // touched only in the two callbacks below.
        k.a.q_2.a(new Callable<List<DownloadItem>>() {
            @Override
            public final List<DownloadItem> call() {
                String _package;
                z client = new z();
                y.a builder = new y.a(null, 1, null);
                // The form body carries two fields: app_id (this app's package name) and sign.
                x mediaType = x.f.b("multipart/form-data");
                i_2.a(mediaType);
                builder.a(mediaType);
                Context context = AppStoreFragment.this.m();
                if (context != null) {
                    _package = context.getPackageName();
                }
                else {
                    _package = null;
                }
                i_2.a(_package);
                builder.a("app_id", _package);
                BaseActivity activity = AppStoreFragment.this.getHomeActivity();
                // sign falls back to empty when there is no activity or no hash, so the field is
                // always sent.
                String signature = "";
                if (activity != null) {
                    String signatureHash = activity.getSignatureHash();
                    if (signatureHash != null) {
                        signature = signatureHash;
                    }
                }
                builder.a("sign", signature);
                b0.a requestBuilder = new b0.a();
                requestBuilder.b(AppConfig.Companion.getAppStoreUrl());
                requestBuilder.a(builder.a());
                d0 response = client.a(requestBuilder.a()).d();
                if (response.o()) {
                    e0 responseBody = response.a();
                    // AppListTypeToken supplies the generic list type the parser needs. A missing
                    // body passes null to the parser.
                    return (List) new j.b.c.f().a(responseBody != null ? responseBody.l() : null, new AppListTypeToken().b());
                }
                // A response for which o() is false yields an empty list. That list reaches the
                // adapter like a normal result, and only thrown exceptions reach the error
                // callback.
                return new ArrayList<>();
            }
        }).b(k.a.a0.a.b()).a(k.a.t.c.a.a()).a(new k.a.w.c<List<DownloadItem>>() {
            @Override
            public final void a(List<DownloadItem> apps) {
                // Both callbacks hide the loading view, so it never stays up after a load ends.
                AppStoreFragment.this.hideLoading();
                getAdapter().a(apps);
            }
        }, new k.a.w.c<Throwable>() {
            @Override
            public final void a(Throwable error) {
                AppStoreFragment.this.hideLoading();
                // Errors are only printed, and the adapter keeps whatever it held before.
                error.printStackTrace();
            }
        });
    }
    
    @Override
    public void showLoading(@NotNull String message) {
        i_2.c(message, "message");
        // showLoading and hideLoading toggle the same two views in opposite directions. The
        // message is not shown.
        FRecyclerView frecyclerView = (FRecyclerView)findCachedView(ViewIds.recyclerView);
        i_2.b(frecyclerView, "recyclerView");
        PlayerUtilsKt.makeGone(frecyclerView);
        FrameLayout linearLayout = (FrameLayout)findCachedView(ViewIds.progress);
        i_2.b(linearLayout, "progress");
        PlayerUtilsKt.makeVisible(linearLayout);
    }
    
    @Override
    public void hideLoading() {
        FrameLayout linearLayout = (FrameLayout)findCachedView(ViewIds.progress);
        i_2.b(linearLayout, "progress");
        PlayerUtilsKt.makeGone(linearLayout);
        FRecyclerView frecyclerView = (FRecyclerView)findCachedView(ViewIds.recyclerView);
        i_2.b(frecyclerView, "recyclerView");
        PlayerUtilsKt.makeVisible(frecyclerView);
    }
    
    @Override
    @Nullable
    public View a(@NotNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        i_2.c(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_apps, viewGroup, false);
    }
    
    @Override
    public void a(@NotNull View view, @Nullable Bundle bundle) {
        i_2.c(view, "view");
        super.a(view, bundle);
        TextView textView = (TextView)findCachedView(ViewIds.txtTitle);
        i_2.b(textView, "txtTitle");
        String appName = a(R.string.app_name);
        // An app name X gives the title "X APP STORE".
        String appsTitle = String.format("%s APP STORE", Arrays.copyOf(new Object[] { appName }, 1));
        i_2.b(appsTitle, "java.lang.String.format(this, *args)");
        textView.setText(appsTitle);
        FRecyclerView recyclerView = (FRecyclerView)findCachedView(ViewIds.recyclerView);
        i_2.b(recyclerView, "recyclerView");
        recyclerView.setLayoutManager(new GridLayoutManager(m(), 3));
        int dimensionPixelSize = A().getDimensionPixelSize(R.dimen._2sdp);
        ((FRecyclerView)findCachedView(ViewIds.recyclerView)).a(new SpacingDecoration(dimensionPixelSize, 0, 2, null));
        FRecyclerView recyclerView2 = (FRecyclerView)findCachedView(ViewIds.recyclerView);
        i_2.b(recyclerView2, "recyclerView");
        recyclerView2.setAdapter(getAdapter());
        // Loading starts only after the adapter is attached, so the result always lands in the
        // visible grid.
        loadApps();
    }
    
    private final o.a.a.a.b getAdapter() {
        return (o.a.a.a.b)this.adapterLazy.getValue();
    }
    
    @Override
    public void Y() {
        super.Y();
        clearViewCache();
    }
    
    /**
     * Cache rules match TvGuideFragment2: no root gives null, and null lookups are retried.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View)this.viewCache.get(id);
        if (view == null) {
            View view2 = this.I();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(id);
            this.viewCache.put(id, view);
            return view;
        }
        return view;
    }
    
    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    final class AppAdapterFactory extends j_2 implements n.w.c.a<o.a.a.a.b> {
        
        AppAdapterFactory() {
            super(0);
        }
        
        @Override
        public final o.a.a.a.b a() {
            o.a.a.a.b adapter = o.a.a.a.b.f();
            adapter.a(R.layout.app_item, new o.a.a.a.c<DownloadItem>() {
                @Override
                public final void a(final DownloadItem item, o.a.a.a.g.b<o.a.a.a.g.b<?>> holder) {
                    holder.a(R.id.image, new AppImageInjector(item));
                    holder.a(R.id.app_item, new o.a.a.a.g.b.a<View>() {
                        @Override
                        public final void a(final View itemView) {
                            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                @Override
                                public final void onFocusChange(View v, boolean hasFocus) {
                                    // The focus state and factor 1.05 go to the shared visibility
                                    // action on every change, whether focus is gained or lost.
                                    PlayerUtilsKt.getVisibilityAction().a(v, Boolean.valueOf(hasFocus), Float.valueOf(1.05f));
                                    // Title and description change only on gaining focus.
                                    // txtDescription may be absent, while txtTitle is assumed
                                    // present.
                                    if (itemView.hasFocus()) {
                                        TextView textView = (TextView) AppStoreFragment.this.findCachedView(ViewIds.txtDescription);
                                        if (textView != null) {
                                            textView.setText(i.g.k.b.a(item.getDescription(), 63));
                                        }
                                        TextView textView2 = (TextView) AppStoreFragment.this.findCachedView(ViewIds.txtTitle);
                                        i_2.b(textView2, "txtTitle");
                                        textView2.setText(item.getName());
                                    }
                                }
                            });
                        }
                    });
                    holder.a(R.id.app_item, new View.OnClickListener() {
                        @Override
                        public final void onClick(View it) {
                            Context context = AppStoreFragment.this.m();
                            // With no context the click falls through to the install dialog.
                            if (context != null && PlayerUtilsKt.isAppInstalled(context, item.getPackageName())) {
                                AppStoreFragment appStoreFragment = AppStoreFragment.this;
                                Context fragmentContext = appStoreFragment.m();
                                Intent intent = null;
                                PackageManager packageManager = fragmentContext != null ? fragmentContext.getPackageManager() : null;
                                if (packageManager != null) {
                                    // getLaunchIntentForPackage returns null for a package without
                                    // a launcher entry. That null is still passed on.
                                    intent = packageManager.getLaunchIntentForPackage(item.getPackageName());
                                }
                                appStoreFragment.a(intent);
                                return;
                            }
                            AppStoreFragment appStoreFragment2 = AppStoreFragment.this;
                            DownloadItem downloadItem = item;
                            i_2.b(downloadItem, "data");
                            PlayerUtilsKt.showInstallDialog(appStoreFragment2, downloadItem);
                        }
                    });
                }
            });
            return adapter;
        }
    }
}
