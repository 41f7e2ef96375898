/*
 * Draws a filled, anti-aliased circle in the primary colour and always measures itself at exactly
 * its diameter, whatever the parent's specs.
 */
package ru.obmetra.idabonent.presentation.base.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.utils.extensions.color

class CircleView(context: Context, private val radius: Float) : View(context) {

    private val color by lazy { context.color(R.color.color_primary) }

    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = this@CircleView.color
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Centring at (radius, radius) places the circle against the top and left edges, filling
        // the measured square.
        canvas.drawCircle(radius, radius, radius, paint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Fractional diameters are truncated: radius 7.875 gives 15.75, so a 15-pixel box.
        val dw = (radius * 2).toInt()
        val dh = (radius * 2).toInt()
        setMeasuredDimension(dw, dh)
    }
}
