/*
 * Links billing events to the app's purchase checks. When AppConfig enables it, Companion.init
 * passes the log flag and current user id to DebugConfig. It then registers the one lazily created
 * instance as both the PurchaseManager listener and the DebugConfig callback before starting
 * DebugConfig. In both branches it sets NotificationSettingsNavigator.enabled to false. As a
 * listener, it sends purchase records to the server check through ReqRepo and tells
 * PurchaseManager once VIP info comes back. As a callback, on connection with logging on, it
 * queries subscription details and logs the purchase list.
 */
package com.garnora.chinesia;

import android.content.Context;

import com.android.billingclient.api.BillingResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.quatelix.basiclib.LingoPopApplication;
import com.quatelix.basiclib.dao.UserRepo;
import com.quatelix.basiclib.model.User;
import com.quatelix.basiclib.model.VipInfos;
import com.quatelix.basiclib.utils.LogUtils;
import com.quatelix.basiclib.utils.ReqRepo;

import java.util.List;

import kotlin.Pair;

import unnamed.AppConfig;
import unnamed.DebugConfig;
import kotlin.Lazy;
import kotlin.LazyKt;
import unnamed.NotificationSettingsNavigator;
import kotlin.TuplesKt;
import unnamed.PurchaseManager;
import unnamed.PurchaseRecord;
import unnamed.StringUtils;
import kotlin.Unit;

public final class GooglePayHandler implements DebugConfig.Callback, PurchaseManager.Listener {
   public static final GooglePayHandler.Companion companion = new GooglePayHandler.Companion();
   /**
    * Kotlin's default lazy mode is synchronized, so only one handler is built, on the first
    * getValue.
    */
   public static final Lazy lazyInstance = LazyKt.lazy(GooglePayHandler::lazyInstance$lambda$0);

   public static GooglePayHandler lazyInstance$lambda$0() {
      return new GooglePayHandler();
   }

   public static Unit onGooglePlayState$lambda$2$lambda$1(BillingResult result, List datas) {
      LogUtils.Companion.log("GooglePayHandler", "--> onGooglePlayState() datas = " + datas);
      return Unit.INSTANCE;
   }

   /**
    * A null VipInfos result leaves PurchaseManager unnotified.
    */
   public static Unit onReqPurchaseCheck$lambda$4(String productId, VipInfos vip) {
      if (vip != null) {
         PurchaseManager.Companion.getInstance().onVipLoaded(productId);
      }

      return Unit.INSTANCE;
   }

   public static final Lazy access$getLazyInstance$cp() {
      return lazyInstance;
   }

   @Override
   public void onReqPurchaseCheck(PurchaseRecord thePurchase) {
      LogUtils.Companion.log("GooglePayHandler", "--> onReqPurchaseCheck() thePurchase = " + thePurchase);
      // The check needs a logged-in user and a record whose product id and token are both
      // non-blank. Otherwise the purchase is only logged and no request is sent.
      if (UserRepo.Companion.getInstance().isLoggedIn() && thePurchase != null) {
         String productId = thePurchase.getProductId();
         String token = thePurchase.getPurchaseToken();
         if (!StringUtils.isBlank(productId) && !StringUtils.isBlank(token)) {
            ReqRepo.Companion.getInstance().reqPurchaseCheck(token, productId, thePurchase.getOrderId(), thePurchase.getPackageName(), thePurchase.getTime(), 0, vip -> onReqPurchaseCheck$lambda$4(productId, (VipInfos) vip));
         }
      }

   }

   @Override
   public void onGooglePlayState(boolean isConnected) {
      LogUtils.Companion logUtils = LogUtils.Companion;
      logUtils.log("GooglePayHandler", "--> onGooglePlayState() isConnected = " + isConnected);
      // Subscription details are queried only when config is enabled, billing is connected and
      // logging is on.
      if (AppConfig.isEnabled() && isConnected && logUtils.isEnable()) {
         logUtils.log("GooglePayHandler", "--> onGooglePlayState(), lastSignedInAccount = " + GoogleSignIn.getLastSignedInAccount(LingoPopApplication.getInstance()));
         DebugConfig debugConfig = DebugConfig.Companion.getInstance();
         debugConfig.querySkuDetails(new Pair[]{TuplesKt.to("c801", "subs"), TuplesKt.to("c802", "subs"), TuplesKt.to("c803", "subs"), TuplesKt.to("c804", "subs"), TuplesKt.to("c805", "subs"), TuplesKt.to("chinesia_vip_new_20250627_m_q_y", "subs")}, true, null);
         debugConfig.setPurchasesListener("subs", (result, datas) -> onGooglePlayState$lambda$2$lambda$1((BillingResult) result, (List) datas));
      }

   }

   public static final class Companion {
      public Companion() {
      }

      public final void init(Context context) {
         if (AppConfig.isEnabled()) {
            DebugConfig.Companion debugCompanion = DebugConfig.Companion;
            boolean isLogEnable = LogUtils.Companion.isEnable();
            debugCompanion.setLogEnable(isLogEnable);
            User user = UserRepo.Companion.getInstance().currentUser();
            String userId;
            // A missing user or a null user id falls back to an empty id.
            if (user == null || (userId = user.getUserId()) == null) {
               userId = "";
            }

            debugCompanion.setUserId(userId);
            // The same lazy instance is registered in both places, so purchase events and
            // connection events reach one object.
            PurchaseManager.Companion.getInstance().registerListener(getInstance());
            debugCompanion.getInstance().setCallback(getInstance(), true);
            // Start comes after the log flag, user id and callback are set, so anything start
            // triggers already sees them.
            debugCompanion.start(context);
            NotificationSettingsNavigator.enabled = false;
         } else {
            NotificationSettingsNavigator.enabled = false;
         }

      }

      /**
       * Reads through the static accessor, so every caller shares the single lazy instance.
       */
      public final GooglePayHandler getInstance() {
         return (GooglePayHandler)GooglePayHandler.access$getLazyInstance$cp().getValue();
      }
   }
}
