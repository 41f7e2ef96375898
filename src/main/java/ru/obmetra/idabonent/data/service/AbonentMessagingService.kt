/*
 * Receives Firebase push messages for the support chat and turns them into a badge count and a
 * chat notification. handleIntent lets the base class handle the intent first. It then copies the
 * intent's extras into a string map and, for problem-solution and chat-message events, passes that
 * map to updateBadgeCounter. updateBadgeCounter stores the count, broadcasts it locally and sets
 * the launcher badge. onMessageReceived acts on the same event names, and onNewToken stores each
 * refreshed push token.
 */
package ru.obmetra.idabonent.data.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import me.leolin.shortcutbadger.ShortcutBadger
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.feature.support.activity.SelectSupportActivity
import ru.obmetra.idabonent.presentation.utils.extensions.sendChatProblemSolutionMessage
import ru.obmetra.idabonent.presentation.utils.preferences.BadgeSupportPreferencesUtils
import ru.obmetra.idabonent.presentation.utils.preferences.SessionPreferencesUtils

class AbonentMessagingService : FirebaseMessagingService() {

    companion object {

        private const val BADGE_KEY = "badge"

        private const val EVENT_KEY = "event"

        private const val MESSAGE_KEY = "text"

        private const val PROBLEM_SOLUTION_EVENT = "PROBLEM_SOLUTION_EVENT"

        private const val CHAT_MESSAGE = "CHAT_MESSAGE"

        /**
         * The id is fixed, so each new chat notification replaces the one still shown.
         */
        private const val NOTIFY_ID = 684
    }

    private val idChannel: String by lazy { getString(R.string.message_channel_id) }

    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
        intent?.let {
            // Extras that are not strings are read as empty text rather than null.
            val data = intent.extras?.keySet()?.associateWith { key ->
                intent.extras?.getString(key).orEmpty()
            }.orEmpty().toMutableMap()

            val event = data[EVENT_KEY]

            // A missing or empty event leaves the badge untouched, and any other event value also
            // changes nothing below.
            if (event.isNullOrEmpty()) return

            when (event) {
                PROBLEM_SOLUTION_EVENT -> updateBadgeCounter(data).also {
                    return
                }

                CHAT_MESSAGE -> updateBadgeCounter(data)
            }
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        val data = remoteMessage.data

        val messageText = data[MESSAGE_KEY]

        when (data[EVENT_KEY]) {
            PROBLEM_SOLUTION_EVENT -> sendChatProblemSolutionMessage(this)
            // A chat message without a text key shows nothing. A text that is present but empty
            // still shows, with the send-file string as its body.
            CHAT_MESSAGE -> if (messageText != null) {
                val defaultSound =
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

                val builder = NotificationCompat.Builder(this, idChannel)
                    .setContentTitle(getString(R.string.chat_message_push_title))
                    .setContentText(
                        when (!TextUtils.isEmpty(messageText)) {
                            // Long messages are cut to 150 characters
                            true -> if (messageText.length > 150) {
                                // Example: a 200-character text shows its first 150 characters
                                // plus three dots, 153 in all, while the expanded big-text view
                                // keeps the full 200.
                                messageText.substring(0, 150) + "..."
                            } else {
                                messageText
                            }
                            else -> getString(R.string.notification_send_file)
                        }
                    )
                    .setStyle(NotificationCompat.BigTextStyle().bigText(messageText))
                    .setAutoCancel(true)
                    .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                    .setSound(defaultSound)
                    .setContentIntent(SelectSupportActivity.getPendingIntent(this))

                builder.setColor(ContextCompat.getColor(this, R.color.color_primary))
                builder.setSmallIcon(R.mipmap.ic_message_notification)
                val notification = builder.build()

                val mNotificationManager =
                    getSystemService(NOTIFICATION_SERVICE) as NotificationManager

                // Channels are only needed from Android O, and this channel's id must match the
                // one given to the builder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val chan = NotificationChannel(
                        idChannel,
                        getString(R.string.app_name),
                        NotificationManager.IMPORTANCE_DEFAULT
                    )
                    mNotificationManager.createNotificationChannel(chan)
                }

                mNotificationManager.notify(NOTIFY_ID, notification)
            }
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)

        SessionPreferencesUtils.savePushTokenKey(this, token)
    }

    fun updateBadgeCounter(data: Map<String, String>) {
        val badgeCount = data[BADGE_KEY]

        // A missing or empty badge value leaves the stored count and the launcher badge as they
        // are.
        if (badgeCount.isNullOrEmpty()) return

        // Example: badge "3" gives 3; a non-numeric value makes toInt throw NumberFormatException.
        val count = badgeCount.toInt()

        BadgeSupportPreferencesUtils.save(this, count)

        // The count goes out as an extra on an in-process local broadcast with this action.
        LocalBroadcastManager.getInstance(this).sendBroadcast(
            Intent("ID_SIM_ACTION_MESSAGE").putExtra("ID_SIM_EXTRA_MESSAGE_COUNT", count)
        )

        // The launcher badge is only set where ShortcutBadger supports it; elsewhere the count is
        // still saved and broadcast.
        if (ShortcutBadger.isBadgeCounterSupported(this)) {
            ShortcutBadger.applyCount(this, count)
        }
    }
}
