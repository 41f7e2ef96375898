/*
 * Shows the phone, operator and region of the number-port request passed in navigation arguments
 * and lets the user choose a transfer date no earlier than the request's minimum date. Tapping the
 * date field opens a DatePickerDialog whose DateSetListener writes the chosen day back into that
 * field. The action button then dispatches the field's text to the view model. The date text view
 * is therefore the only holder of the selected date between picking and sending. View model state
 * is handed to ScreenStateAction for rendering, and renderLoadingState toggles the progress
 * overlay.
 */
package ru.obmetra.idabonent.presentation.feature.mnp.fragment.transfer

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View

import androidx.core.view.isVisible
import androidx.navigation.fragment.navArgs

import java.util.Calendar

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview

import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.FragmentMnpImplementTransferViewBinding
import ru.obmetra.idabonent.domain.model.mnp.MnpModel
import ru.obmetra.idabonent.domain.usecase.mnp.param.MnpTransferDateParam
import ru.obmetra.idabonent.presentation.feature.mnp.fragment.transfer.flow.MnpTransferDateAction
import ru.obmetra.idabonent.presentation.feature.web.fragment.ScreenStateAction
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.utils.extensions.asBase
import ru.obmetra.idabonent.presentation.utils.extensions.dateDMYFormat
import ru.obmetra.idabonent.presentation.utils.extensions.marginBottomSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.onClickedDebounce
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding

@ExperimentalCoroutinesApi
@FlowPreview
class MnpTransferDateFragment : BaseFragment(R.layout.fragment_mnp_implement_transfer_view) {
    /**
     * Resolved lazily from the hosting activity's scope, so it must first be used only while the
     * fragment is attached.
     */
    private val viewModel by lazy {
        (requireActivity() as BaseActivity).scope.get<MnpTransferDateViewModel>()
    }
    val binding by viewBinding(FragmentMnpImplementTransferViewBinding::bind)
    private val args: MnpTransferDateFragmentArgs by navArgs()

    /**
     * The calendar starts at the current time and is shared with DateSetListener, which overwrites
     * its date fields on each pick.
     */
    private val datePickerDialog: DatePickerDialog by lazy {
        val calendar = Calendar.getInstance()
        DatePickerDialog(
            requireContext(),
            DateSetListener(calendar, this),
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH],
            calendar[Calendar.DAY_OF_MONTH]
        ).apply {
            // The default positive button is replaced by one that forwards the click to the dialog
            // itself, so DateSetListener still receives the date.
            setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok), PositiveClickListener(this))
            setButton(DialogInterface.BUTTON_NEGATIVE, getString(android.R.string.cancel), NegativeClickListener())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.mnpImplementTransferToolbarView.paddingTopSystemWindowInsets()
        binding.mnpImplementTransferActionView.marginBottomSystemWindowInsets()
        requireActivity().asBase().setSupportActionBar(binding.mnpImplementTransferToolbarView)

        with(binding) {
            mnpImplementTransferActionView.onClickedDebounce {
                // The date is sent as the displayed dateDMYFormat text, not as a Date, so the
                // field must always hold a formatted date.
                viewModel.dispatch(MnpTransferDateAction.TransferDateAction(MnpTransferDateParam(mnpImplementTransferDateTextView.text.toString())))
            }
        }
        binding.mnpImplementTransferDateTextView.setOnClickListener { datePickerDialog.show() }

        // Render body: ScreenStateAction case 2.
        viewModel.observableState.observe(viewLifecycleOwner) { state ->
            ScreenStateAction(this, 2).invoke(state)
        }

        val mnp: MnpModel = args.mnp
        with(binding) {
            mnpImplementTransferNumberTextView.text = mnp.phone
            mnpImplementTransferOperatorTextView.text = mnp.operator
            mnpImplementTransferRegionTextView.text = mnp.region
            // Until the user picks a day, the minimum allowed date is what gets dispatched.
            mnpImplementTransferDateTextView.text = mnp.minDate.dateDMYFormat()
        }

        // Reading datePickerDialog here builds the lazy dialog during view creation; minDate in
        // epoch millis greys out earlier days.
        with(datePickerDialog.datePicker) { minDate = mnp.minDate.time }
    }

    /**
     * Shows or hides the root of the progress overlay binding.
     */
    fun renderLoadingState(isLoading: Boolean) {
        binding.mnpImplementTransferProgressView.root.isVisible = isLoading
    }
}
