/*
 * Capture event holding a progress value and an optional recognition warning.
 */
package com.mitavik.mobile.uicomponents.internal.scenario.data

import com.mitavik.mobile.rtr.IRecognitionService

internal class DataCaptureProgress(
    val progress: Float,
    val warning: IRecognitionService.Warning?): DataCaptureEvent()
