/*
 * Event wrapping an exception passed to the capture callback's error handler.
 */
package com.mitavik.mobile.uicomponents.internal.scenario.image

internal data class ImageCaptureErrorEvent(
    val exception: Exception
) : ImageCaptureEvent()
