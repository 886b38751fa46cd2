package unnamed

import android.content.Context
import androidx.core.app.NotificationManagerCompat

object PermissionHelper {
    /** whether this app's notifications are on */
    @JvmStatic
    fun isNotificationEnabled(context: Context): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()
}
