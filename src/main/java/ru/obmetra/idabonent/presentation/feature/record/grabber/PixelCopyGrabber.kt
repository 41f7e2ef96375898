/*
 * Copies the given window's pixels into a caller-supplied bitmap, suspending until PixelCopy
 * reports that the copy has finished.
 */
package ru.obmetra.idabonent.presentation.feature.record.grabber

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.Window
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Грабер, использующий PixelCopy.
 * Источник — переданное окно.
 */
class PixelCopyGrabber(private val window: Window) : ScreenGrabber {

    override suspend fun grabInto(outBitmap: Bitmap): Boolean =
        suspendCancellableCoroutine { cont ->
            try {
                // The result callback is delivered on the main looper, and only SUCCESS maps to
                // true.
                PixelCopy.request(
                    window,
                    outBitmap,
                    { result -> cont.resume(result == PixelCopy.SUCCESS) },
                    Handler(Looper.getMainLooper())
                )
            } catch (_: Throwable) {
                // A request that throws synchronously resumes with false instead of propagating
                // the exception.
                cont.resume(false)
            }
        }
}
