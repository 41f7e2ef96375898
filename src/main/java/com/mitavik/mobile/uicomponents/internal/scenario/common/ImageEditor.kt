/*
 * Rotates and crops bitmaps through an imaging core API obtained from the engine. Each instance
 * method opens its own core API and loaded image in nested use blocks, so both are closed once the
 * result bitmap is produced, even if a step throws. The companion cropBitmap takes an API the
 * caller owns, so several crops can share one, and the list-based instance overload delegates to
 * it.
 */
package com.mitavik.mobile.uicomponents.internal.scenario.common

import android.graphics.Bitmap
import android.graphics.Point

import com.mitavik.mobile.rtr.Engine
import com.mitavik.mobile.rtr.IImagingCoreAPI
import com.mitavik.mobile.uicomponents.internal.utils.immutableSize
import com.mitavik.mobile.uicomponents.internal.utils.toPoint
import com.mitavik.mobile.uicomponents.internal.utils.ImmutablePoint
import com.mitavik.mobile.uicomponents.scenario.ImageCaptureScenario.DocumentSize

internal class ImageEditor(
    @JvmField val engine: Engine
) {

    fun rotateBitmap(original: Bitmap, angle: Int): Bitmap {
        // The bitmap is produced inside both use blocks, before they close the image and then the
        // API.
        return engine.createImagingCoreAPI().use { coreApi ->
            coreApi.loadImage(original).use { image ->
                coreApi.createRotateOperation().apply {
                    Angle = angle
                }.apply(image)
                image.toBitmap()
            }
        }
    }

    fun cropBitmap(original: Bitmap, documentBoundary: List<ImmutablePoint>, documentSize: DocumentSize): Bitmap {
        return engine.createImagingCoreAPI().use { coreApi ->
            cropBitmap(original, documentBoundary, documentSize, coreApi)
        }
    }

    /**
     * Runs several operations on one core API, which is closed when the block returns or throws.
     */
    inline fun <T> useApi(block: (IImagingCoreAPI) -> T): T {
        return engine.createImagingCoreAPI().use(block)
    }

    fun cropBitmap(
        original: Bitmap,
        documentBoundary: Array<Point>?,
        documentSize: DocumentSize
    ): Bitmap = engine.createImagingCoreAPI().use { coreApi ->
        coreApi.loadImage(original).use { image ->
            createAndApplyCrop(
                coreApi,
                documentBoundary ?: original.immutableSize.toFullBoundary(),
                documentSize.width,
                documentSize.height,
                image
            )
            image.toBitmap()
        }
    }

    companion object {
        fun cropBitmap(
            original: Bitmap,
            documentBoundary: List<ImmutablePoint>,
            documentSize: DocumentSize,
            coreApi: IImagingCoreAPI
        ): Bitmap {
            // Only the loaded image is closed here; the passed API stays open for its owner.
            return coreApi.loadImage(original).use { image ->
                createAndApplyCrop(
                    coreApi,
                    documentBoundary.map { it.toPoint() }.toTypedArray(),
                    documentSize.width,
                    documentSize.height,
                    image
                )
                image.toBitmap()
            }
        }
    }
}
