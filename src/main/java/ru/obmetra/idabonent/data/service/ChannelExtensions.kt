package ru.obmetra.idabonent.data.service

import android.content.Context

/**
 * Id of the notification channel for the app's background work, e.g.
 * "ru.obmetra.idabonent.background".
 */
fun Context.idChannelName(): String = "$packageName.background"
