/*
 * Supports the result converters with shared geometry. getImageResult brings the detected document
 * boundary into output coordinates, then rebuilds the image from the raw frame through the imaging
 * core, optionally cropping it and always rotating it. The smaller helpers normalize angles, take
 * bounding rects of points, shift fields by an area-of-interest offset and turn rects into
 * quadrangles.
 */
package com.mitavik.mobile.uicomponents.internal.scenario.data.converters

import android.graphics.Point
import android.graphics.Rect
import android.util.Size

import com.mitavik.mobile.rtr.Engine
import com.mitavik.mobile.rtr.IDataCaptureService
import com.mitavik.mobile.uicomponents.internal.scenario.common.toPointArray
import com.mitavik.mobile.uicomponents.internal.scenario.image.ImageBoundaryConverter
import com.mitavik.mobile.uicomponents.internal.utils.size
import com.mitavik.mobile.uicomponents.scenario.DataCaptureScenario
import com.mitavik.mobile.uicomponents.scenario.ImageCaptureScenario

import java.nio.ByteBuffer

import kotlin.math.max
import kotlin.math.min

/**
 * Its id and name are copied onto every text field, and it declares no field infos.
 */
internal val TEXT_DATA_SCHEME = DataCaptureScenario.DataScheme("Text", "Text", null)

internal fun getImageResult(
        frame: ByteBuffer,
        orientation: Int,
        image: ImageCaptureScenario.Result,
        dataAreaOfInterest: Rect?,
        frameAreaOfInterest: Rect?,
        cameraOrientation: Int,
        engine: Engine
): ImageCaptureScenario.Result {

    val bitmapSize = image.originalBitmap.size
    // A camera orientation of 90 or 270 swaps the sides: a 1920x1080 bitmap with orientation 90
    // gives 1080x1920, which is the size passed to loadImage.
    val documentBoundarySize = when (cameraOrientation % 180) {
        90 -> Size(bitmapSize.height, bitmapSize.width)
        else -> Size(bitmapSize.width, bitmapSize.height)
    }

    // This undoes the frame orientation; for example, an orientation of 90 gives a rotation of
    // 270.
    val bitmapAngle = normalizeAngle(-orientation)

    val documentBoundary = image.documentBoundary
            ?.let { ImageBoundaryConverter.rotateDocumentBoundaryData(it, bitmapSize, bitmapAngle).documentBoundary }
            ?.toPointArray()

    // Boundary points are changed in place so they are relative to the data area's top-left
    // corner.
    if (dataAreaOfInterest != null) {
        val dx = dataAreaOfInterest.left
        val dy = dataAreaOfInterest.top
        documentBoundary?.forEach {
            it.x -= dx
            it.y -= dy
        }
    }

    // The bitmap size was read above, before this recycle, and the returned copy gets a new bitmap
    // made from the frame.
    image.originalBitmap.recycle()

    return engine.createImagingCoreAPI().use { coreAPI ->
        coreAPI.loadImage(frame, documentBoundarySize.width, documentBoundarySize.height, cameraOrientation).use { imageDoc ->

            if (frameAreaOfInterest != null) {
                // Before cropping, the frame area is turned into a quadrangle and rotated against
                // the bitmap size by the inverse camera orientation.
                val areaOfInterestBoundary = frameAreaOfInterest
                        .rectToQuadrangle()
                        .let { ImageBoundaryConverter.rotateDocumentBoundaryData(it, bitmapSize, normalizeAngle(-cameraOrientation)) }
                        .documentBoundary
                        .toPointArray()
                coreAPI.createCropOperation().let {
                    it.DocumentBoundary = areaOfInterestBoundary
                    it.apply(imageDoc)
                }
            }

            // Rotation runs after the optional crop, so the crop boundary is applied to the image
            // as it was loaded.
            coreAPI.createRotateOperation().let {
                it.Angle = bitmapAngle
                it.apply(imageDoc)
            }

            image.copy(imageDoc.toBitmap(), documentBoundary)
        }
    }
}

// The ID capture service is recognized by a method taking a String plus one more argument and returning boolean
internal fun isIdCapture(dataService: IDataCaptureService): Boolean {
    // Class.methods covers public methods, including inherited ones, and the return type must be
    // the primitive boolean.
    return dataService.javaClass.methods.any {
        it.parameterTypes.size == 2
                && it.parameterTypes[0] == String::class.java
                && it.returnType == Boolean::class.java.kotlin.javaPrimitiveType
    }
}

/**
 * The result falls in 0..359 for inputs from -360 up: -90 becomes 270 and 450 becomes 90.
 */
internal fun normalizeAngle(orientation: Int) = (orientation + 360) % 360

internal fun pointsToRect(points: Iterable<Point>?): Rect? {
    // The rect starts at the first point and grows to the minimum and maximum coordinates; for
    // example, (3,5) and (1,8) give left 1, top 5, right 3, bottom 8.
    return if (points == null || points.count() == 0) null else {
        val firstPoint = points.first()
        Rect(firstPoint.x, firstPoint.y, firstPoint.x, firstPoint.y).also { rect ->
            points.forEach {
                rect.left = min(rect.left, it.x)
                rect.top = min(rect.top, it.y)
                rect.right = max(rect.right, it.x)
                rect.bottom = max(rect.bottom, it.y)
            }
        }
    }
}

// Moves the fields and their direct components into the coordinates of the area of interest
internal fun Array<DataCaptureScenario.DataField>.shift(areaOfInterest: Rect?) {
    // Rects and quadrangles are changed in place by subtracting the area's left and top.
    if (areaOfInterest == null) return

    val dx = areaOfInterest.left
    val dy = areaOfInterest.top

    fun DataCaptureScenario.DataField.shift() {
        rect?.run {
            left -= dx
            top -= dy
            right -= dx
            bottom -= dy
        }
        quadrangle?.forEach {
            it.x -= dx
            it.y -= dy
        }
    }

    forEach { field ->
        field.shift()

        field.components?.forEach {
            it.shift()
        }
    }
}

/**
 * The corners run bottom-left, top-left, top-right, bottom-right, with y growing downward:
 * Rect(0,0,10,20) gives (0,20), (0,0), (10,0), (10,20).
 */
internal fun Rect.rectToQuadrangle(): Array<Point> {
    return arrayOf(Point(left, bottom), Point(left, top), Point(right, top), Point(right, bottom))
}
