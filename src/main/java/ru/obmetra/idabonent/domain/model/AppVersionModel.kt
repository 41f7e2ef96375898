/*
 * Immutable app version settings; @Parcelize makes it Parcelable, so it can be passed in Android
 * Bundles and Intents.
 */
package ru.obmetra.idabonent.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AppVersionModel(
    val androidAppVersionCurrent: String,
    val androidAppVersionMin: String,
    val appVersionControl: Boolean,
) : Parcelable
