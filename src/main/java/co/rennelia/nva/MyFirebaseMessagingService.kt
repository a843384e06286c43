/*
 * Handles Firebase Cloud Messaging events. A new registration token is saved to preferences and,
 * only if a user token is already stored, uploaded to the server on a background coroutine. An
 * incoming message becomes a silent, low-priority notification that opens MainActivity. Its title
 * and body come from the notification payload, then the data payload, then fixed defaults.
 */
package co.rennelia.nva

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.app.NotificationCompat
import co.rennelia.nva.data.PreferencesManager
import co.rennelia.nva.data.RetrofitClient
import co.rennelia.nva.utils.NotificationHelper
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.d("FCM", "New Token: $token")
        
        // 1. Tokenni saqlaymiz
        val preferencesManager = PreferencesManager(applicationContext)
        preferencesManager.saveFcmToken(token)
        
        // 2. Foydalanuvchi tokeni bo'lsa, FCM tokenni serverga yuboramiz
        val userToken = preferencesManager.getToken()
        // The token is uploaded only for a signed-in user. Otherwise the FCM token is only saved
        // locally.
        if (!userToken.isNullOrBlank()) {
            // The scope is not tied to the service's lifecycle, so onNewToken returns at once.
            // Upload failures are logged and not retried.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val apiService = RetrofitClient.apiService
                    apiService.postFcmToken(mapOf("fcm_token" to token))
                    Log.d("FCM", "Token uploaded successfully")
                } catch (e: Exception) {
                    Log.e("FCM", "Failed to upload token: ${e.message}")
                }
            }
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        Log.d("FCM", "Message received from: ${remoteMessage.from}")

        // The Elvis chain tries the notification title, then data["title"], then the default. For
        // example, a data-only message with title "Hi" gives "Hi".
        val title = remoteMessage.notification?.title ?: remoteMessage.data["title"] ?: "NVA Update"
        val body = remoteMessage.notification?.body ?: remoteMessage.data["body"] ?: "Tap to open the app"

        showNotification(title, body)
    }

    private fun showNotification(title: String, body: String) {
        // The millisecond clock truncated to Int gives each notification its own ID, so later
        // notifications don't replace earlier ones.
        val notificationId = System.currentTimeMillis().toInt()

        val intent = Intent(this, MainActivity::class.java).apply {
            // Clearing the task makes a tap start MainActivity on a fresh back stack.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        // Request code 0 with the same Intent means all notifications share one PendingIntent.
        // UPDATE_CURRENT refreshes it, and IMMUTABLE is required from Android 12.
        val pendingIntent = PendingIntent.getActivity(
            this,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // Ovozsiz va titrashsiz bildirishnoma
        val notification = NotificationCompat.Builder(this, NotificationHelper.CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setSound(null)
            .setVibrate(null)
            .setContentIntent(pendingIntent)

        // On Android 8 and later the channel must exist before notify. There, the channel's
        // settings decide sound and vibration, not the builder's null values.
        NotificationHelper.createChannel(this)
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(notificationId, notification.build())
    }
}
