/*
 * Wraps a raw page storage that keeps byte arrays per page id and named channel, and turns typed
 * page data into those bytes and back. Integers are written as four big-endian bytes through
 * ByteBuffer, sizes and boundaries as runs of such integers, document size as two floats, and
 * bitmaps as JPEG encoded with the image editor's engine. Each loader checks the stored length and
 * gives null, or a default for document size, when the entry is missing or its length doesn't
 * match. The rotated loader combines the original-image and rotation-angle channels.
 */
package com.mitavik.mobile.uicomponents.internal.scenario.multipage

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.annotation.WorkerThread

import com.mitavik.mobile.rtr.IImagingCoreAPI
import com.mitavik.mobile.uicomponents.internal.scenario.common.ImageEditor
import com.mitavik.mobile.uicomponents.internal.utils.ImmutablePoint
import com.mitavik.mobile.uicomponents.internal.utils.ImmutableSize
import com.mitavik.mobile.uicomponents.scenario.ImageCaptureScenario
import com.mitavik.mobile.uicomponents.scenario.MultiPageImageCaptureScenario

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/**
 * imageEditor supplies both the bitmap rotation and the engine used to encode JPEG bytes.
 */
internal class TypedPageStorage(
    private val rawPageStorage: MultiPageImageCaptureScenario.PageStorage,
    val imageEditor: ImageEditor
) {
    @WorkerThread
    fun list(): List<String> =
        rawPageStorage.getPages()

    @WorkerThread
    fun create(): String =
        rawPageStorage.create()

    @WorkerThread
    fun delete(pageId: String) {
        rawPageStorage.delete(pageId)
    }

    @WorkerThread
    fun clear() {
        rawPageStorage.clear()
    }

    /**
     * Index, order and rotation angle share the same four-byte layout, so each load must read the
     * channel its store wrote.
     */
    @WorkerThread
    fun storeIndex(pageId: String, index: Int) {
        rawPageStorage.store(
            pageId,
            INDEX_CHANNEL,
            ByteBuffer.allocate(Int.SIZE_BYTES)
                .putInt(index)
                .array()
        )
    }

    /**
     * Any length other than four bytes, such as 3 or 8, yields null rather than a partly read
     * number.
     */
    @WorkerThread
    fun loadIndex(pageId: String): Int? =
        rawPageStorage.load(pageId, INDEX_CHANNEL)
            ?.let { ByteBuffer.wrap(it) }
            ?.takeIf { it.remaining() == Int.SIZE_BYTES}
            ?.int

    @WorkerThread
    fun storeOrder(pageId: String, order: Int) {
        rawPageStorage.store(
            pageId,
            ORDER_CHANNEL,
            ByteBuffer.allocate(Int.SIZE_BYTES)
                .putInt(order)
                .array()
        )
    }

    @WorkerThread
    fun loadOrder(pageId: String): Int? =
        rawPageStorage.load(pageId, ORDER_CHANNEL)
            ?.let { ByteBuffer.wrap(it) }
            ?.takeIf { it.remaining() == Int.SIZE_BYTES}
            ?.int

    @WorkerThread
    fun storeRotationAngle(pageId: String, rotationAngle: Int) {
        rawPageStorage.store(
            pageId,
            ROTATION_ANGLE_CHANNEL,
            ByteBuffer.allocate(Int.SIZE_BYTES)
                .putInt(rotationAngle)
                .array()
        )
    }

    @WorkerThread
    fun loadRotationAngle(pageId: String): Int? =
        rawPageStorage.load(pageId, ROTATION_ANGLE_CHANNEL)
            ?.let { ByteBuffer.wrap(it) }
            ?.takeIf { it.remaining() == Int.SIZE_BYTES}
            ?.int

    /**
     * A null size is still written, as null, to the size channel instead of being skipped.
     */
    @WorkerThread
    fun storeSize(pageId: String, size: ImmutableSize?) {
        if (size != null) {
            // Width goes first, then height, eight bytes in all: 1200x1600 becomes the ints 1200
            // and 1600.
            rawPageStorage.store(
                pageId,
                SIZE_CHANNEL,
                ByteBuffer.allocate(2 * Int.SIZE_BYTES)
                    .putInt(size.width)
                    .putInt(size.height)
                    .array()
            )
        } else {
            rawPageStorage.store(
                pageId,
                SIZE_CHANNEL,
                null
            )
        }
    }

    /**
     * The two `int` reads consume the buffer in order, so the first is width and the second
     * height, matching storeSize.
     */
    @WorkerThread
    fun loadSize(pageId: String): ImmutableSize? =
        rawPageStorage.load(pageId, SIZE_CHANNEL)
            ?.let { ByteBuffer.wrap(it) }
            ?.takeIf { it.remaining() == 2 * Int.SIZE_BYTES}
            ?.let { ImmutableSize(
                it.int,
                it.int
            )
        }

    /**
     * The bitmap is JPEG-encoded before storing, and a null bitmap stores null.
     */
    @WorkerThread
    fun storeImage(pageId: String, image: Bitmap?) {
        rawPageStorage.store(
            pageId,
            IMAGE_CHANNEL,
            getImageBytes(image)
        )
    }

    @WorkerThread
    fun loadImage(pageId: String): Bitmap? {
        val imageBytes = rawPageStorage.load(
            pageId,
            IMAGE_CHANNEL
        )
        return if (imageBytes != null) {
            // decodeByteArray returns null for undecodable bytes, so null here means either no
            // stored image or unreadable data.
            BitmapFactory.decodeByteArray(
                imageBytes,
                0,
                imageBytes.size
            )
        } else {
            null
        }
    }

    @WorkerThread
    fun storeOriginalImage(pageId: String, originalImage: Bitmap?) {
        rawPageStorage.store(
            pageId,
            ORIGINAL_IMAGE_CHANNEL,
            getImageBytes(originalImage)
        )
    }

    @WorkerThread
    fun loadOriginalImage(pageId: String): Bitmap? {
        val imageBytes = rawPageStorage.load(
            pageId,
            ORIGINAL_IMAGE_CHANNEL
        )
        return if (imageBytes != null) {
            BitmapFactory.decodeByteArray(
                imageBytes,
                0,
                imageBytes.size
            )
        } else {
            null
        }
    }

    /**
     * Loads original image after rotation. If rotationAngle = null saved angle will be used.
     * If angle isn't 0, performs rotation. Otherwise, returns original image.
     *
     * @param pageId id of page
     * @param rotationAngle angle to rotate, or null to use stored angle
     *
     * @return Original image after rotation (or null if not saved)
     */
    @WorkerThread
    fun loadRotatedOriginalImage(
        pageId: String,
        rotationAngle: Int? = null
    ): Bitmap?
    {
        val image = loadOriginalImage(pageId)
        if (image != null) {
            // The argument takes precedence, then the stored angle, then 0, so an explicit 0 skips
            // rotation even when a non-zero angle is stored.
            val actualRotationAngle: Int = rotationAngle
                ?: loadRotationAngle(pageId)
                ?: 0

            return when {
                // With angle 90 the editor returns a rotated bitmap, and the decoded original is
                // recycled because only the rotated copy is handed back.
                actualRotationAngle != 0 -> {
                    val rotatedImage = imageEditor.rotateBitmap(
                        original = image,
                        angle = actualRotationAngle
                    )
                    image.recycle()
                    rotatedImage
                }
                else -> image
            }
        }
        // Reached only when no original image is stored or it couldn't be decoded, and then the
        // angle is never read.
        return null
    }

    /**
     * Edited and original boundaries share one 32-byte layout through the private helpers, each on
     * its own channel.
     */
    @WorkerThread
    fun storeBoundary(
        pageId: String,
        boundary: List<ImmutablePoint?>?
    ) {
        storeBoundary(pageId, BOUNDARY_CHANNEL, boundary)
    }

    @WorkerThread
    fun loadBoundary(pageId: String): List<ImmutablePoint?>? {
        return loadBoundary(pageId, BOUNDARY_CHANNEL)
    }

    @WorkerThread
    fun storeOriginalBoundary(
        pageId: String,
        originalBoundary: List<ImmutablePoint?>?
    ) {
        storeBoundary(pageId, ORIGINAL_BOUNDARY_CHANNEL, originalBoundary)
    }

    @WorkerThread
    fun loadOriginalBoundary(pageId: String): List<ImmutablePoint?>? {
        return loadBoundary(pageId, ORIGINAL_BOUNDARY_CHANNEL)
    }

    @WorkerThread
    fun storeDocumentSize(
        pageId: String,
        documentSize: ImageCaptureScenario.DocumentSize
    ) {
        // 2 * 32 bits / 8 gives 8 bytes: the width float, then the height float.
        rawPageStorage.store(
            pageId, DOCUMENT_SIZE_CHANNEL,
            ByteBuffer.allocate(2 * java.lang.Float.SIZE / java.lang.Byte.SIZE)
                .putFloat(documentSize.width)
                .putFloat(documentSize.height)
                .array()
        )
    }

    @WorkerThread
    fun loadDocumentSize(pageId: String): ImageCaptureScenario.DocumentSize {
        val data = rawPageStorage.load(pageId, DOCUMENT_SIZE_CHANNEL)
        // Unlike the other loaders this never returns null: a missing or wrongly sized entry falls
        // back to DocumentSize.ANY.
        if (data == null || data.size != 2 * Float.SIZE_BYTES) {
            return ImageCaptureScenario.DocumentSize.ANY
        }
        val byteBuffer = ByteBuffer.wrap(data)
        return ImageCaptureScenario.DocumentSize(
            byteBuffer.float,
            byteBuffer.float
        )
    }

    @WorkerThread
    private fun getImageBytes(image: Bitmap?): ByteArray? {
        if (image != null) {
            // toByteArray runs only after the inner use blocks have closed the JPEG writer and the
            // imaging API object.
            ByteArrayOutputStream().use { byteArrayOutputStream ->
                imageEditor.engine.createImagingCoreAPI().use { imagingCoreAPI ->
                    imagingCoreAPI.createExportToJpgOperation(
                        byteArrayOutputStream
                    ).use { jpegWriter ->
                        jpegWriter.Compression = IImagingCoreAPI.ExportOperation.Compression.Low
                        jpegWriter.addPage(image)
                    }
                }
                return byteArrayOutputStream.toByteArray()
            }
        }
        return null
    }

    @WorkerThread
    private fun storeBoundary(
        pageId: String,
        boundaryChannel: String,
        boundary: List<ImmutablePoint?>?
    ) {
        if (boundary != null) {
            // A non-null boundary must hold exactly four points or check throws
            // IllegalStateException, and a null point inside it throws at the `!!` below.
            check(boundary.size == 4) {
                "boundary size isn't ${4}"
            }
            rawPageStorage.store(
                pageId,
                boundaryChannel,
                ByteBuffer.allocate(8 * Int.SIZE_BYTES).run {
                    // Points are written in list order as x then y, so four points fill the 32
                    // bytes, with (10,20) becoming the ints 10 and 20.
                    for (point in boundary) {
                        putInt(point!!.x)
                        putInt(point.y)
                    }
                    array()
                }
            )
        } else {
            rawPageStorage.store(
                pageId,
                boundaryChannel,
                null
            )
        }
    }

    @WorkerThread
    private fun loadBoundary(
        pageId: String,
        boundaryChannel: String
    ): ArrayList<ImmutablePoint?>? {
        val data = rawPageStorage.load(pageId, boundaryChannel)
        // 4 points × 2 ints × 4 bytes = 32, and any other length returns null instead of a partial
        // list.
        if (data == null || data.size != 4 * 2 * Int.SIZE_BYTES) {
            return null
        }
        val byteBuffer = ByteBuffer.wrap(data)
        val boundary = ArrayList<ImmutablePoint?>()
        // Reads x then y four times, so the points come back in stored order and none is null.
        for (i in 0..3) {
            boundary.add(ImmutablePoint(byteBuffer.int, byteBuffer.int))
        }
        return boundary
    }

    /**
     * These names are the keys in the raw storage, so renaming one leaves data already stored
     * under the old name unreadable through this class.
     */
    companion object {
        private const val DOCUMENT_SIZE_CHANNEL = "document_size"
        private const val ORIGINAL_BOUNDARY_CHANNEL = "original_boundary"
        private const val BOUNDARY_CHANNEL = "boundary"
        private const val ORIGINAL_IMAGE_CHANNEL = "original_image"
        private const val IMAGE_CHANNEL = "image"
        private const val ROTATION_ANGLE_CHANNEL = "rotation_angle"
        private const val SIZE_CHANNEL = "size"
        private const val ORDER_CHANNEL = "order"
        private const val INDEX_CHANNEL = "index"
    }
}
