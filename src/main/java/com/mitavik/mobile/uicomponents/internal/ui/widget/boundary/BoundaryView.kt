/*
 * Draws boundary and corner-tip overlays on a transparent TextureView from one background thread.
 * Main-thread calls only wrap a request code and optional payload in a Message and hand it to
 * AsyncDrawQueue. AsyncDrawQueue lazily starts a HandlerThread and handles the messages one at a
 * time, in the order they were posted. Each drawing step locks the view's canvas under
 * textureLifecycleLock, and the destroy callback takes the same lock. A BoundaryDrawer is built on
 * the first show request that obtains a canvas, and it is dropped when the texture size changes.
 */
package com.mitavik.mobile.uicomponents.internal.ui.widget.boundary

import android.content.Context
import android.graphics.Canvas
import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.os.Process
import android.util.AttributeSet
import android.view.TextureView
import androidx.annotation.MainThread
import com.mitavik.mobile.uicomponents.internal.utils.Logger
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

internal class BoundaryView @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    TextureView(context, attrs), TextureView.SurfaceTextureListener {

    /**
     * The draw thread holds this from lockCanvas through unlockCanvasAndPost, and
     * onSurfaceTextureDestroyed takes it too, so that callback waits until an in-flight frame has
     * been posted.
     */
    private val textureLifecycleLock = ReentrantLock()
    private val asyncDrawQueue = AsyncDrawQueue(this, context.applicationContext)

    companion object {
        private const val LOG_TAG = "BoundaryView"

        // Codes carried in Message.what; DRAW is posted only from inside the queue once a drawer
        // exists, and the other codes come from this view's methods.
        private const val DRAW = 0
        private const val SHOW_CORNER_TIP = 1
        private const val SHOW_BOUNDARY = 2
        private const val STOP_ANIMATION = 3
        private const val SURFACE_DESTROYED = 4
        private const val UPDATE_SETTINGS = 5
        private const val CLEAR_ALL = 6
    }

    init {
        surfaceTextureListener = this
        setOpaque(false)
    }

    @MainThread
    fun showCornersTip() {
        Logger.d(LOG_TAG, "showCornersTip")
        asyncDrawQueue.post(Message.obtain().apply { what = SHOW_CORNER_TIP })
    }

    @MainThread
    fun stopAnimation() {
        Logger.d(LOG_TAG, "stopAnimation")
        asyncDrawQueue.post(Message.obtain().apply { what = STOP_ANIMATION })
    }

    @MainThread
    fun hideAll() {
        Logger.d(LOG_TAG, "hideAll")
        asyncDrawQueue.post(Message.obtain().apply { what = CLEAR_ALL })
    }

    @MainThread
    internal fun updateSettings(settings: BoundaryViewSettings) {
        Logger.d(LOG_TAG, "updateSettings")
        asyncDrawQueue.post(Message.obtain().apply {
            what = UPDATE_SETTINGS
            obj = settings
        })
    }

    @MainThread
    internal fun showBoundary(boundaryData: BoundaryData) {
        Logger.d(LOG_TAG, "showBoundary")
        asyncDrawQueue.post(Message.obtain().apply {
            what = SHOW_BOUNDARY
            obj = boundaryData
        })
    }

    /**
     * STOP_ANIMATION is posted before quit(), and quitSafely still delivers messages that are
     * already due, so the drawer is reset and queued DRAW frames are removed before the thread
     * ends.
     */
    override fun onDetachedFromWindow() {
        Logger.d(LOG_TAG, "onDetachedFromWindow")
        stopAnimation()
        asyncDrawQueue.quit()
        super.onDetachedFromWindow()
    }

    override fun onSurfaceTextureAvailable(
        surface: SurfaceTexture,
        width: Int,
        height: Int
    ) {
        Logger.d(LOG_TAG, "onSurfaceTextureAvailable")
    }

    override fun onSurfaceTextureSizeChanged(
        surface: SurfaceTexture,
        width: Int,
        height: Int
    ) {
        Logger.d(LOG_TAG, "onSurfaceTextureSizeChanged")
        // A size change is handled as a destroy: queued DRAW frames are dropped and the drawer is
        // discarded, so the next show request builds a new drawer against the resized canvas.
        asyncDrawQueue.post(Message.obtain().apply { what = SURFACE_DESTROYED })
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        Logger.d(LOG_TAG, "onSurfaceTextureDestroyed")
        textureLifecycleLock.withLock {
            Logger.d(LOG_TAG, "onSurfaceTextureDestroyed: inside lock")
            // do nothing - we can return true
        }
        // Returning true lets the TextureView release the SurfaceTexture itself; acquiring the
        // lock above has already confirmed that no frame is mid-draw.
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        // do nothing
    }

