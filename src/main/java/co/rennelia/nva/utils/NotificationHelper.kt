/*
 * Posts simple auto-cancelling notifications on one app channel and makes sure that channel exists
 * first; showNotification calls createChannel itself, so callers need no setup step or call order.
 */
package co.rennelia.nva.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat

object NotificationHelper {
    const val CHANNEL_ID = "nva_notifications"

    /**
     * Creates the app's channel when it is missing. On Android 8 and later a notification posted
     * on a channel that does not exist is dropped.
     */
    fun createChannel(context: Context) {
        // Channels exist only from API 26; below that NotificationCompat ignores the channel id
        // and nothing is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(
                    NotificationChannel(CHANNEL_ID, "NVA Notifications", NotificationManager.IMPORTANCE_DEFAULT)
                )
            }
        }
    }

    fun showNotification(context: Context, title: String, body: String) {
        createChannel(context)
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)
            .build()
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The id is the current time in milliseconds cut to Int, so a call made in a different
        // millisecond gets its own id and does not replace an earlier notification.
        manager.notify(System.currentTimeMillis().toInt(), notification)
    }
}
