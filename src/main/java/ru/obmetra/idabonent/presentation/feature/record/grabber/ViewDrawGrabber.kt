/*
 * Renders a view into a caller-supplied bitmap by posting a drawing task to the main thread, then
 * suspends until that task reports success or failure. The view is taken from the provider once,
 * when the grabber is constructed, and is held only weakly. Once that view is collected, every
 * grab returns false. Cancelling the waiting coroutine removes the task if it has not yet run.
 */
package ru.obmetra.idabonent.presentation.feature.record.grabber

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.view.View
import kotlinx.coroutines.suspendCancellableCoroutine
import java.lang.ref.WeakReference
import kotlin.coroutines.resume

/**
 * Грабер с View.draw(canvas).
 * Ссылка на view хранится weak.
 *
 * Важно: рендер происходит на UI-потоке (через Handler).
 */
class ViewDrawGrabber(viewProvider: () -> View?) : ScreenGrabber {

    private val viewRef = WeakReference(viewProvider())

    override suspend fun grabInto(outBitmap: Bitmap): Boolean =
        suspendCancellableCoroutine { cont ->
            // Рисуем на UI-потоке (через Handler), но сам callback уходит к корутине.
            val handler = Handler(Looper.getMainLooper())
            val job = ViewDrawTask(outBitmap, cont)
            handler.post(job)

            cont.invokeOnCancellation { handler.removeCallbacks(job) }
        }

    /**
     * Задача отрисовки, выполняемая на UI-потоке.
     * Возвращает результат в корутину.
     */
    private inner class ViewDrawTask(
        private val outBitmap: Bitmap,
        private val cont: kotlinx.coroutines.CancellableContinuation<Boolean>,
    ) : Runnable {
        override fun run() {
            val view = viewRef.get()
            if (view == null) {
                cont.resume(false)
                return
            }
            try {
                // Гарантируем валидный размер/лейаут (на UI-потоке).
                view.forceLayout()
                // The view is measured with EXACTLY specs at its current width and height, and
                // layout reuses its current left and top. A view that honours the specs therefore
                // keeps its bounds: a 1080x200 view stays 1080x200 at the same position, with its
                // layout refreshed before drawing.
                view.measure(
                    View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(view.height, View.MeasureSpec.EXACTLY)
                )
                view.layout(
                    view.left,
                    view.top,
                    view.left + view.measuredWidth,
                    view.top + view.measuredHeight
                )

                // The canvas draws at the bitmap's origin without scaling, so the view's content
                // is painted starting at the bitmap's top-left.
                val canvas = Canvas(outBitmap)
                view.draw(canvas)
                cont.resume(true)
            } catch (_: Throwable) {
                // Any exception from measuring, layout or drawing resumes with false.
                cont.resume(false)
            }
        }
    }
}
