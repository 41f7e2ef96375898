/*
 * Shows a QR image, loaded from a URL passed in the arguments, inside a bottom sheet that closes
 * through a debounced close control. Callers build it with getInstance, which puts the URL in the
 * arguments bundle, and display it with show. onCreateDialog keeps the dialog it creates so that
 * onViewCreated can later read its behavior and set the peek height. The view binding exists only
 * between onCreateView and onDestroyView.
 */
package ru.obmetra.idabonent.presentation.feature.qrcode

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.FragmentQrViewBinding
import ru.obmetra.idabonent.presentation.utils.extensions.loadFromUrl
import ru.obmetra.idabonent.presentation.utils.extensions.onClickedDebounce

@ExperimentalCoroutinesApi
@FlowPreview
class QrDialogFragment : BottomSheetDialogFragment() {

    private var bottomSheetDialog: BottomSheetDialog? = null
    private var bottomSheetBehavior: BottomSheetBehavior<FrameLayout>? = null

    private var binding: FragmentQrViewBinding? = null

    companion object {
        val TAG: String = QrDialogFragment::class.java.simpleName
        private const val EXTRA_QR_URL = "EXTRA_QR_URL"

        fun getInstance(qrUrl: String): QrDialogFragment =
            QrDialogFragment().apply {
                arguments = bundleOf(
                    EXTRA_QR_URL to qrUrl
                )
            }
    }
    /**
     * The same theme reaches BottomSheetDialog in onCreateDialog through the theme property.
     */
    override fun getTheme() = R.style.TransparentBottomSheetDialogTheme

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog is kept in a field because onViewCreated, which runs after onCreateDialog,
        // needs its behavior.
        bottomSheetDialog = BottomSheetDialog(requireContext(), theme)
        return bottomSheetDialog!!
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentQrViewBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // Cleared so the binding does not outlive the view; the safe calls elsewhere then skip any
        // later use.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bottomSheetBehavior = bottomSheetDialog?.behavior
        // A peek height equal to the screen height in pixels lets the collapsed state show the
        // sheet up to the full screen.
        bottomSheetBehavior?.peekHeight = resources.displayMetrics.heightPixels
        // requireArguments throws if no bundle was set, but getInstance always sets one; a missing
        // URL only leaves the image unloaded.
        requireArguments().getString(EXTRA_QR_URL)?.let { qrUrl ->
            binding?.sharingImageView?.loadFromUrl(qrUrl)
        }
        binding?.qrCloseActionView?.onClickedDebounce { dismiss() }
    }

    fun show(manager: FragmentManager) {
        // Tags the fragment with TAG, the class's simple name.
        show(manager, TAG)
    }
}
