/*
 * Hosts the crop preview and forwards clicks and boundary drags to a presenter, which answers
 * through the view methods here. newInstanceForImage puts the image, boundary, payload and engine
 * on a storage fragment and hands it over through initialStorage. onCreate adds that storage as a
 * child under a tag, so a recreated fragment finds it again. The payload type picks the presenter.
 */
package com.mitavik.mobile.uicomponents.internal.ui.screen.preview

import android.graphics.Bitmap
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.mitavik.mobile.rtr.Engine
import com.mitavik.mobile.uicomponents.R
import com.mitavik.mobile.uicomponents.internal.scenario.common.DocumentBoundaryData
import com.mitavik.mobile.uicomponents.internal.scenario.common.toPointArray
import com.mitavik.mobile.uicomponents.internal.ui.screen.data.preview.CropCallback
import com.mitavik.mobile.uicomponents.internal.ui.screen.multipage.preview.CropPresenter
import com.mitavik.mobile.uicomponents.internal.ui.screen.data.preview.CropPresenter as DataCropPresenter
import com.mitavik.mobile.uicomponents.internal.ui.setEnabledState
import com.mitavik.mobile.uicomponents.internal.ui.setVisible
import com.mitavik.mobile.uicomponents.internal.ui.widget.capture.XmlUISettings
import com.mitavik.mobile.uicomponents.internal.ui.widget.crop.CropImageView
import com.mitavik.mobile.uicomponents.internal.utils.ImmutablePoint
import com.mitavik.mobile.uicomponents.internal.utils.toPoint
import com.mitavik.mobile.uicomponents.internal.utils.toSize

/**
 * Crop preview of a just captured page (or of an image picked for data capture): the user adjusts
 * the boundary, then the page is saved (or the image recognised).
 * The image and boundaries live in a retained [PreviewCropStorageFragment], so they survive
 * configuration changes.
 */
internal class PreviewImageCropFragment : Fragment(), PreviewImageCropView, View.OnClickListener {
    /**
     * Set only between newInstanceForImage and onCreate, then cleared once the storage is
     * attached.
     */
    private var initialStorage: PreviewCropStorageFragment? = null
    private lateinit var presenter: PreviewCropPresenter
    private lateinit var cropImageView: CropImageView
    private lateinit var acceptButton: TextView
    private lateinit var closeButton: TextView
    private lateinit var titleTextView: TextView
    private lateinit var tipTextView: TextView
    private lateinit var progressBar: View
    private lateinit var autoCropButton: View
    private lateinit var fullCropButton: View
    /**
     * The boundary currently on screen. It stays null until showBoundary or a drag sets it, and in
     * that case accept passes null.
     */
    private var shownPoints: List<Point>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated fragment finds its storage by tag. A new one uses the storage from
        // newInstanceForImage, and an instance built any other way throws here.
        val storage = childFragmentManager.findFragmentByTag(STORAGE_TAG) as PreviewCropStorageFragment?
            ?: checkNotNull(initialStorage) { "Use newInstanceForImage to create the preview" }.also {
                // commitNow attaches the storage at once, so a later lookup by tag finds it.
                childFragmentManager.beginTransaction().add(it, STORAGE_TAG).commitNow()
            }
        initialStorage = null
        // A CropCallback payload selects the data capture presenter. Any other payload, null
        // included, selects the multi-page presenter, which also gets the application context.
        presenter = if (storage.payload is CropCallback) {
            DataCropPresenter(this, storage, storage.engine)
        } else {
            CropPresenter(this, storage, storage.engine, requireContext().applicationContext)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.uic_crop_fragment_preview, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cropImageView = view.findViewById(R.id.uic_crop_image_view)
        // Each drag stores the corners before telling the presenter, so accept always sends what
        // is on screen.
        cropImageView.setOnCropEdgesChangeListener { points ->
            shownPoints = points
            presenter.onBoundaryChange(points)
        }
        acceptButton = view.findViewById(R.id.uic_crop_accept)
        acceptButton.setOnClickListener(this)
        closeButton = view.findViewById(R.id.uic_crop_cancel)
        closeButton.setOnClickListener(this)
        titleTextView = view.findViewById(R.id.uic_crop_title)
        tipTextView = view.findViewById(R.id.uic_crop_tip)
        progressBar = view.findViewById(R.id.uic_crop_progress_bar)
        autoCropButton = view.findViewById(R.id.uic_auto_crop)
        autoCropButton.setOnClickListener(this)
        fullCropButton = view.findViewById(R.id.uic_crop_full)
        fullCropButton.setOnClickListener(this)
        // Both rotate controls turn the image by 90 degrees, as onClick shows.
        view.findViewById<View>(R.id.uic_crop_rotate).setOnClickListener(this)
        view.findViewById<View>(R.id.uic_crop_angle).setOnClickListener(this)
    }

