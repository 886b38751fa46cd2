/*
 * Sets up app-wide services at startup. It reads a stored log flag and builds an OkHttp client
 * builder with 20-second connect and read timeouts and a chain of interceptors. It then
 * initializes analytics and the Net library with the base URL, registers an analytics event
 * handler, and starts the Google Pay handler. Companion.initialize creates a fresh instance and
 * delegates to it.
 */
package com.garnora.chinesia;

import android.app.Application;

import com.drake.net.NetConfig;
import com.quatelix.basiclib.utils.EventMap;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.DefaultConstructorMarker;

import okhttp3.OkHttpClient;

import unnamed.Analytics;
import unnamed.AnalyticsEventHandler;
import unnamed.AppConfig;
import unnamed.AuthInterceptor;
import unnamed.ClientConfigurator;
import unnamed.HeaderInterceptor;
import unnamed.HttpClientFactory;
import unnamed.KeyValueStorage;
import unnamed.LogInterceptor;
import unnamed.RetryInterceptor;

public final class AppInitializer {
   public static final AppInitializer.Companion Companion = new AppInitializer.Companion((DefaultConstructorMarker)null);

   public final void initialize(Application application) {
      // The flag defaults to false when nothing is stored, and the same value drives both
      // LogInterceptor and withLogging.
      boolean isLogEnable = (Boolean)KeyValueStorage.Companion.get("isLogEnable", Boolean.FALSE);
      HttpClientFactory.Companion clientFactory = HttpClientFactory.Companion;
      OkHttpClient.Builder builder = clientFactory.createBuilder();
      TimeUnit unit = TimeUnit.SECONDS;
      // In OkHttp, LogInterceptor is added as an application interceptor and runs once per call.
      // HeaderInterceptor is a network interceptor and runs for each network request, including
      // redirects and retries.
      OkHttpClient.Builder clientBuilder = ClientConfigurator.finish(ClientConfigurator.withLogging(ClientConfigurator.withRetry(builder.connectTimeout(20L, unit).readTimeout(20L, unit).addInterceptor(new LogInterceptor(isLogEnable)).addNetworkInterceptor(new HeaderInterceptor()), new RetryInterceptor()), isLogEnable), new AuthInterceptor());
      Analytics.Companion analytics = Analytics.Companion;
      analytics.init(application);
      NetConfig.INSTANCE.init(AppConfig.baseUrl, application, clientBuilder);
      clientFactory.reset();
      analytics.setChannel(AppConfig.channel);
      EventMap.Builder.register(new AnalyticsEventHandler());
      // Billing setup runs last, after analytics and networking are configured.
      GooglePayHandler.companion.init(application);
   }

   public static final class Companion {
      public Companion() {
      }

      public final void initialize(Application application) {
         (new AppInitializer()).initialize(application);
      }

      public Companion(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }
}
