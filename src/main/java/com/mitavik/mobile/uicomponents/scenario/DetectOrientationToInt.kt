/*
 * Converts a value to Int by casting it to Number; null or non-numeric input throws.
 */
package com.mitavik.mobile.uicomponents.scenario

internal val detectOrientationToInt: (Any?) -> Int = { (it as Number).toInt() }
