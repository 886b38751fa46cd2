/*
 * Answers whether the device has a connected active network, and whether that active network is
 * mobile data or Wi-Fi, by querying the system ConnectivityManager on each call. The lazily
 * created singleton holds no state of its own. Every query takes the caller's Context and returns
 * false when the service or the active network info is null.
 */
package com.xs.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtil {
    private static NetWorkUtil instance;

    private NetWorkUtil() {

    }

    /**
     * Creates the instance on first call. The instance carries no fields, so every instance
     * behaves the same.
     */
    public static NetWorkUtil getInstance() {
        if (instance == null) {
            instance = new NetWorkUtil();

        }

        return instance;

    }

    public boolean isConnected(Context context) {
        boolean result = false;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != cm) {
            NetworkInfo netinfo = cm.getActiveNetworkInfo();
            if (null != netinfo){
                // Both the connected flag and the CONNECTED state must agree before it reports
                // true.
                if (netinfo.isConnected() && netinfo.getState() == NetworkInfo.State.CONNECTED) {
                    result = true;
                }
            }

        }
        return result;
    }

    public boolean isMobileNet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }

        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null) {
            return false;
        }
        // Only the active network's type counts, so Wi-Fi with idle mobile data reports false
        // here.
        int type = info.getType();
        if (type == ConnectivityManager.TYPE_MOBILE) {
            return true;
        }
        return false;
    }

    public boolean isWifi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null) {
            return false;
        }
        int type = info.getType();

        return (type == ConnectivityManager.TYPE_WIFI) ? true : false;
    }
}
