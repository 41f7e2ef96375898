/*
 * Shows the crop screen for a single page, whose id comes from the fragment arguments set by
 * newInstance. The fragment only binds views and forwards input: button clicks and crop-edge drags
 * go to CropPresenter, and the presenter drives the screen back through the CropView methods. The
 * order of calls matters. The presenter is created in onCreate, then onViewCreated binds every
 * view before calling presenter.onStart, and onDestroyView calls presenter.onStop. While progress
 * is shown, edge dragging and the accept button are turned off.
 */
package com.mitavik.mobile.uicomponents.internal.ui.screen.multipage.page

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.mitavik.mobile.uicomponents.R
import com.mitavik.mobile.uicomponents.internal.scenario.common.DocumentBoundaryData
import com.mitavik.mobile.uicomponents.internal.scenario.common.toPointArray
import com.mitavik.mobile.uicomponents.internal.ui.setEnabledState
import com.mitavik.mobile.uicomponents.internal.ui.setVisible
import com.mitavik.mobile.uicomponents.internal.ui.widget.capture.XmlUISettings
import com.mitavik.mobile.uicomponents.internal.ui.widget.crop.CropImageView
import com.mitavik.mobile.uicomponents.internal.utils.toSize

internal class CropFragment : Fragment(), CropView, View.OnClickListener {
    private lateinit var presenter: CropPresenter
    private lateinit var cropImageView: CropImageView
    private lateinit var acceptButton: TextView
    private lateinit var closeButton: TextView
    private lateinit var progressBar: View
    private lateinit var autoCropButton: View
    private lateinit var fullCropButton: View
    private lateinit var cropAngle: TextView

    private lateinit var titleTextView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is built here so it exists before onViewCreated and onDestroyView use it.
        // If the arguments or the page id are missing, this throws, so the fragment has to be
        // created through newInstance.
        presenter = arguments?.getString(UIC_FRAGMENT_PAGE_ID_KEY_NAME)?.let { CropPresenter(this, it) }
            ?: throw IllegalStateException("Page id should not be null")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.uic_crop_fragment_preview, container, false)

    override fun onDestroyView() {
        // The presenter is stopped before the view hierarchy is torn down, while the bound view
        // fields still refer to live views.
        presenter.onStop()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        cropImageView = view.findViewById(R.id.uic_crop_image_view)
        // Every edge change the user makes is passed to the presenter, which tracks the current
        // boundary.
        cropImageView.setOnCropEdgesChangeListener {
            presenter.onBoundaryChange(it)
        }

        acceptButton = view.findViewById(R.id.uic_crop_accept)
        acceptButton.setOnClickListener(this)

        progressBar = view.findViewById(R.id.uic_crop_progress_bar)

        titleTextView = view.findViewById(R.id.uic_crop_title)
        view.findViewById<TextView>(R.id.uic_crop_tip)

        closeButton = view.findViewById(R.id.uic_crop_cancel)
        closeButton.setOnClickListener(this)

        autoCropButton = view.findViewById(R.id.uic_auto_crop)
        autoCropButton.setOnClickListener(this)

        fullCropButton = view.findViewById(R.id.uic_crop_full)
        fullCropButton.setOnClickListener(this)

        val cropRotate = view.findViewById<ImageView>(R.id.uic_crop_rotate)
        cropRotate.setOnClickListener(this)

        cropAngle = view.findViewById(R.id.uic_crop_angle)
        cropAngle.setOnClickListener(this)

        // This is called last so that every lateinit view field is assigned before the presenter
        // can call back into showImage, showBoundary or the other view methods.
        presenter.onStart()
    }

    override fun showImage(image: Bitmap) {
        cropImageView.setImageBitmap(image)
    }

    override fun showBoundary(documentBoundaryData: DocumentBoundaryData) {
        cropImageView.setEdges(documentBoundaryData.size.toSize(), documentBoundaryData.documentBoundary.toPointArray())
    }

    /**
     * Showing progress hides nothing else but blocks input: dragging is disabled and the accept
     * listener is removed so accept cannot fire again during processing. Hiding progress restores
     * both.
     */
    override fun showProgress(shouldShow: Boolean) {
        progressBar.setVisible(shouldShow)
        cropImageView.isDragEnabled = !shouldShow

        if (shouldShow) {
            acceptButton.setOnClickListener(null)
        } else {
            acceptButton.setOnClickListener(this)
        }
    }

    override fun close() {
        // popBackStack after the state is saved would throw IllegalStateException, so in that case
        // close does nothing.
        if (!requireFragmentManager().isStateSaved) {
            requireFragmentManager().popBackStack()
        }
    }

    override fun onClick(clicked: View) {
        when (clicked.id) {
            R.id.uic_crop_accept -> presenter.onAcceptClick()
            R.id.uic_auto_crop -> presenter.onAutoCropClick()
            R.id.uic_crop_full -> presenter.onFullCropClick()
            R.id.uic_crop_cancel -> presenter.onCloseClick()
            // The rotate icon and the angle label both rotate by 90 degrees. A click from any
            // other view id throws.
            R.id.uic_crop_rotate -> presenter.rotate90()
            R.id.uic_crop_angle -> presenter.rotate90()
            else -> throw IllegalStateException("Unknown button click")
        }
    }

    override fun applyWindowInsets(insets: WindowInsets) {
        // If the view has not been created or is already destroyed, the insets are ignored.
        view?.onApplyWindowInsets(insets)
    }

    override fun applyStringsFromXmlSettings(settings: XmlUISettings) {
        acceptButton.text = settings.multiPageImage.cropAcceptButton
        titleTextView.text = settings.multiPageImage.cropScreenTitle
        closeButton.text = settings.multiPageImage.cropCancelButton
    }

    override fun setCropButtonsEnabled(isFullEnabled: Boolean, isAutoEnabled: Boolean) {
        fullCropButton.setEnabledState(isFullEnabled)
        autoCropButton.setEnabledState(isAutoEnabled)
    }

    override fun showRotation(rotation: Int) {
        val textFormat = getString(R.string.uic_mpics_crop_angle_value)
        // The rotation is substituted into the resource format string using the default locale.
        cropAngle.text = String.format(textFormat, rotation)
    }

    companion object {
        private const val UIC_FRAGMENT_PAGE_ID_KEY_NAME = "page_id"

        /**
         * Stores the page id under the same key that onCreate reads to build the presenter.
         */
        fun newInstance(pageId: String): Fragment {
            return CropFragment().apply {
                arguments = Bundle().apply {
                    putString(UIC_FRAGMENT_PAGE_ID_KEY_NAME, pageId)
                }
            }
        }
    }
}
