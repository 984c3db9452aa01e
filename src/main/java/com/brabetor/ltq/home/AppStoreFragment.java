/*
 * Shows a three-column grid of apps fetched from a store endpoint and lets the user open or
 * install each one. onViewCreated sets the title, configures the grid, attaches a lazily built
 * SlimAdapter and calls loadApps. loadApps posts this app's package name and signature on an io
 * thread and parses the JSON reply into DownloadItem objects. While the request runs, showLoading
 * hides the grid behind a progress frame, and both the result and error paths call hideLoading on
 * the main thread. Focusing a tile writes its name and description into the header, and clicking
 * it launches the app if installed or otherwise shows the install dialog.
 */
package com.brabetor.ltq.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.Gson;
import com.puretv.R;
import com.brabetor.ltq.activity.BaseActivity;
import com.brabetor.ltq.ui.help.BaseFragment;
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

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class AppStoreFragment extends BaseFragment {
    /**
     * Built by AppAdapterFactory on the first getAdapter() call; the same adapter instance is
     * returned afterwards, also when the view is created again.
     */
    private final Lazy adapterLazy = LazyKt.lazy(new AppAdapterFactory());
    
    /**
     * Maps a boxed view id to the View found under getView(); emptied by clearViewCache in
     * onDestroyView.
     */
    private HashMap viewCache;

    /**
     * Subscription of the app list request, disposed in onDestroyView so the main-thread
     * callbacks, which touch views, stop after the view is gone.
     */
    private Disposable appsDisposable;

    @SuppressLint("CheckResult")
    private final void loadApps()
    {
        showLoading("Loading Apps..");
        // The Callable runs on Schedulers.io() because execute() blocks on the network, and its
        // result is delivered on the main thread where the adapter and views may be touched.
        this.appsDisposable = Single.fromCallable(new Callable<List<DownloadItem>>() {
            @Override
            public final List<DownloadItem> call() throws Exception {
                String packageName;
                OkHttpClient client = new OkHttpClient();
                MultipartBody.Builder builder = new MultipartBody.Builder();
                MediaType mediaType = MediaType.parse("multipart/form-data");
                Intrinsics.checkNotNull(mediaType);
                builder.setType(mediaType);
                // Without an attached context the package name is null and checkNotNull throws
                // inside the Callable, so the error consumer runs instead of the request.
                Context context = AppStoreFragment.this.getContext();
                if (context != null) {
                    packageName = context.getPackageName();
                }
                else {
                    packageName = null;
                }
                Intrinsics.checkNotNull(packageName);
                builder.addFormDataPart("app_id", packageName);
                BaseActivity activity = AppStoreFragment.this.getHomeActivity();
                // Defaults to the empty string when there is no home activity or it returns no
                // signature, so the "sign" part is always sent.
                String signature = "";
                if (activity != null) {
                    String signatureHash = activity.getSignature();
                    if (signatureHash != null) {
                        signature = signatureHash;
                    }
                }
                builder.addFormDataPart("sign", signature);
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(AppConfig.Companion.getAppStoreUrl());
                requestBuilder.post(builder.build());
                // execute() throws on network failure, and that exception reaches the error
                // consumer.
                Response response = client.newCall(requestBuilder.build()).execute();
                if (response.isSuccessful()) {
                    ResponseBody responseBody = response.body();
                    // The body is parsed with AppListTypeToken's type. A null result from
                    // fromJson, as for a null or empty body, is not accepted as a Single value and
                    // reaches the error consumer instead.
                    return (List) new Gson().fromJson(responseBody != null ? responseBody.string() : null, new AppListTypeToken().getType());
                }
                // A response for which isSuccessful() is false yields an empty list. That list reaches the
                // adapter like a normal result, and only thrown exceptions reach the error
                // callback.
                response.close();
                return new ArrayList<>();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<DownloadItem>>() {
            @Override
            public final void accept(List<DownloadItem> apps) {
                // The list replaces the adapter's data as a whole, so an empty list from an
                // unsuccessful status clears the grid.
                AppStoreFragment.this.hideLoading();
                getAdapter().updateData(apps);
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable error) {
                // On error the progress frame is hidden and the grid shown with whatever data it
                // already held; the stack trace is only printed.
                AppStoreFragment.this.hideLoading();
                error.printStackTrace();
            }
        });
    }
    
    @Override
    public void showLoading(@NotNull String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        // The message is checked for null but not shown anywhere; the grid is hidden and the
        // progress frame made visible.
        FRecyclerView recyclerView = (FRecyclerView)findCachedView(R.id.recyclerView);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "recyclerView");
        PlayerUtilsKt.makeGone(recyclerView);
        FrameLayout progress = (FrameLayout)findCachedView(R.id.progress);
        Intrinsics.checkNotNullExpressionValue(progress, "progress");
        PlayerUtilsKt.makeVisible(progress);
    }
    
    @Override
    public void hideLoading() {
        // Reverses showLoading: the progress frame goes first, then the grid becomes visible.
        FrameLayout progress = (FrameLayout)findCachedView(R.id.progress);
        Intrinsics.checkNotNullExpressionValue(progress, "progress");
        PlayerUtilsKt.makeGone(progress);
        FRecyclerView recyclerView = (FRecyclerView)findCachedView(R.id.recyclerView);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "recyclerView");
        PlayerUtilsKt.makeVisible(recyclerView);
    }
    
    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_apps, container, false);
    }
    
    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        TextView title = (TextView)findCachedView(R.id.txtTitle);
        Intrinsics.checkNotNullExpressionValue(title, "txtTitle");
        String appName = getString(R.string.app_name);
        // Example: with app_name "X" the header reads "X APP STORE", until a focused tile
        // overwrites it with that app's name.
        String appsTitle = String.format("%s APP STORE", Arrays.copyOf(new Object[] { appName }, 1));
        Intrinsics.checkNotNullExpressionValue(appsTitle, "java.lang.String.format(this, *args)");
        title.setText(appsTitle);
        FRecyclerView recyclerView = (FRecyclerView)findCachedView(R.id.recyclerView);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "recyclerView");
        // Three columns; the spacing decoration gets the _2sdp dimension in pixels and 0 as its
        // second argument.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen._2sdp);
        ((FRecyclerView)findCachedView(R.id.recyclerView)).addItemDecoration(new SpacingDecoration(dimensionPixelSize, 0));
        recyclerView = (FRecyclerView)findCachedView(R.id.recyclerView);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "recyclerView");
        recyclerView.setAdapter(getAdapter());
        // The request starts only after the adapter is attached, so the result always has an
        // adapter to fill.
        loadApps();
    }
    
    private final SlimAdapter getAdapter() {
        return (SlimAdapter)this.adapterLazy.getValue();
    }
    
    @Override
    public void onDestroyView() {
        // Disposed before super.onDestroyView() and before the cache is cleared, so a late result
        // cannot reach views of a destroyed layout.
        if (this.appsDisposable != null) {
            this.appsDisposable.dispose();
        }
        super.onDestroyView();
        clearViewCache();
    }
    
    /**
     * A miss searches getView() and stores the result, a missing root returns null without
     * caching, and a stored null is searched again on the next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View)this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(id, view);
            return view;
        }
        return view;
    }
    
    @Override
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * Registers one binder for app_item: each DownloadItem gets its image set by AppImageInjector,
     * a focus listener on the tile and a click handler.
     */
    final class AppAdapterFactory extends Lambda<SlimAdapter> implements Function0<SlimAdapter> {
        
        AppAdapterFactory() {
            super(0);
        }
        
        @Override
        public final SlimAdapter invoke() {
            SlimAdapter adapter = SlimAdapter.create();
            adapter.register(R.layout.app_item, new SlimInjector<DownloadItem>() {
                @Override
                public final void onInject(final DownloadItem item, IViewInjector<IViewInjector<?>> holder) {
                    holder.with(R.id.image, new AppImageInjector(item));
                    holder.with(R.id.app_item, new IViewInjector.Action<View>() {
                        @Override
                        public final void action(final View itemView) {
                            // The listener is set on every bind and replaces the one left by the
                            // item previously bound to this recycled view, so item always matches
                            // the tile's current data.
                            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                @Override
                                public final void onFocusChange(View v, boolean hasFocus) {
                                    // The tile zooms by 1.05 on gaining focus and back on losing it.
                                    CardFocusListener.INSTANCE.onFocusChange(v, hasFocus);
                                    // Only the tile that now holds focus, itself or a child,
                                    // updates the header; losing focus leaves the last name and
                                    // description in place.
                                    if (itemView.hasFocus()) {
                                        // The description view is skipped when missing, whereas
                                        // txtTitle must exist or the not-null check throws.
                                        TextView description = (TextView) AppStoreFragment.this.findCachedView(R.id.txtDescription);
                                        if (description != null) {
                                            // The description is parsed as HTML in compact mode,
                                            // so markup in the store data becomes styled text.
                                            description.setText(HtmlCompat.fromHtml(item.getDescription(), Html.FROM_HTML_MODE_COMPACT));
                                        }
                                        TextView title = (TextView) AppStoreFragment.this.findCachedView(R.id.txtTitle);
                                        Intrinsics.checkNotNullExpressionValue(title, "txtTitle");
                                        title.setText(item.getName());
                                    }
                                }
                            });
                        }
                    });
                    holder.clicked(R.id.app_item, new View.OnClickListener() {
                        @Override
                        public final void onClick(View it) {
                            Context context = AppStoreFragment.this.getContext();
                            // Both the install check and the launch intent need a context. Without
                            // one, or when the package is not installed, the install dialog is
                            // shown instead.
                            if (context != null && PlayerUtilsKt.isAppInstalled(context, item.getPackageName())) {
                                AppStoreFragment appStoreFragment = AppStoreFragment.this;
                                Context fragmentContext = appStoreFragment.getContext();
                                Intent intent = null;
                                PackageManager packageManager = fragmentContext != null ? fragmentContext.getPackageManager() : null;
                                if (packageManager != null) {
                                    intent = packageManager.getLaunchIntentForPackage(item.getPackageName());
                                }
                                appStoreFragment.startActivity(intent);
                                return;
                            }
                            // Reached when the app is not installed or no context is attached; the
                            // dialog gets this fragment and the item.
                            PlayerUtilsKt.showInstallDialog(AppStoreFragment.this, item);
                        }
                    });
                }
            });
            return adapter;
        }
    }
}
