/*
 * Runs capture work on two threads by posting Android Messages: capture events go to the main
 * looper, while start, stop, taken pictures and gallery images go to the looper of the
 * HandlerThread passed to initialize. Each schedule method wraps its argument in a Message tagged
 * with a what code, and the matching dispatcher casts obj back and calls the constructor callback.
 * Call initialize before scheduling and release when done.
 */
package com.mitavik.mobile.uicomponents.internal.scenario.image

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message

import com.mitavik.mobile.uicomponents.internal.ui.camera.PhotoCaptureResult

internal class ImageCaptureTaskScheduler(
    private val startOnBackground: (SdkServiceStartData) -> Unit,
    private val stopOnBackground: () -> Unit,
    private val processCaptureEventOnMain: (ImageCaptureEvent) -> Unit,
    private val processTakenPictureOnBackground: (PhotoCaptureResult) -> Unit,
    private val processGalleryImageOnBackground: (Uri, Context) -> Unit
) {

    /**
     * Null before initialize and after release; while null, scheduleProcessCaptureEventOnMain
     * sends nothing.
     */
    @Volatile private var mainHandler: Handler? = null
    private var backgroundHandler: Handler? = null

    /**
     * Each Handler gets a callback, so messages reach the private dispatchers rather than a
     * Handler subclass.
     */
    fun initialize(handlerThread: HandlerThread) {
        mainHandler = Handler(Looper.getMainLooper()) { msg -> handleMessageOnMainThread(msg) }
        backgroundHandler = Handler(handlerThread.looper) { msg -> handleMessageBackground(msg) }
    }

    /**
     * Drops only the references: messages already queued are not removed, and later schedule calls
     * send nothing.
     */
    fun release() {
        mainHandler = null
        backgroundHandler = null
    }

    fun scheduleStartOnBackground(info: SdkServiceStartData) {
        val msg = Message.obtain().apply {
            what = START_WHAT
            obj = info
        }
        // The background looper handles messages one at a time in send order, so a start sent
        // before a picture from one thread runs first.
        backgroundHandler?.sendMessage(msg)
    }

    fun scheduleProcessTakenPictureOnBackground(result: PhotoCaptureResult) {
        val msg = Message.obtain().apply {
            what = PROCESS_TAKEN_PICTURE_WHAT
            obj = result
        }
        backgroundHandler?.sendMessage(msg)
    }

    fun scheduleStopOnBackground() {
        backgroundHandler?.sendEmptyMessage(STOP_WHAT)
    }

    fun scheduleProcessCaptureEventOnMain(event: ImageCaptureEvent) {
        val msg = Message.obtain().apply {
            what = PROCESS_CAPTURE_EVENT_WHAT
            obj = event
        }
        mainHandler?.sendMessage(msg)
    }

    fun scheduleProcessGalleryImageOnBackground(uri: Uri, context: Context) {
        val msg = Message.obtain().apply {
            what = PROCESS_GALLERY_IMAGE_WHAT
            // A Message has one obj, so uri and context travel as a Pair and are unpacked in
            // handleMessageBackground.
            obj = Pair(uri, context)
        }
        backgroundHandler?.sendMessage(msg)
    }

    /**
     * Returning true marks the message handled; any what other than the capture event code throws.
     */
    private fun handleMessageOnMainThread(message: Message): Boolean {
        return when (message.what) {
            PROCESS_CAPTURE_EVENT_WHAT -> {
                processCaptureEventOnMain(message.obj as ImageCaptureEvent)
                true
            }
            else -> throw IllegalStateException("Unknown main handler what")
        }
    }

    private fun handleMessageBackground(message: Message): Boolean {
        when (message.what) {
            START_WHAT -> {
                startOnBackground(message.obj as SdkServiceStartData)
            }
            STOP_WHAT -> {
                stopOnBackground()
            }
            PROCESS_TAKEN_PICTURE_WHAT -> {
                processTakenPictureOnBackground(message.obj as PhotoCaptureResult)
            }
            PROCESS_GALLERY_IMAGE_WHAT -> {
                val (uri, context) = message.obj as Pair<Uri, Context>
                processGalleryImageOnBackground(uri, context)
            }
            else -> throw IllegalStateException("Unknown background handler what")
        }

        // Every known code reaches here, so the Handler never falls back to its own handleMessage.
        return true
    }

    /**
     * Each what selects exactly one callback; only the codes' distinctness matters.
     */
    companion object {
        private const val START_WHAT = 0
        private const val STOP_WHAT = 1
        private const val PROCESS_CAPTURE_EVENT_WHAT = 2
        private const val PROCESS_TAKEN_PICTURE_WHAT = 3
        private const val PROCESS_GALLERY_IMAGE_WHAT = 4
    }
}
