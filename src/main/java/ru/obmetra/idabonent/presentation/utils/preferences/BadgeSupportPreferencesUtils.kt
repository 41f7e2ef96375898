package ru.obmetra.idabonent.presentation.utils.preferences

import android.content.Context

/**
 * Keeps the count of unread support messages shown on the help badge.
 */
object BadgeSupportPreferencesUtils {

    private const val BADGE_PREFERENCES_NAME = "BADGE_SUPPORT_PREFERENCES"
    private const val BADGE_COUNT_KEY = "BADGE_COUNT_KEY"

    /** The stored count, 0 when none was saved. */
    fun get(context: Context): Int =
        context.getSharedPreferences(BADGE_PREFERENCES_NAME, Context.MODE_PRIVATE).getInt(BADGE_COUNT_KEY, 0)

    fun save(context: Context, count: Int) {
        context.getSharedPreferences(BADGE_PREFERENCES_NAME, Context.MODE_PRIVATE)
            .edit()
            .putInt(BADGE_COUNT_KEY, count)
            .apply()
    }

    /** Drops the count once the chat has been read. */
    fun remove(context: Context) {
        context.getSharedPreferences(BADGE_PREFERENCES_NAME, Context.MODE_PRIVATE)
            .edit()
            .remove(BADGE_COUNT_KEY)
            .apply()
    }
}
