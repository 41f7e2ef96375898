/*
 * Paints either a document outline or four corner marks onto the canvas the boundary view
 * supplies. The show, clear and colour calls only change state (the stored boundary, the tip flag
 * or the paint colour) and then redraw everything through draw. draw wipes the canvas and picks
 * the boundary first, then the tip, and otherwise leaves the canvas empty.
 */
package com.mitavik.mobile.uicomponents.internal.ui.widget.boundary

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * Draws the document boundary, or the corner tip when the document is not in a good position, on
 * the boundary view's canvas. TextureView hands out the same canvas object on every lock, so the
 * drawer keeps it and draws while the view holds it locked.
 */
internal class BoundaryDrawer(
    private val context: Context,
    private val canvas: Canvas,
    settings: BoundaryViewSettings
) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        // Stroke width is set in dp; on a density-2 screen it is 6 px.
        strokeWidth = STROKE_WIDTH_DP * context.resources.displayMetrics.density
        strokeJoin = Paint.Join.ROUND
        color = ContextCompat.getColor(context, settings.captureColor)
    }

    /**
     * The show calls leave at most one of boundaryData and isTipShown set; draw gives the boundary
     * priority anyway.
     */
    private var boundaryData: BoundaryData? = null
    private var isTipShown = false

    fun showTip() {
        boundaryData = null
        isTipShown = true
        draw(canvas)
    }

    fun showBoundary(data: BoundaryData?) {
        boundaryData = data
        isTipShown = false
        draw(canvas)
    }

    fun updateSettings(@ColorRes captureColor: Int) {
        paint.color = ContextCompat.getColor(context, captureColor)
        draw(canvas)
    }

    fun clearAll() {
        boundaryData = null
        isTipShown = false
        draw(canvas)
    }

    fun draw(canvas: Canvas) {
        // CLEAR mode wipes the old pixels, because the same canvas is reused between draws.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        val data = boundaryData
        when {
            data != null -> drawBoundary(canvas, data)
            isTipShown -> drawCornersTip(canvas)
        }
    }

    private fun drawBoundary(canvas: Canvas, data: BoundaryData) {
        val left = data.textureViewTopLeftPosition.x
        val top = data.textureViewTopLeftPosition.y
        // The preview is centred in the view, so it overflows both sides equally.
        val scaleX = (canvas.width - 2f * left) / data.size.width
        // Frame coordinates are scaled onto the visible preview; e.g. a 1080-wide canvas with the
        // preview at x = -60 gives (1080 + 120) / 1200 = 1.0 for a 1200-wide frame.
        val scaleY = (canvas.height - 2f * top) / data.size.height
        // Corners are taken in clockwise order so the path goes round the document and doesn't
        // cross itself.
        val corners = with(data.boundary) { listOf(topLeft, topRight, bottomRight, bottomLeft) }
        val path = Path()
        corners.forEachIndexed { index, point ->
            val x = left + point.x * scaleX
            val y = top + point.y * scaleY
            if (index == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        path.close()
        canvas.drawPath(path, paint)
    }

    private fun drawCornersTip(canvas: Canvas) {
        val width = canvas.width.toFloat()
        val height = canvas.height.toFloat()
        // Inset and length are both 10% of the shorter side; on a 1000x2000 canvas each mark
        // starts 100 px in and runs 100 px along both edges.
        val inset = TIP_INSET * minOf(width, height)
        val length = TIP_LENGTH * minOf(width, height)
        val right = width - inset
        val bottom = height - inset
        // Each group of eight floats is one corner: two segments from the corner point, one
        // horizontal and one vertical.
        canvas.drawLines(
            floatArrayOf(
                inset, inset, inset + length, inset, inset, inset, inset, inset + length,
                right, inset, right - length, inset, right, inset, right, inset + length,
                inset, bottom, inset + length, bottom, inset, bottom, inset, bottom - length,
                right, bottom, right - length, bottom, right, bottom, right, bottom - length
            ),
            paint
        )
    }

    private companion object {
        const val STROKE_WIDTH_DP = 3f
        const val TIP_INSET = 0.1f
        const val TIP_LENGTH = 0.1f
    }
}