    override fun onStart() {
        super.onStart()
        presenter.onStart()
    }

    override fun onStop() {
        // The presenter is stopped before the fragment itself, mirroring onStart, where it starts
        // after.
        presenter.onStop()
        super.onStop()
    }

    /**
     * Any id without a case here throws, so every new clickable control needs a branch.
     */
    override fun onClick(clicked: View) {
        when (clicked.id) {
            R.id.uic_crop_accept -> presenter.onAcceptClick(shownPoints)
            R.id.uic_auto_crop -> presenter.onAutoCropClick()
            R.id.uic_crop_full -> presenter.onFullCropClick()
            R.id.uic_crop_cancel -> presenter.onCancelClick()
            R.id.uic_crop_rotate, R.id.uic_crop_angle -> presenter.rotate90()
            else -> throw IllegalStateException("Unknown button click")
        }
    }

    override fun showImage(image: Bitmap) {
        cropImageView.setImageBitmap(image)
    }

    override fun showBoundary(documentBoundaryData: DocumentBoundaryData) {
        // The edges are set with the frame size stored alongside the boundary. shownPoints is
        // reset too, so accept sends this boundary even without a drag.
        cropImageView.setEdges(documentBoundaryData.size.toSize(), documentBoundaryData.documentBoundary.toPointArray())
        shownPoints = documentBoundaryData.documentBoundary.map { it.toPoint() }
    }

    override fun showTip(tip: String) {
        tipTextView.text = tip
    }

    /**
     * While progress shows, dragging is off and accept has no listener, so the boundary cannot
     * change and accept cannot run twice. Hiding progress restores both.
     */
    override fun showProgress(visible: Boolean) {
        progressBar.setVisible(visible)
        cropImageView.isDragEnabled = !visible
        acceptButton.setOnClickListener(if (visible) null else this)
    }

    override fun setCropButtonsEnabled(isFullEnabled: Boolean, isAutoEnabled: Boolean) {
        fullCropButton.setEnabledState(isFullEnabled)
        autoCropButton.setEnabledState(isAutoEnabled)
    }

    override fun applyWindowInsets(insets: WindowInsets) {
        // Insets arriving before the view exists, or after it is gone, are dropped.
        view?.onApplyWindowInsets(insets)
    }

    override fun applyStringsFromXmlSettings(settings: XmlUISettings) {
        // All three labels come from the multi-page image section of the settings.
        acceptButton.text = settings.multiPageImage.cropAcceptButton
        titleTextView.text = settings.multiPageImage.previewTitle
        closeButton.text = settings.multiPageImage.cropCancelButton
    }

    override fun close() {
        // Popping the back stack after the state is saved would throw, so in that case the screen
        // stays open.
        if (!parentFragmentManager.isStateSaved) {
            parentFragmentManager.popBackStack()
        }
    }

    companion object {
        /**
         * Used both to add the storage child and to find it again in onCreate.
         */
        private const val STORAGE_TAG = "preview_crop_storage"

        /**
         * The way to create this screen, since onCreate needs initialStorage when no stored
         * storage exists. A null documentBoundary means no boundary was found on the image.
         */
        fun newInstanceForImage(
            image: Bitmap,
            documentBoundary: List<ImmutablePoint>?,
            payload: Any?,
            engine: Engine
        ): PreviewImageCropFragment = PreviewImageCropFragment().apply {
            // Not yet attached here; onCreate adds it as a child fragment.
            initialStorage = PreviewCropStorageFragment().also {
                it.image = image
                it.originalBoundary = documentBoundary
                it.payload = payload
                it.engine = engine
            }
        }
    }
}
