/*
 * Image span that shifts its drawable vertically within the line instead of leaving it on the
 * baseline. It also reports the paint's own font metrics, so the image does not stretch the line.
 * Both draw and getSize fetch the drawable through the same weakly held cache.
 */
package ru.obmetra.idabonent.presentation.utils.extensions

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan
import java.lang.ref.WeakReference

/**
 * Центровка спэна с текстом
 * По умолчанию изображение устанавливается на baseline
 */
class CenteredImageSpan(context: Context, resourceId: Int) : ImageSpan(context, resourceId) {

    private var reference: WeakReference<Drawable>? = null

    override fun draw(
        canvas: Canvas, text: CharSequence?,
        start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int,
        paint: Paint
    ) {
        // Reuses the drawable from an earlier call while it is still reachable. Otherwise it reads
        // the drawable again and caches it weakly, so the span does not keep it alive.
        val b = reference?.get() ?: drawable.also { reference = WeakReference(it) }
        canvas.save()

        val fontMetricsInt = paint.fontMetricsInt
        // Example: intrinsicHeight 30, descent 5, ascent -20, bottom 40, bounds.bottom 30. Then
        // (30 - 5 - 20) / 2 = 2 with integer division, plus 40 - 30 = 10, giving 12.
        val transY: Int = (
                (b.intrinsicHeight - fontMetricsInt.descent + fontMetricsInt.ascent) / 2
                        + (bottom - b.bounds.bottom)
                )

        canvas.translate(x, transY.toFloat())
        b.draw(canvas)
        canvas.restore()
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int, end: Int,
        fontMetricsInt: Paint.FontMetricsInt?
    ): Int {
        val d = reference?.get() ?: drawable.also { reference = WeakReference(it) }
        val rect = d.bounds

        if (fontMetricsInt != null) {
            // Copies the paint's metrics into the ones Android asks about, so the line height
            // follows the text rather than the image.
            val metrics = paint.fontMetricsInt

            fontMetricsInt.ascent = metrics.ascent
            fontMetricsInt.descent = metrics.descent

            fontMetricsInt.top = metrics.top
            fontMetricsInt.bottom = metrics.bottom
        }
        // The width is the right edge of the bounds, which assumes the bounds start at x = 0.
        return rect.right
    }
}
