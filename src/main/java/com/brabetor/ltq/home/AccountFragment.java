/*
 * Shows the signed-in account's username, status and expiry date on a single screen. The account
 * model is resolved lazily on first use. Views are looked up through a small id-to-view cache.
 * That cache is filled while the view exists and emptied in onDestroyView, so it never holds views
 * from a destroyed layout. onViewCreated reads the model once per field and writes the values into
 * three text views.
 */
package com.brabetor.ltq.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.puretv.R;
import com.brabetor.ltq.ui.help.BaseFragment;

import app.shared.core.model.UserInfo;
import app.shared.core.util.DateUtils;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AccountFragment extends BaseFragment {
   @NotNull
   private final Lazy accountLazy = LazyKt.lazy(SessionStoreProvider.INSTANCE);
   private HashMap viewCache;
   @NotNull
   public final UserInfo getAccountModel() {
      return (UserInfo)this.accountLazy.getValue();
   }

   @Override
   public void clearViewCache() {
      HashMap cache = this.viewCache;
      if (cache != null) {
         cache.clear();
      }
   }

   @Override
   @Nullable
   public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      return inflater.inflate(R.layout.fragment_account, container, false);
   }
   /**
    * Returns the cached view for this id, or finds it under the root view and caches it. Before
    * the view exists, or after it is gone, getView() is null and this returns null without caching
    * anything.
    */
   public View findCachedViewById(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(id);
      View root;
      // A miss, which includes an id cached with a null result, falls through to a fresh
      // findViewById.
      if ((View)this.viewCache.get(id) == null) {
         root = this.getView();
         if (root == null) {
            return null;
         }

         view = root.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Empties the cache so a later view does not get views from the old layout.
      this.clearViewCache();
   }

   @Override
   public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      TextView txtUsername = (TextView)this.findCachedViewById(R.id.txtUsername);
      txtUsername.setText(this.getAccountModel().getUsername());
      TextView txtAccountStatus = (TextView)this.findCachedViewById(R.id.txtAccountStatus);
      txtAccountStatus.setText(this.getAccountModel().getStatus());
      // The expiry is in seconds and is multiplied by 1000 before formatting, so 86400 becomes
      // 86400000 milliseconds.
      TextView txtExpiryDate = (TextView)this.findCachedViewById(R.id.txtExpiryDate);
      // The expiry date is stored in seconds; zero or less means no expiry.
      txtExpiryDate.setText(this.getAccountModel().getExpDate() <= 0L ? "Unlimited" : DateUtils.format(this.getAccountModel().getExpDate() * 1000L, "MMMMM dd, yyyy"));
   }
}
