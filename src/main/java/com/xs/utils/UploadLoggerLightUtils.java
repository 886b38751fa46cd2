/*
 * Builds small JSON log messages and POSTs them in the background to a log endpoint, through one
 * process-wide instance that `newInstance` creates and `getInstance` returns. `newInstance` must
 * run first. The `send*` methods check the stored `ServiceConfigEntity` flags, build a JSON body
 * and pass it to `sendMsg`. `sendMsg` runs on a cached thread pool: it installs a hostname
 * verifier and an SSL socket factory as JVM-wide defaults, builds the URL from the identity
 * fields, and writes the body. The identity setters and `setServiceConfigEntity` change state that
 * later sends read when they run.
 */
package com.xs.utils;

import android.os.StrictMode;
import android.text.TextUtils;

import com.core.entity.ServiceConfigEntity;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传轻量级日志
 */
public class UploadLoggerLightUtils {
    private static final String TAG = UploadLoggerLightUtils.class.getSimpleName();
    private static final String mDefaultLoggerUrl = "https://log.client.logsvc.example/bus";//固定地址--线上
    //系统默认的主机名校验
    private static final HostnameVerifier DEFAULT_HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();
    /**
     * Each `sendMsg` call submits one task to this pool, which creates threads as needed, so
     * concurrent sends run in parallel with no ordering between them.
     */
    private ExecutorService mExecutorService = Executors.newCachedThreadPool();
    /**
     * Starts true and only `setServiceConfigEntity` flips it to false, permanently for this
     * instance, so route errors are sent unconditionally until a config has been set.
     */
    private boolean isDefaultBySendErrMsg = true;//未设置灵动配置时默认发送路由错误信息

    /**
     * Stays null until `newInstance` runs, so `getInstance` callers get null before that.
     */
    private static UploadLoggerLightUtils instace = null;//单例
    private ServiceConfigEntity mServiceConfig;
    private String mWarrantId;
    private String mUsertId = "";
    private String mAppKey;
    private String mDeviceId;

    /**
     * The warrant id goes through its setter so null or empty becomes "" from the start, while
     * appKey and deviceId are stored as given, including null.
     */
    private UploadLoggerLightUtils(String appKey, String deviceId, String warrantId) {
        this.mAppKey = appKey;
        this.mDeviceId = deviceId;
        setWarrantId(warrantId);
    }

    /**
     * Returns whatever the last `newInstance` call built, or null if none has run yet.
     */
    public static synchronized UploadLoggerLightUtils getInstance(){
        return instace;
    }

    /**
     * 创建新的实例
     * @param appKey
     * @param deviceId
     * @param warrantId
     */
    public static synchronized void newInstance(String appKey, String deviceId, String warrantId) {
        // Each call replaces the previous instance, so any user id or config set on the old one is
        // lost and must be set again.
        instace = new UploadLoggerLightUtils(appKey, deviceId, warrantId);
    }


    public ServiceConfigEntity getServiceConfigEntity() {
        return mServiceConfig;
    }

    /**
     * Any call, even with null, ends the default error sending; with a null config,
     * `sendRouteErrMsg` then sends nothing because its config branch needs a non-null
     * `mServiceConfig`.
     */
    public void setServiceConfigEntity(ServiceConfigEntity serviceConfig) {
        this.mServiceConfig = serviceConfig;
        isDefaultBySendErrMsg = false;
    }

    /**
     * Null and empty both map to "", so the URL never carries the text "null" for this field.
     */
    public void setWarrantId(String warrantId) {
        this.mWarrantId = TextUtils.isEmpty(warrantId) ? "" : warrantId;
    }

    public void setUsertId(String usertId) {
        this.mUsertId = TextUtils.isEmpty(usertId) ? "" : usertId;
    }

