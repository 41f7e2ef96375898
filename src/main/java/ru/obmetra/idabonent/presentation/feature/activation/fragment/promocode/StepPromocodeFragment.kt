/*
 * Shows the promocode step of activation. The user types a code and taps activate to send it to
 * the view model as a confirm action, or skips back to the start destination. The view model comes
 * from the hosting activity's scope, so it outlives this view. The fragment only renders the
 * states the view model emits, as a progress view and error dialogs.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.promocode

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.view.isVisible
import androidx.navigation.findNavController
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.StepPromocodeLayoutBinding
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.utils.extensions.asBase
import ru.obmetra.idabonent.presentation.utils.extensions.hideKeyboard
import ru.obmetra.idabonent.presentation.utils.extensions.marginBottomSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.onClickedDebounce
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.feature.activation.fragment.promocode.flow.PromocodeAction
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmPromocodeParam
import ru.obmetra.idabonent.presentation.utils.extensions.showErrorDialog
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding

@FlowPreview
@ExperimentalCoroutinesApi
class StepPromocodeFragment : BaseFragment(R.layout.step_promocode_layout) {

    private val binding by viewBinding(StepPromocodeLayoutBinding::bind)
    /**
     * Resolved lazily on first use, which needs the fragment to be attached. The cast fails if the
     * host activity is not a BaseActivity.
     */
    private val viewModel: PromocodeViewModel by lazy {
        (requireActivity() as BaseActivity).scope.get()
    }

    /**
     * Hides the keyboard before the base class tears the view down.
     */
    override fun onDestroyView() {
        hideKeyboard()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pads the toolbar below the status bar and lifts the activate button above the bottom
        // system inset.
        binding.promocodeToolbarView.paddingTopSystemWindowInsets()
        binding.promocodeActivateActionView.marginBottomSystemWindowInsets()

        requireActivity().asBase().setSupportActionBar(binding.promocodeToolbarView)

        with(binding) {
            promocodeInputView.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Emptiness is checked on the raw text. A code of only spaces therefore
                    // enables the button, and after trimming it is sent as an empty string.
                    promocodeActivateActionView.isEnabled = !s.isNullOrEmpty()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            })
            // Pops back to nav_start and keeps it on the stack, because inclusive is false. The
            // debounce drops repeated taps.
            promocodeSkipActionView.onClickedDebounce { root.findNavController().popBackStack(R.id.nav_start, false) }
            promocodeActivateActionView.setOnClickListener {
                hideKeyboard()
                // Trims the text and turns null text into an empty string before wrapping it in
                // ConfirmPromocodeParam.
                viewModel.dispatch(
                    PromocodeAction.ConfirmPromocodeAction(
                        ConfirmPromocodeParam(promocodeInputView.text?.trim()?.toString().orEmpty())
                    )
                )
            }
        }

        viewModel.observableState.observe(viewLifecycleOwner) { state ->
            // Обработка состояний MVI: an empty code is checked before loading, so it wins over
            // every other flag.
            when {
                state.isEmptyCodeState -> {
                    renderLoadingState(false)
                    showErrorDialog("empty code")
                }
                state.isLoadingConfirmState -> renderLoadingState(true)
                state.isSuccessConfirmState -> renderLoadingState(false)
                // Reached only when none of the earlier flags is set.
                state.errorMessage != null -> {
                    renderLoadingState(false)
                    showErrorDialog(state.errorMessage)
                }
            }
        }
    }

    private fun renderLoadingState(isLoading: Boolean) {
        binding.promocodeProgressView.root.isVisible = isLoading
    }

}
