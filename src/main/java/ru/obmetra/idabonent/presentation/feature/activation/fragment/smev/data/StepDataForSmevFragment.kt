/*
 * Lets the seller enter one piece of subscriber data and send it for the register search. The
 * spinner writes selectedType, which renderSelectedType, renderContinueEnabled and buildParam all
 * read. Only the chosen input is visible, and the continue button is enabled only while that input
 * is non-blank. A click dispatches SendDataForSmevAction with a parameter holding just that value.
 * The view model's observable state then drives the progress overlay and the error dialog.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.smev.data

import android.os.Bundle
import android.view.View
import android.widget.AdapterView

import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview

import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.StepDataForSmevLayoutBinding
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.smev.data.adapter.SmevDataStatusAdapter
import ru.obmetra.idabonent.presentation.feature.activation.fragment.smev.data.flow.DataForSmevAction
import ru.obmetra.idabonent.presentation.feature.activation.fragment.smev.data.flow.DataForSmevParam
import ru.obmetra.idabonent.presentation.feature.activation.fragment.smev.data.flow.DataForSmevViewState
import ru.obmetra.idabonent.presentation.utils.extensions.asBase
import ru.obmetra.idabonent.presentation.utils.extensions.marginBottomSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.onClickedDebounce
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.showErrorDialog
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding

/**
 * State-register (SMEV) data step: the seller picks which of the subscriber's data is sent for
 * the register search (e-mail, phone or SNILS), fills that one field and continues.
 */
@FlowPreview
@ExperimentalCoroutinesApi
class StepDataForSmevFragment : BaseFragment(R.layout.step_data_for_smev_layout) {

    /**
     * Bound to the layout of this fragment's view, so it is valid only between onViewCreated and
     * view destruction.
     */
    private val binding by viewBinding(StepDataForSmevLayoutBinding::bind)

    /**
     * Fetched on first use from the host activity's scope; the cast fails if the host is not a
     * BaseActivity. The first access is the observe call at the end of onViewCreated.
     */
    private val viewModel by lazy {
        (requireActivity() as BaseActivity).scope.get<DataForSmevViewModel>()
    }

    /**
     * Position in the spinner: 0 e-mail, 1 phone, 2 SNILS (order of R.array.smev_data_types).
     */
    private var selectedType = TYPE_EMAIL

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.tlbDataSmev.apply {
            paddingTopSystemWindowInsets()
            requireActivity().asBase().setSupportActionBar(this)
        }

        // The adapter lists the strings of R.array.smev_data_types, so each item's position is the
        // value later stored in selectedType.
        binding.spinnerDataSmev.adapter = SmevDataStatusAdapter(
            requireContext(),
            resources.getStringArray(R.array.smev_data_types).toList()
        )
        binding.spinnerDataSmev.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The position is stored as-is: picking item 1 sets TYPE_PHONE, so only the phone
                // view is shown and it alone decides whether the button is enabled.
                selectedType = position
                renderSelectedType()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) = Unit
        }

        // Each input re-checks the continue button when it changes, so typing and switching types
        // both keep the enabled state current.
        binding.vetDataSmevEmailView.doAfterTextChanged { renderContinueEnabled() }
        binding.vetDataSmevSnilsView.doAfterTextChanged { renderContinueEnabled() }
        binding.cipvDataSmevPhoneView.doFinished { renderContinueEnabled() }

        binding.tvDataSmevContinueActionView.apply {
            marginBottomSystemWindowInsets()
            // The parameter is built at click time, so it reflects the type selected and the
            // field's text at that moment.
            onClickedDebounce {
                viewModel.dispatch(DataForSmevAction.SendDataForSmevAction(buildParam()))
            }
        }

        // Runs once before any selection event, so with the default e-mail type only the e-mail
        // field shows and the button starts disabled while it is empty.
        renderSelectedType()

        // Tied to viewLifecycleOwner, so emissions stop with the view and renderState never
        // reaches a destroyed binding.
        viewModel.observableState.observe(viewLifecycleOwner, ::renderState)
    }

    private fun renderState(state: DataForSmevViewState) {
        // Loading is cleared on every emission and turned back on only for the loading state.
        renderLoadingState(false)
        // The branches are tested in order, so an error message is shown only when the state is
        // neither loading nor success. Success only hides the overlay; nothing navigates here.
        if (state.isLoadingState) {
            renderLoadingState(true)
        } else if (state.isSuccessState) {
            renderLoadingState(false)
        } else if (state.errorMessage != null) {
            // Shown on each emission that reaches this branch, so a state re-delivered with the
            // same message shows the dialog again.
            showErrorDialog(state.errorMessage)
        }
    }

    /**
     * Public, unlike the other renderers; toggles the root of the included progress layout.
     */
    fun renderLoadingState(isLoading: Boolean) {
        binding.inputDataForSmevProgressView.root.isVisible = isLoading
    }

    private fun renderSelectedType() = with(binding) {
        // For a selectedType of 0, 1 or 2 exactly one input is visible. Any other value hides all
        // three, while renderContinueEnabled and buildParam treat it as SNILS.
        vetDataSmevEmailView.isVisible = selectedType == TYPE_EMAIL
        cipvDataSmevPhoneView.isVisible = selectedType == TYPE_PHONE
        vetDataSmevSnilsView.isVisible = selectedType == TYPE_SNILS
        renderContinueEnabled()
    }

    private fun renderContinueEnabled() {
        // Input counts only if non-blank, so a field holding just spaces keeps the button
        // disabled. Every type other than e-mail or phone falls through to the SNILS field.
        binding.tvDataSmevContinueActionView.isEnabled = when (selectedType) {
            TYPE_EMAIL -> !binding.vetDataSmevEmailView.text.isNullOrBlank()
            // Reads the phone view's phone property, not its raw text, so the view's own idea of
            // the entered number decides.
            TYPE_PHONE -> !binding.cipvDataSmevPhoneView.phone.isNullOrBlank()
            else -> !binding.vetDataSmevSnilsView.text.isNullOrBlank()
        }
    }

    /**
     * Only the chosen field is sent; the others stay null.
     */
    private fun buildParam(): DataForSmevParam = when (selectedType) {
        // The e-mail is trimmed of surrounding spaces. In the SNILS branch below only digits are
        // kept, so "123-456-789 01" is sent as "12345678901".
        TYPE_EMAIL -> DataForSmevParam(email = binding.vetDataSmevEmailView.text?.toString()?.trim())
        // The phone value is passed on exactly as the view reports it.
        TYPE_PHONE -> DataForSmevParam(phone = binding.cipvDataSmevPhoneView.phone)
        else -> DataForSmevParam(snils = binding.vetDataSmevSnilsView.text?.toString()?.filter { it.isDigit() })
    }

    /**
     * Spinner positions used as selectedType values; they must match the order of the spinner's
     * string array.
     */
    companion object {
        private const val TYPE_EMAIL = 0
        private const val TYPE_PHONE = 1
        private const val TYPE_SNILS = 2
    }
}
