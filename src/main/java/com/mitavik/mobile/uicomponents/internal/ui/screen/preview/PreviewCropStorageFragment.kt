/*
 * Holds the crop preview state as a retained fragment, so the fields survive activity recreation
 * for the presenter to read back.
 */
package com.mitavik.mobile.uicomponents.internal.ui.screen.preview

import android.graphics.Bitmap
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.mitavik.mobile.rtr.Engine
import com.mitavik.mobile.uicomponents.internal.utils.ImmutablePoint

/**
 * Retained fragment with data of the crop preview screen.
 */
internal class PreviewCropStorageFragment : Fragment(), PreviewCropStorage {
    override var originalBoundary: List<ImmutablePoint>? = null
    override var shownBoundary: List<ImmutablePoint>? = null
    override var orientation: Int = 0
    /**
     * lateinit: must be assigned before the presenter reads it, or access throws.
     */
    override lateinit var image: Bitmap
    override lateinit var engine: Engine
    override var state = PreviewState.IDLE
    override var payload: Any? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance and its fields across configuration changes.
        retainInstance = true
    }
}
