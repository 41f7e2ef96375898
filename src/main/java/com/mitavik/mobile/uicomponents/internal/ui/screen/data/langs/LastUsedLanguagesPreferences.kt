/*
 * Persists a recency-ordered set of Language values in private SharedPreferences as one
 * comma-separated string of enum names; add puts new languages in front of the stored ones and
 * trims the result.
 */
package com.mitavik.mobile.uicomponents.internal.ui.screen.data.langs

import android.content.Context
import androidx.annotation.IntRange
import androidx.annotation.Size
import com.mitavik.mobile.rtr.Language

/**
 * Local storage for storing a list of the last used languages.
 */
internal class LastUsedLanguagesPreferences(
    context: Context
) {

    private val sharedPreferences = context.getSharedPreferences("LastUsedLanguages", Context.MODE_PRIVATE)

    /**
     * Get languages that were used last.
     */
    @Size(min = 0)
    fun get(): Set<Language> {
        // A missing value becomes an empty string, whose split yields one blank entry that the
        // filter drops; a stored name that Language does not define makes valueOf throw.
        val languages = sharedPreferences.getString(KEY_LANGUAGES, "").orEmpty()
            .split(",")
            .filter { it.isNotEmpty() }
            .map { Language.valueOf(it) }

        return languages.toSet()
    }

    /**
     * Add languages that were used last.
     */
    fun add(@Size(min = 0) languages: Set<Language>, @IntRange(from = 0) maxCount: Int) {
        val oldLanguages = get()

        // Given languages go first, then stored ones not already present. For example, stored
        // A,B,C plus {C,D} with maxCount 3 saves C,D,A.
        val newLanguages = LinkedHashSet<Language>().apply {
            addAll(languages)
            addAll(oldLanguages)
        }.take(maxCount).joinToString(separator = ",")

        if (newLanguages != sharedPreferences.getString(KEY_LANGUAGES, "")) {
            sharedPreferences.edit().putString(KEY_LANGUAGES, newLanguages).apply()
        }
    }

    companion object {
        private const val KEY_LANGUAGES = "Languages"
    }
}
