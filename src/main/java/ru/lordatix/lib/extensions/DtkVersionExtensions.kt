package ru.lordatix.lib.extensions

import android.os.Build

/**
 * Checks if the app is run on Android SDK version O. (Android 8.0)
 */
fun isOreo() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

/**
 * Checks if the app is run on Android SDK version Pie. (Android 9.0)
 */
fun isPie() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P

/**
 * Checks if the app is run on Android SDK version Q. (Android 10.0)
 */
fun isQ() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

/**
 * Checks if the app is run on Android SDK version Lollipop. (Android 5.0)
 */
fun isLollipop() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP

/**
 * Checks if the app is run on Android SDK version Marshmallow. (Android 6.0)
 */
fun isMarshmallow() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

/**
 * Checks if the app is run on Android SDK version Nougat. (Android 7.0)
 */
fun isNougat() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
