package ru.obmetra.idabonent.presentation.base.camera.vision.base

import android.graphics.Bitmap
import android.graphics.Rect

/**
 * Decides for one scanned object of a frame whether it is accepted; an accepted object yields its
 * crop of the frame bitmap.
 */
abstract class BaseScanningDelegate<T> {

    /**
     * @return the crop of [bitmap] for an accepted [data], null otherwise
     */
    abstract fun handle(data: T, bitmap: Bitmap?): Bitmap?

    /**
     * The crop of the first object of [data] that is accepted, null when none is.
     */
    fun handle(data: List<T>, bitmap: Bitmap?): Bitmap? = data.firstNotNullOfOrNull { handle(it, bitmap) }

    /**
     * Cuts [bounds] out of [bitmap], clamped to the bitmap; null without a bitmap or when nothing
     * of the bounds lies inside it.
     */
    protected fun createBitmap(bounds: Rect, bitmap: Bitmap?): Bitmap? {
        val source = bitmap ?: return null
        val left = bounds.left.coerceIn(0, source.width)
        val top = bounds.top.coerceIn(0, source.height)
        val right = bounds.right.coerceIn(0, source.width)
        val bottom = bounds.bottom.coerceIn(0, source.height)
        if (right <= left || bottom <= top) return null
        return Bitmap.createBitmap(source, left, top, right - left, bottom - top)
    }
}
