/*
 * Turns each received push message into a system notification that opens MainActivity. The
 * message's "go" data value is passed to MainActivity as the "purpose" extra. The notification's
 * title and body come from the message's notification part, so a message without one gives a
 * notification with no title or text. A refreshed registration token is not used here; it is
 * posted to the Application's messages live data for other code to pick up.
 */
package com.melvitix.ccc.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.melvitix.ccc.R
import com.melvitix.ccc.view.Application.Companion as Application
import com.melvitix.ccc.view.MainActivity

class FirebaseMsgService : FirebaseMessagingService() {

    /**
     * 接收push
     */
    override fun onMessageReceived(msg: RemoteMessage) {
        super.onMessageReceived(msg)

        // The notification is shown even when the message carries no notification part.
        showNotification(msg)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // Kept for the member repository, which sends it to the server with the session.
        Application.getMessages().postValue(token)
    }

    /**
     * 顯示推播
     */
    private fun showNotification(message: RemoteMessage) {
        val intent = Intent(this, MainActivity::class.java)
        // If MainActivity is already in the task, the activities above it are closed and this
        // intent goes to that instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // A missing "go" key yields null, so MainActivity then receives a null "purpose" extra.
        intent.putExtra("purpose", message.data["go"] as String?)

        // The current time in milliseconds, truncated to Int, is both the PendingIntent request
        // code and the notification id. Messages arriving in different milliseconds therefore get
        // separate ids and do not replace each other's notification.
        val requestId = System.currentTimeMillis().toInt()

        // FLAG_IMMUTABLE exists only from API 23, so older devices get FLAG_ONE_SHOT alone.
        // FLAG_ONE_SHOT lets the intent fire only once.
        val pendingIntent = if ( android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
            PendingIntent.getActivity(
                this,
                requestId,
                intent,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            PendingIntent.getActivity(
                this,
                requestId,
                intent,
                PendingIntent.FLAG_ONE_SHOT
            )
        }

        val channelId = getString(R.string.default_notification_channel_id)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.mipmap.ic_notification)
            .setColor(ContextCompat.getColor(baseContext, R.color.colorE69312))
            .setContentTitle(message.notification?.title)
            .setContentText(message.notification?.body)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)

        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // 自 O(Android 8.0) 通知就得要有 Channel 才行
        if ( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O ) {
            // This runs for every message; re-creating an existing channel id is allowed, but the
            // importance given here only applies when the channel is first created.
            val channel = NotificationChannel(
                channelId,
                "CCC 通知",
                NotificationManager.IMPORTANCE_HIGH
            )
            notificationManager.createNotificationChannel(channel)
            notificationBuilder.setChannelId(channelId)
        }

        // Reusing requestId as the id keeps each notification separate in the shade.
        notificationManager.notify(requestId, notificationBuilder.build())
    }
}
