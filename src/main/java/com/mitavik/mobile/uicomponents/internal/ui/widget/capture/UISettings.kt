/*
 * Holds mutable UI options for the capture view and reports each change to a single listener.
 * Every setter except theme stores its value and then passes this object to the listener, even
 * when the value is unchanged. The theme stays DARK because its setter ignores its input.
 */
package com.mitavik.mobile.uicomponents.internal.ui.widget.capture

import android.view.WindowInsets
import com.mitavik.mobile.uicomponents.CaptureView
import com.mitavik.mobile.uicomponents.internal.ui.camera.view.AutoFitTexturePosition

class UISettings internal constructor(
    val xmlUISettings: XmlUISettings,
) : CaptureView.UISettings {

    /**
     * Only one listener is held: assigning a new one replaces the previous one, and null stops
     * notifications.
     */
    var listener: Listener? = null

    override var theme: CaptureView.UISettings.Theme = CaptureView.UISettings.Theme.DARK
        set(value) {
            // The theme can't be changed
        }

    override var customColor: Int? = null
        set(value) {
            field = value
            notifyListener()
        }

    override var isFlashlightButtonVisible: Boolean = true
        set(value) {
            field = value
            notifyListener()
        }

    override var isCaptureButtonVisible: Boolean = true
        set(value) {
            field = value
            notifyListener()
        }
    override var isGalleryButtonVisible: Boolean = true
        set(value) {
            field = value
            notifyListener()
        }
    override var isAutoCaptureButtonVisible: Boolean = true
        set(value) {
            field = value
            notifyListener()
        }
    override var isCancelButtonVisible: Boolean = true
        set(value) {
            field = value
            notifyListener()
        }

    internal var cameraPosition: AutoFitTexturePosition? = null
        set(value) {
            field = value
            notifyListener()
        }

    /**
     * Each read returns a new WindowInsets built from the stored one, so every caller gets its own
     * instance.
     */
    var windowInsets: WindowInsets? = null
        get() = field?.let { WindowInsets(it) }
        set(insets) {
        field = insets
        notifyListener()
    }

    private fun notifyListener() {
        listener?.onChange(this)
    }

    fun interface Listener {
        fun onChange(uiSettings: UISettings)
    }
}