    /**
     * 获取发送到的地址
     * @return
     */
    private String getLoggerUrl() {
        //url + 参数
        String param = String.format("?eid=59&est=59&applicationId=%s&client_type=app&user_id=%s&device_id=%s&warrant_id=%s&t=%s",
                mAppKey,
                mUsertId,
                mDeviceId,
                mWarrantId,
                String.valueOf(System.currentTimeMillis()));
        String url = mDefaultLoggerUrl;
        if (mServiceConfig != null) {
            String configUrl = mServiceConfig.d();
            if (!TextUtils.isEmpty(configUrl)) {
                url = configUrl;
            }
        }
        return url + param;
    }

    /**
     * 是否自动发送崩溃信息
     * @return
     */
    public boolean isAutoUploadCrash() {
        // True only when the config, its `c()` result, and `a()==1` are all present; otherwise
        // false, including before any config is set.
        if (mServiceConfig != null) {
            ServiceConfigEntity.GingerSdkBean gingerSdkBean = mServiceConfig.c();
            if(gingerSdkBean != null) {
                if (gingerSdkBean.a() == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取路由配置中请求的url or 错误接口信息
     *
     * @param url
     * @param err
     * @return
     */
    private JSONObject getRoutErrMsg(String url, String err) {
        // Returns null if building the JSON throws, and each caller treats null as a signal to
        // send nothing.
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("url", url);
            jsonData.put("platform", "android");
            jsonData.put("err", err);
            return jsonData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取路由配置中成功接口信息
     * @param url
     * @param result
     * @return
     */
    private JSONObject getRoutResultMsg(String url, String result) {
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("url", url);
            jsonData.put("platform", "android");
            jsonData.put("result", result);
            return jsonData;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取SDK任务进度信息
     * @return
     */
    private JSONObject getSDKProcessMsg(String msg) {
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("msg", msg);
            jsonData.put("platform", "android");
            return jsonData;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 发送请求信息
     *
     * @param body
     */
    public void sendMsg(JSONObject body) {
        // Returns at once; network errors surface only as printed stack traces on the worker
        // thread, never to the caller.
        mExecutorService
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Rejects empty hostnames and any name listed in
                            // `VERIFY_HOST_NAME_ARRAY`, and otherwise defers to the platform
                            // verifier captured when the class loaded.
                            HostnameVerifier hostnameVerifier = new HostnameVerifier() {
                                @Override
                                public boolean verify(String hostname, SSLSession session) {
                                    if (TextUtils.isEmpty(hostname)) {
                                        return false;
                                    }
                                    return !Arrays.asList(VERIFY_HOST_NAME_ARRAY).contains(hostname)
                                            && DEFAULT_HOSTNAME_VERIFIER.verify(hostname, session);
                                }
                            };

                            // This sets the default for every later `HttpsURLConnection` in the
                            // process, not just this request, and it is set again on each send.
                            HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);

                            // Initialising with null key and trust managers makes the context use
                            // the platform's default managers and trust store.
                            SSLContext sc = SSLContext.getInstance("TLS");
                            sc.init(null, null, new SecureRandom());

                            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());

                            // The URL is built inside the task, so the user id and timestamp are
                            // those current when the task runs, not when `sendMsg` was called.
                            String loggerUrl = getLoggerUrl();

                            URL url = new URL(loggerUrl);
                            // `openConnection` returns an `HttpsURLConnection` for https URLs,
                            // which is an `HttpURLConnection`, so the cast holds for both schemes.
                            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                            // The 5000 ms limit covers only establishing the connection.
                            connection.setConnectTimeout(5000);
                            connection.setDoOutput(true);
                            connection.setDoInput(true);
                            connection.setRequestMethod("POST");
                            connection.setRequestProperty("Accept-Charset", "utf-8");
                            connection.setRequestProperty("ContentType", "utf-8");
                            connection.setRequestProperty("Content-Type", "application/json");

                            // Lifts StrictMode restrictions for this pool thread only, so network
                            // and disk work on it is not flagged.
                            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                            StrictMode.setThreadPolicy(policy);

                            DataOutputStream os = new DataOutputStream(connection.getOutputStream());
                            // `String.valueOf` turns a null body into the text "null", and
                            // `getBytes` encodes with the platform default charset.
                            os.write(String.valueOf(body).getBytes());
                            os.flush();
                            os.close();

                            // Only on a 200 response is the reply read line by line and the
                            // connection disconnected; other status codes skip both.
                            if (connection.getResponseCode() == 200) {
                                InputStreamReader isr = new InputStreamReader(connection.getInputStream());
                                BufferedReader bufferedReader = new BufferedReader(isr);
                                String result = "";
                                String line;
                                while ((line = bufferedReader.readLine()) != null)
                                    result += line + "\n";
                                isr.close();

                                connection.disconnect();
                            }

                        }catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * 发送成功信息
     *
     * @param url
     * @param result
     */
    public void sendRoutResultMsg(String url, String result) {
        // Sends only when the config and its `b()` result exist and `b()` equals 4, so successes
        // are dropped before any config is set.
        if (mServiceConfig != null) {
            ServiceConfigEntity.GingerDynamicRouteBean gingerDynamicRouteBean = mServiceConfig.b();
            if(gingerDynamicRouteBean != null) {
                JSONObject msg = getRoutResultMsg(url, result);
                if(msg == null) {
                    return;
                }
                //4-全部
                if (gingerDynamicRouteBean.b() == 4) {
                    sendMsg(msg);
                }
            }
        }
    }

    /**
     * 发送接口响应错误信息
     *
     * @param url
     * @param err
     */
    public void sendRouteErrMsg(String url, String err) {
        //1-路由配置反馈 2-灵动配置 3-SDK自动任务反馈相关（阶段上传） 4-全部
        JSONObject msg = getRoutErrMsg(url, err);
        if (msg == null) {
            return;
        }
        // With a default flag of true, every error is sent; after a config has been set, `b()`
        // must be 3 or 4, e.g. a flag of 1 drops the message.
        if(isDefaultBySendErrMsg) { //默认情况下发送
            sendMsg(msg);
        } else {
            if (mServiceConfig != null) {
                ServiceConfigEntity.GingerDynamicRouteBean gingerDynamicRouteBean = mServiceConfig.b();
                if(gingerDynamicRouteBean != null) {
                    int flag = gingerDynamicRouteBean.b();
                    if (flag == 3 || flag == 4) {//1-路由配置反馈 2-灵动配置 3-SDK自动任务反馈相关（阶段上传） 4-全部
                        sendMsg(msg);
                    }
                }
            }
        }
    }

    /**
     * 发送SDK任务流程中信息
     *
     * @param msg
     */
    public void sendSDKProcessMsg(String msg) {
        // Progress messages require the config, its `a()` result, and `a()==4`; the JSON is built
        // before that check, so it is discarded when the flag differs.
        if (mServiceConfig != null) {
            ServiceConfigEntity.GingerAppSdkBean gingerAppSdkBean = mServiceConfig.a();
            if(gingerAppSdkBean != null) {
                //1-路由配置反馈 2-灵动配置 3-SDK自动任务反馈相关（阶段上传） 4-全部
                JSONObject jsonObject = getSDKProcessMsg(msg);
                if (jsonObject == null) {
                    return;
                }

                if (gingerAppSdkBean.a() == 4) {
                    sendMsg(jsonObject);
                }
            }
        }
    }

    /**
     * 发送TaskId
     * @param taskId
     */
    public void sendTaskIdMsg(String taskId) {
        // Unlike the other senders, this checks no config flag, so the task id goes out whenever
        // the JSON builds.
        JSONObject jsonObject = getSDKProcessMsg(taskId);
        if (jsonObject == null) {
            return;
        }
        sendMsg(jsonObject);
    }

    //https主机名校验时拒绝的主机名单 暂无
    private final static String[] VERIFY_HOST_NAME_ARRAY = new String[]{
    };
}
