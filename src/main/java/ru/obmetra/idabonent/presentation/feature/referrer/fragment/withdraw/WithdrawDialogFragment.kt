/*
 * Bottom-sheet dialog for a referrer withdrawal. It builds a transparent-themed BottomSheetDialog,
 * inflates the popup layout and opens the sheet at full screen height. The action button navigates
 * to the withdraw-by-phone screen and then hides the sheet; the close button only hides it. The
 * dialog saved in onCreateDialog supplies the behavior that onViewCreated stores for both click
 * handlers.
 */
package ru.obmetra.idabonent.presentation.feature.referrer.fragment.withdraw

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.PopupReferrerWithdrawViewBinding
import ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrerprogram.ReferrerProgramFragmentDirections
import ru.obmetra.idabonent.presentation.utils.extensions.onClickedDebounce

@ExperimentalCoroutinesApi
@FlowPreview
class WithdrawDialogFragment : BottomSheetDialogFragment() {

    companion object {

        fun getInstance(): WithdrawDialogFragment = WithdrawDialogFragment()

        @JvmField
        val TAG: String = WithdrawDialogFragment::class.java.simpleName
    }

    private var binding: PopupReferrerWithdrawViewBinding? = null

    /**
     * Kept from onCreateDialog so its behavior can still be read once the view exists.
     */
    private var bottomDrawerDialog: BottomSheetDialog? = null

    /**
     * Null if the dialog or its behavior was missing in onViewCreated, because run assigns
     * whatever the safe-call chain yields; clicks then leave the sheet as it is.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<FrameLayout>? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme).also {
            bottomDrawerDialog = it
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = PopupReferrerWithdrawViewBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // Cleared before super so the binding does not hold the destroyed view.
        binding = null
        super.onDestroyView()
    }

    /**
     * Read through theme in onCreateDialog, so the dialog gets the transparent sheet style.
     */
    override fun getTheme(): Int = R.style.TransparentBottomSheetDialogTheme

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Peek height equals the screen height in pixels, so on a 2340-pixel-tall screen the
        // collapsed sheet is 2340 pixels and shows the whole popup.
        bottomDrawerDialog?.behavior?.also { behavior ->
            behavior.peekHeight = resources.displayMetrics.heightPixels
        }.run {
            bottomSheetBehavior = this
        }
        binding?.withdrawDialogActionView?.onClickedDebounce {
            findNavController().navigate(
                ReferrerProgramFragmentDirections.actionReferrerProgramFragmentToReferrerWithdrawPhoneFragment()
            )
            // The navigation action belongs to the referrer program graph, so this only works
            // while that screen is the current destination; hiding the sheet afterwards lets the
            // dialog dismiss itself.
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        }
        binding?.withdrawDialogCloseActionView?.onClickedDebounce {
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        }
    }

    /**
     * Uses TAG, the simple class name, so the manager can find this dialog again by tag.
     */
    fun show(manager: FragmentManager) {
        show(manager, TAG)
    }
}
