package unnamed

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/** Whether the app may post notifications. */
object NotificationPermissionChecker {
    fun isEnabled(context: Context): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()
}
