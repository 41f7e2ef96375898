/*
 * Event carrying the decoded bitmap, its raw buffer, optional best frames, the frame's relative
 * quality, and the boundary, which is null when none was required or found.
 */
package com.mitavik.mobile.uicomponents.internal.scenario.image

import android.graphics.Bitmap
import com.mitavik.mobile.uicomponents.internal.scenario.common.DocumentBoundaryData
import java.nio.ByteBuffer

internal class ImageCaptureSuccess(
    val bitmap: Bitmap,
    val documentBoundaryData: DocumentBoundaryData?,
    val buffer: ByteBuffer,
    val bestFrames: Array<ByteBuffer>?,
    val relativeQuality: Int,
) : ImageCaptureEvent()