    private fun interface ActionWithCanvas {
        fun doAction(canvas: Canvas)
    }

    /**
     * Owns the background HandlerThread and the drawer state, and acts as the Handler.Callback, so
     * handleMessage runs only on that thread; a post after quit() starts a fresh thread.
     */
    private class AsyncDrawQueue(private val view: BoundaryView, val context: Context) :
        Handler.Callback {

        private val mThreadName = "AsyncDrawQueue"
        private val mReentrantLock = ReentrantLock()
        private var mThread: HandlerThread? = null
        private var mBackgroundHandler: Handler? = null

        @Volatile
        private var settings = BoundaryViewSettings()

        @Volatile
        private var drawer: BoundaryDrawer? = null

        override fun handleMessage(msg: Message): Boolean {
            when (msg.what) {
                // Renders one frame with the current drawer; DRAW messages are queued by
                // initDrawerIfNeeded and removed again by STOP_ANIMATION and SURFACE_DESTROYED.
                DRAW -> lockAndDoAction(DrawAction(this))
                SHOW_CORNER_TIP -> {
                    initDrawerIfNeeded()
                    lockAndDoAction {
                        drawer?.showTip()
                    }
                }
                SHOW_BOUNDARY -> {
                    initDrawerIfNeeded()
                    lockAndDoAction {
                        drawer?.showBoundary(msg.obj as BoundaryData?)
                    }
                }
                // Acts only once a drawer exists: it reapplies the current capture color and
                // cancels queued DRAW messages, so no more frames run until another DRAW is
                // posted.
                STOP_ANIMATION -> {
                    if (drawer != null) {
                        lockAndDoAction {
                            drawer?.updateSettings(settings.captureColor)
                        }
                        mBackgroundHandler?.removeMessages(DRAW)
                    }
                }
                // Settings are stored even with no drawer yet, so a drawer created later starts
                // with them.
                UPDATE_SETTINGS -> {
                    settings = msg.obj as BoundaryViewSettings
                    lockAndDoAction {
                        drawer?.updateSettings(settings.captureColor)
                    }
                }
                CLEAR_ALL -> lockAndDoAction {
                    drawer?.clearAll()
                }
                SURFACE_DESTROYED -> {
                    mBackgroundHandler?.removeMessages(DRAW)
                    drawer = null
                }
            }
            return true
        }

        /**
         * Building a drawer needs a canvas, so if lockCanvas returns null the drawer stays null,
         * no DRAW is posted, and the next show request tries again.
         */
        private fun initDrawerIfNeeded() {
            if (drawer == null) {
                lockAndDoAction {
                    Logger.d(LOG_TAG, "new drawer created")
                    drawer = BoundaryDrawer(
                        this@AsyncDrawQueue.context,
                        it,
                        settings
                    )
                }
                if (drawer != null) {
                    post(Message.obtain().apply { what = DRAW })
                }
            }
        }

        /**
         * Each action gets a freshly locked canvas; the finally block posts that canvas before
         * releasing the lifecycle lock, and if no canvas is available the action is skipped.
         */
        private fun lockAndDoAction(action: ActionWithCanvas) {
            var canvas: Canvas? = null
            try {
                view.textureLifecycleLock.lock()
                canvas = view.lockCanvas()
                if (canvas != null) {
                    action.doAction(canvas)
                }
            } finally {
                if (canvas != null) {
                    view.unlockCanvasAndPost(canvas)
                }
                view.textureLifecycleLock.unlock()
            }
        }

        fun post(message: Message) {
            postDelayed(message, 0)
        }

        fun quit() {
            mReentrantLock.withLock {
                mThread?.quitSafely()
                mThread = null
                mBackgroundHandler = null
            }
        }

        /**
         * The thread and handler are created on first use under mReentrantLock; with a delay of 0
         * the message lands behind any messages already pending.
         */
        fun postDelayed(message: Message, delayMS: Long) {
            try {
                mReentrantLock.lock()
                if (mBackgroundHandler == null) {
                    if (mThread == null) {
                        mThread = HandlerThread(mThreadName, Process.THREAD_PRIORITY_BACKGROUND)
                        mThread!!.start()
                    }
                    mBackgroundHandler = Handler(mThread!!.looper, this)
                }
                mBackgroundHandler!!.sendMessageDelayed(message, delayMS)
            } finally {
                mReentrantLock.unlock()
            }
        }

        class DrawAction(private val queue: AsyncDrawQueue) : ActionWithCanvas {
            override fun doAction(canvas: Canvas) {
                queue.drawer?.draw(canvas) ?: error("")
            }
        }
    }
}
