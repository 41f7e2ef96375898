/*
 * Collects a missing address and sex during activation and passes them to the view model. Each
 * address edit or sex pick dispatches a validation action carrying both current values, and the
 * debounced accept button sends both as field models. Every state the view model emits enables or
 * disables the button, toggles the loader or shows an error dialog. The address and sex fields
 * hold the latest input shared by these listeners and start empty.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.additional_data

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import androidx.core.view.isVisible
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.StepMissingDataViewBinding
import ru.obmetra.idabonent.domain.model.document.FieldDocumentModel
import ru.obmetra.idabonent.domain.model.document.FieldOutModel
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmMissingDataParam
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.additional_data.flow.MissingDataAction
import ru.obmetra.idabonent.presentation.feature.activation.fragment.additional_data.flow.MissingDataViewState
import ru.obmetra.idabonent.presentation.utils.extensions.asBase
import ru.obmetra.idabonent.presentation.utils.extensions.hideKeyboard
import ru.obmetra.idabonent.presentation.utils.extensions.marginBottomSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.onClickedDebounce
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.showErrorDialog
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding

@ExperimentalCoroutinesApi
@FlowPreview
class StepMissingDataFragment : BaseFragment(R.layout.step_missing_data_view) {

    companion object {
        /**
         * Codes sent as the sex value; the picked list position decides which one is used.
         */
        const val MALE: String = "M"
        const val FEMALE: String = "F"
    }

    /**
     * Lazy, so the activity scope is read only on first use, after the fragment is attached; the
     * cast throws if the host is not a BaseActivity.
     */
    private val viewModel: MissingDataViewModel by lazy {
        (requireActivity() as BaseActivity).scope.get<MissingDataViewModel>()
    }

    private val binding by viewBinding(StepMissingDataViewBinding::bind)

    /**
     * Latest address text, sent together with sex in every validation and in the final submit.
     */
    private var address: String = ""

    private var sex: String = ""

    private val data: MutableList<Any> = mutableListOf()

    override fun onDestroyView() {
        // Hides the keyboard before the base class tears the view down.
        hideKeyboard()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the missing data is requested again each time the screen comes
        // back to the foreground.
        viewModel.dispatch(MissingDataAction.GetMissingDataDataAction)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.missingDataToolbarView.paddingTopSystemWindowInsets()
        binding.missingDataAcceptActionView.marginBottomSystemWindowInsets()
        requireActivity().asBase().setSupportActionBar(binding.missingDataToolbarView)
        binding.missingDataAddressEditView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val address: String = s.toString()
                this@StepMissingDataFragment.address = address
                // Sex is still empty here until the user picks an item, so early validations see
                // only the address.
                viewModel.dispatch(MissingDataAction.ValidateMissingDataAction(ConfirmMissingDataParam(address, sex)))
            }
        })
        val items: List<String> = listOf(
            requireContext().getString(R.string.missing_data_male),
            requireContext().getString(R.string.missing_data_female)
        )
        val itemSex = ArrayAdapter(requireContext(), R.layout.step_missing_data_item_sex, items)
        (binding.missingDataSexEditView.editText as AutoCompleteTextView).apply {
            setAdapter(itemSex)
            // The first item of the list is the male option
            setOnItemClickListener { _, _, index, _ ->
                val sex: String = if (index == 0) MALE else FEMALE
                this@StepMissingDataFragment.sex = sex
                // Uses the address last stored by the text watcher, so both values are always
                // validated together.
                viewModel.dispatch(MissingDataAction.ValidateMissingDataAction(ConfirmMissingDataParam(address, sex)))
            }
        }
        // Sends both values in address-then-sex order; the button is only clickable while the last
        // state reported valid input.
        binding.missingDataAcceptActionView.onClickedDebounce { viewModel.dispatch(MissingDataAction.SendMissingDataAction(listOf(FieldOutModel(FieldDocumentModel.ADDRESS, address), FieldOutModel(FieldDocumentModel.SEX, sex)))) }
        // Bound to the view lifecycle, so states stop arriving once the view is destroyed.
        viewModel.observableState.observe(viewLifecycleOwner, this::updateState)
    }

    /**
     * The accept button follows the validation; the loader shows until a result or an error.
     */
    private fun updateState(state: MissingDataViewState) {
        // Set before the branch, so the button state follows validation in every case, including
        // errors.
        binding.missingDataAcceptActionView.isEnabled = state.isValidateContactState
        // Order matters: an error wins over success, e.g. a state with an error and isLoadingState
        // true hides the loader and shows the dialog.
        when {
            state.errorMessage != null -> {
                renderLoadingState(false)
                showErrorDialog(state.errorMessage)
            }
            state.isSuccessConfirmState || state.missingFieldsState != null -> renderLoadingState(false)
            else -> renderLoadingState(state.isLoadingState)
        }
    }

    private fun renderLoadingState(isLoading: Boolean) {
        // Shows or hides the root of the included progress layout.
        binding.missingDataProgressView.root.isVisible = isLoading
    }
}
