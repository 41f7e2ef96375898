package com.mitavik.mobile.uicomponents.internal.utils

import android.os.Build

/**
 * Checks of the Android version the SDK runs on.
 */
internal object SdkVersionUtils {
    @JvmStatic
    fun hasMarshmallow() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    @JvmStatic
    fun hasNougat() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

    @JvmStatic
    fun hasAndroidQ() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
}
