/*
 * Draws a scanning window on the overlay and tests detected boxes against it. draw() fills the
 * canvas with a mask color, cuts the mask drawable's shape out of that color, and then draws the
 * template drawable centered on the same spot. sizeArea and placeArea compute that spot and cache
 * it in shared Rect fields. isEntry, isEntrySoft and isNotZoomed read the cached placeArea, so
 * they reflect the last draw and see an empty area before the first one.
 */
package ru.obmetra.idabonent.presentation.base.camera.vision.base

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import ru.obmetra.idabonent.R
import kotlin.math.abs

open class AreaGraphic(
    overlay: GraphicOverlay,
    @DrawableRes idArea: Int,
    @DrawableRes idMask: Int
) : GraphicOverlay.Graphic(overlay) {

    companion object {
        /**
         * The lowest ratio of box height to window height that isNotZoomed accepts.
         */
        private const val ZOOM_OUT_AVERAGE = 0.5f
    }

    /**
     * Because of !!, a missing drawable throws on its first use, which is inside draw().
     */
    private val areaDrawable by lazy { AppCompatResources.getDrawable(context, idArea)!! }
    private val maskDrawable by lazy { AppCompatResources.getDrawable(context, idMask)!! }

    private val maskPaint = Paint().apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
    }

    private val sizeArea = Rect()
    private val placeArea = Rect()

    init {
        this.overlay?.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    override fun draw(canvas: Canvas) {
        canvas.drawColor(ContextCompat.getColor(context, R.color.color_overlay_mask))

        val sm = sizeArea(maskDrawable)
        val pm = placeArea(sm)
        // A new bitmap the size of the mask is allocated on every draw call.
        val bm = Bitmap.createBitmap(sm.width(), sm.height(), Bitmap.Config.ARGB_8888)
        maskDrawable.bounds = sm
        maskDrawable.draw(Canvas(bm))
        // DST_OUT erases the mask color wherever the mask bitmap is opaque, which leaves a
        // see-through window in the mask's shape.
        canvas.drawBitmap(bm, pm.left.toFloat(), pm.top.toFloat(), maskPaint)

        val sa = sizeArea(areaDrawable)
        // placeArea now holds the template's position, and that is what the hit tests use.
        areaDrawable.bounds = placeArea(sa)
        areaDrawable.draw(canvas)
    }

    /**
     * Закешировать размеры графики
     */
    private fun sizeArea(drawable: Drawable): Rect {
        // With no overlay, the size cached last time is returned unchanged.
        val container = overlay ?: return sizeArea

        val dw = drawable.intrinsicWidth.toFloat()
        val dh = drawable.intrinsicHeight.toFloat()
        val cw = container.width.toFloat()
        val ch = container.height.toFloat()

        val dr = dw / dh
        var iw: Float
        var ih: Float

        val cr = cw / ch
        // Scales the drawable halfway between its own size and the container along the side that
        // limits it, keeping its aspect ratio. Example: a 200x100 drawable (dr 2) in a 1000x1000
        // container (cr 1) takes the else branch, so iw = (200+1000)/2 = 600 and ih = 300.
        if (cr > dr) {
            ih = (dh + ch) / 2
            iw = ih * dr
        } else {
            iw = (dw + cw) / 2
            ih = iw / dr
        }

        sizeArea.left = 0
        sizeArea.top = 0
        sizeArea.right = iw.toInt()
        sizeArea.bottom = ih.toInt()

        return sizeArea
    }

    /**
     * Закешировать позицию графики
     */
    private fun placeArea(rect: Rect): Rect {
        val container = overlay ?: return placeArea

        val cw = container.width.toFloat()
        val ch = container.height.toFloat()

        // Centers the rect in the container; rect.width() / 2 is integer division, so an odd width
        // shifts the rect by half a pixel.
        val rl = cw / 2 - rect.width() / 2
        val rt = ch / 2 - rect.height() / 2
        val rr = rl + rect.width()
        val rb = rt + rect.height()

        placeArea.left = rl.toInt()
        placeArea.top = rt.toInt()
        placeArea.right = rr.toInt()
        placeArea.bottom = rb.toInt()

        return placeArea
    }

    fun isEntry(bounds: RectF): Boolean {
        // The box is rounded outward to whole pixels and must lie fully inside the window; an
        // empty window contains nothing, so the result is false before the first draw.
        val boundsInt = Rect().apply {
            bounds.roundOut(this)
        }
        return placeArea.contains(boundsInt)
    }

    /**
     * Объект попадает в допустимое положение
     */
    fun isEntrySoft(bounds: RectF): Boolean {
        val area = RectF(placeArea)
        // В центре объекта
        val x = (bounds.left + bounds.right) / 2
        val y = (bounds.top + bounds.bottom) / 2
        val ax = (area.left + area.right) / 2
        val ay = (area.top + area.bottom) / 2
        // The box center may be off the window center by at most 15% of the window's size; a
        // 400-wide window allows 60 px horizontally.
        val dx = 0.15f * area.width()
        val dy = 0.15f * area.height()
        val isCenter = abs(x - ax) <= dx && abs(y - ay) <= dy
        // В границах области
        val marginWidth = 0.15f * area.width()
        // Each edge of the box may also stick out past the window by 15% of the window's size.
        val marginHeight = 0.15f * area.height()
        val isInside = bounds.left >= area.left - marginWidth &&
                bounds.top >= area.top - marginHeight &&
                bounds.right <= area.right + marginWidth &&
                bounds.bottom <= area.bottom + marginHeight

        return isCenter && isInside
    }

    fun isNotZoomed(bounds: RectF): Boolean {
        // A window 300 high needs a box at least 150 high.
        return bounds.height() / placeArea.height() >= ZOOM_OUT_AVERAGE
    }
}
