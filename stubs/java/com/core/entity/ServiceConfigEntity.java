// Stand-in for the SingSound (先声) SDK's com.core.entity.ServiceConfigEntity (vendor AAR, not served; members
// obfuscated, kept as UploadLoggerLightUtils calls them): the service settings the SDK is given, holding the
// log address and the switches of what it reports.
package com.core.entity;

public class ServiceConfigEntity {
    private final GingerAppSdkBean appSdk;
    private final GingerDynamicRouteBean dynamicRoute;
    private final GingerSdkBean sdk;
    private final String loggerUrl;

    public ServiceConfigEntity(GingerAppSdkBean appSdk, GingerDynamicRouteBean dynamicRoute, GingerSdkBean sdk, String loggerUrl) {
        this.appSdk = appSdk;
        this.dynamicRoute = dynamicRoute;
        this.sdk = sdk;
        this.loggerUrl = loggerUrl;
    }

    public GingerAppSdkBean a() {
        return appSdk;
    }

    public GingerDynamicRouteBean b() {
        return dynamicRoute;
    }

    public GingerSdkBean c() {
        return sdk;
    }

    /** the log address ("" for the default) */
    public String d() {
        return loggerUrl;
    }

    /** which SDK task messages are reported (4: all) */
    public static class GingerAppSdkBean {
        private final int reportFlag;

        public GingerAppSdkBean(int reportFlag) {
            this.reportFlag = reportFlag;
        }

        public int a() {
            return reportFlag;
        }
    }

    /** which route messages are reported (1 route, 2 settings, 3 SDK tasks, 4 all) */
    public static class GingerDynamicRouteBean {
        private final int reportFlag;

        public GingerDynamicRouteBean(int reportFlag) {
            this.reportFlag = reportFlag;
        }

        public int b() {
            return reportFlag;
        }
    }

    /** whether crashes are sent by themselves (1) */
    public static class GingerSdkBean {
        private final int autoUploadCrash;

        public GingerSdkBean(int autoUploadCrash) {
            this.autoUploadCrash = autoUploadCrash;
        }

        public int a() {
            return autoUploadCrash;
        }
    }
}
