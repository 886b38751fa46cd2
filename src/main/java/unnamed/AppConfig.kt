package unnamed

import android.os.Build
import com.quatelix.basiclib.LingoPopApplication
import java.util.Locale

/** App-wide settings: the backend address, channel, environment and version. */
object AppConfig {
    /** The backend; the system property chinesia.baseUrl sets it, by default this machine. */
    @JvmField
    var baseUrl: String = System.getProperty("chinesia.baseUrl") ?: "http://127.0.0.1:8080"

    /**
     * channel copies this value once, at init. Later changes to appChannel do not reach channel.
     */
    @JvmField
    var appChannel: String = "google"

    /** The channel reported to analytics. */
    @JvmField
    val channel: String = appChannel

    @JvmField
    var isDebugEnv: Boolean = false

    @JvmStatic
    val appVersionName: String
        get() = runCatching {
            // Any failure here yields "", so urlParam can carry an empty version.
            val app = LingoPopApplication.instance
            app.packageManager.getPackageInfo(app.packageName, 0).versionName
        }.getOrNull() ?: ""

    /** The app language (two-letter code), sent with every request. */
    @JvmStatic
    val languageCode: String
        get() = Locale.getDefault().language

    /** Query string the app's H5 pages get: language and version. */
    @JvmStatic
    val urlParam: String
        get() = "lang=$languageCode&version=$appVersionName"

    /** Pages draw under the status bar. */
    @JvmField
    var isImmersiveMode: Boolean = true

    /** Pages pad for the navigation bar themselves. */
    @JvmField
    var adaptNavigationBar: Boolean = false

    /** Whether to ask for an app-store comment (the server decides). */
    @JvmField
    var showAppComment: Boolean = false

    /** The app sells memberships through Google Play (its Play build): GooglePayHandler sets up billing. */
    @JvmField
    var isGooglePlayBilling: Boolean = true

    /**
     * Same value as isGooglePlayBilling.
     */
    @JvmStatic
    fun isEnabled() = isGooglePlayBilling

    /**
     * These never return null; a missing value becomes "".
     */
    @JvmStatic
    fun getDeviceVersion(): String = Build.VERSION.RELEASE ?: ""

    @JvmStatic
    fun getDeviceManufacturer(): String = Build.MANUFACTURER ?: ""

    @JvmStatic
    fun getDeviceModel(): String = Build.MODEL ?: ""
}
