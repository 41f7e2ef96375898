/*
 * Tracks whether a container view is free of fragments and tells a listener when that changes. The
 * FragmentManager comes lazily from the view's activity, which must be a FragmentActivity. When it
 * is first resolved, the navigator records the current state and subscribes to back stack changes.
 * Setting a listener also resolves it and reports the current state at once.
 */
package com.mitavik.mobile.uicomponents.internal.ui.navigation

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.mitavik.mobile.uicomponents.R
import com.mitavik.mobile.uicomponents.internal.ui.tryGetActivityFromViewContext

internal class ScreenNavigator(
    val container: ViewGroup
) {
    interface ContainerVisibilityListener {
        fun onContainerVisible()
        fun onContainerOverlapped()
    }

    /**
     * Assigning a listener reports the current state immediately; assigning null only detaches.
     */
    var listener: ContainerVisibilityListener? = null
        set(value) {
            field = value
            if (value != null) {
                if (fragmentManager.findFragmentById(containerId) == null) {
                    value.onContainerVisible()
                } else {
                    value.onContainerOverlapped()
                }
            }
        }
    
    private var previousIsContainerVisible = false
    
    private val onBackStackChangeListener = ::onBackStackChanged

    // Resolved on first use; also starts tracking back stack changes.
    val fragmentManager: FragmentManager by lazy {
        val activity = tryGetActivityFromViewContext(container.context)
        if (activity !is FragmentActivity) {
            error("Current scenario works only on FragmentActivity")
        }
        val fm = activity.supportFragmentManager
        previousIsContainerVisible = fm.findFragmentById(containerId) == null
        fm.addOnBackStackChangedListener(onBackStackChangeListener)
        fm
    }

    init {
        // findFragmentById needs a real id, so a container without an id gets a fixed one.
        if (container.id == View.NO_ID) {
            container.id = R.id.uic_screen_navigator_container
        }
    }

    val containerId: Int get() = container.id

    private fun onBackStackChanged() {
        val isVisible = fragmentManager.findFragmentById(containerId) == null
        // Only transitions notify; back stack changes that leave the state the same are silent.
        if (isVisible != previousIsContainerVisible) {
            if (isVisible) {
                listener?.onContainerVisible()
            } else {
                listener?.onContainerOverlapped()
            }
        }
        previousIsContainerVisible = isVisible
    }
}
