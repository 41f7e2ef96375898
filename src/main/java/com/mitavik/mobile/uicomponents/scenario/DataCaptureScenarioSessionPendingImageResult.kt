/*
 * Bundles a captured bitmap with its orientation and its manual-capture flag.
 */
package com.mitavik.mobile.uicomponents.scenario

import android.graphics.Bitmap

class DataCaptureScenarioSessionPendingImageResult(
        val bitmap: Bitmap,
        val orientation: Int,
        val isManual: Boolean
)
