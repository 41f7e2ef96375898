/*
 * Runs an IMEI entry screen: it validates the text as it changes, sends it when continue is
 * pressed, and enables or disables that button from the view model's state. Text edits dispatch
 * ValidateImeiAction, and the continue button dispatches SendImeiAction with the field's text at
 * click time. The optional field action opens the scanner, and the scanned value comes back as the
 * "SCAN_RESULT_IMEI_KEY" fragment result and is written into the field.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.imei

import android.os.Bundle
import android.view.View
import android.view.WindowManager

import androidx.navigation.fragment.findNavController

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview

import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.StepImeiLayoutBinding
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.imei.flow.EntryImeiAction
import ru.obmetra.idabonent.presentation.feature.activation.fragment.imei.scanimei.ImeiScanFragment
import ru.obmetra.idabonent.presentation.utils.extensions.asBase
import ru.obmetra.idabonent.presentation.utils.extensions.hideKeyboard
import ru.obmetra.idabonent.presentation.utils.extensions.marginBottomSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.onClickedDebounce
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.showErrorDialog
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding

@ExperimentalCoroutinesApi
@FlowPreview
class StepEntryImeiFragment : BaseFragment(R.layout.step_imei_layout) {

    private val binding by viewBinding(StepImeiLayoutBinding::bind)
    /**
     * Resolved from the hosting activity's scope on first access; requireActivity throws if the
     * fragment is not attached, and the first access here is in onViewCreated.
     */
    private val viewModel: EntryImeiViewModel by lazy { (requireActivity() as BaseActivity).scope.get() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window neither resizes nor pans for the keyboard, and nothing here resets the mode,
        // so it stays on the activity's window after this screen.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
    }

    override fun onDestroyView() {
        // Runs before super so the keyboard is closed while this fragment's views still exist.
        hideKeyboard()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            inputImeiToolbarView.paddingTopSystemWindowInsets()
            inputImeiContinueView.marginBottomSystemWindowInsets()
            requireActivity().asBase().setSupportActionBar(inputImeiToolbarView)
            inputImeiFieldGroupView.setActions(
                afterChangedAction = { viewModel.dispatch(EntryImeiAction.ValidateImeiAction(it)) },
                optionalAction = { findNavController().navigate(R.id.action_stepEntryImeiFragment_to_ScanFragment) }
            )

            inputImeiContinueView.onClickedDebounce {
                viewModel.dispatch(EntryImeiAction.SendImeiAction(binding.inputImeiFieldGroupView.getText()))
            }

            // Branch order decides the outcome; for example, after ValidateChange(true) then
            // ErrorChange("x"), isSuccessValidation is still true, so the button stays enabled and
            // no dialog is shown.
            viewModel.observableState.observe(viewLifecycleOwner) { state ->
                if (state.isSuccessValidation) {
                    binding.inputImeiContinueView.isEnabled = true
                } else if (state.isUnsuccessfulValidation) {
                    binding.inputImeiContinueView.isEnabled = false
                } else if (state.errorMessage != null) {
                    binding.inputImeiContinueView.isEnabled = false
                    showErrorDialog(state.errorMessage)
                }
            }
        }

        // Tied to the view lifecycle, so it is registered again with each new view; a bundle
        // without the key gives null and leaves the field unchanged.
        parentFragmentManager.setFragmentResultListener("SCAN_RESULT_IMEI_KEY", viewLifecycleOwner) { _, bundle ->
            bundle.getString(ImeiScanFragment.DATA_IMEI_KEY)?.let { barcode -> binding.inputImeiFieldGroupView.setText(barcode) }
        }
    }

}
