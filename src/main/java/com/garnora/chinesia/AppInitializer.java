package com.garnora.chinesia;

import android.app.Application;

import com.quatelix.basiclib.utils.EventMap;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import unnamed.Analytics;
import unnamed.AnalyticsEventHandler;
import unnamed.AppConfig;
import unnamed.AuthInterceptor;
import unnamed.ClientConfigurator;
import unnamed.DefaultArgsMarker;
import unnamed.HeaderInterceptor;
import unnamed.HttpClientFactory;
import unnamed.KeyValueStorage;
import unnamed.LogInterceptor;
import unnamed.NetGlobalConfig;
import unnamed.RetryInterceptor;

public final class AppInitializer {
   public static final AppInitializer.Companion Companion = new AppInitializer.Companion((DefaultArgsMarker)null);

   public final void initialize(Application application) {
      boolean isLogEnable = (Boolean)KeyValueStorage.Companion.get("isLogEnable", Boolean.FALSE);
      HttpClientFactory.Companion clientFactory = HttpClientFactory.Companion;
      OkHttpClient.Builder builder = clientFactory.createBuilder();
      TimeUnit unit = TimeUnit.SECONDS;
      OkHttpClient.Builder clientBuilder = ClientConfigurator.finish(ClientConfigurator.withLogging$default(ClientConfigurator.withRetry(builder.connectTimeout(20L, unit).readTimeout(20L, unit).addInterceptor(new LogInterceptor(isLogEnable, 0L, 0L, 6, null)).addNetworkInterceptor(new HeaderInterceptor()), new RetryInterceptor()), isLogEnable, null, 2, null), new AuthInterceptor());
      Analytics.Companion analytics = Analytics.Companion;
      analytics.init(application);
      NetGlobalConfig.instance.init(AppConfig.baseUrl, application, clientBuilder);
      clientFactory.reset();
      analytics.setChannel(AppConfig.channel);
      EventMap.Builder.register(new AnalyticsEventHandler());
   }

   public static final class Companion {
      public Companion() {
      }

      public final void initialize(Application application) {
         (new AppInitializer()).initialize(application);
      }

      public Companion(DefaultArgsMarker constructorMarker) {
         this();
      }
   }
}
