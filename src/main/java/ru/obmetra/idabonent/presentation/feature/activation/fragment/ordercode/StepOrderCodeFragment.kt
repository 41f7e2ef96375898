/*
 * Runs the order-code step of activation. It asks the view model for the partner name on each
 * resume and sends the finished code entry as a send action. It then renders each view state that
 * comes back. Actions go out through dispatch and states return through observableState, which is
 * observed against the view lifecycle so updates stop once the view is destroyed. Rendering only
 * toggles a loading overlay and shows error dialogs.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.ordercode

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.StepOrderCodeLayoutBinding
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmCodeParam
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.ordercode.flow.ConfirmOrderCodeAction
import ru.obmetra.idabonent.presentation.utils.extensions.asBase
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.showErrorDialog
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding

@ExperimentalCoroutinesApi
@FlowPreview
class StepOrderCodeFragment: BaseFragment(R.layout.step_order_code_layout) {
    /**
     * Resolved lazily from the hosting activity's scope on first use, so it can't be read before
     * the fragment is attached. The cast throws if the host is not a BaseActivity.
     */
    private val viewModel: ConfirmOrderCodeViewModel by lazy {
        (requireActivity() as BaseActivity).scope.get()
    }

    private val binding by viewBinding(StepOrderCodeLayoutBinding::bind)

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the partner name is requested again each time the screen
        // returns to the foreground.
        viewModel.dispatch(ConfirmOrderCodeAction.GetPartnerNameAction)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.orderCodeToolbarView.paddingTopSystemWindowInsets()
        requireActivity().asBase()
            .setSupportActionBar(binding.orderCodeToolbarView)

        // The entered code is wrapped as-is in a ConfirmCodeParam and sent for confirmation.
        binding.orderCodeEditView.doFinishedEdit {
            val confirmCodeParam = ConfirmCodeParam(it)
            viewModel.dispatch(ConfirmOrderCodeAction.SendOrderCodeAction(confirmCodeParam))
        }

        // Only the first true branch renders, top to bottom. For example, a state with
        // isLoadingConfirmOrderCodeState true and an error message set shows the loader but no
        // dialog.
        viewModel.observableState.observe(viewLifecycleOwner, Observer { state ->
            when {
                state.isLoadingNamePartnerState -> renderLoadingState(isLoading = true)
                state.isLoadingConfirmOrderCodeState -> renderLoadingState(isLoading = true)
                state.isEmptyConfirmOrderCodeState -> {
                    renderLoadingState(isLoading = false)
                    showErrorDialog("empty code")
                }
                state.isSuccessConfirmOrderCodeState -> renderLoadingState(isLoading = false)
                state.errorNamePartnerMessage != null -> {
                    val message = state.errorNamePartnerMessage!!
                    renderLoadingState(isLoading = false)
                    showErrorDialog(message)
                }
                state.errorConfirmOrderCodeMessage != null -> {
                    val message = state.errorConfirmOrderCodeMessage!!
                    renderLoadingState(isLoading = false)
                    showErrorDialog(message)
                }
            }
        })
    }

    private fun renderLoadingState(isLoading: Boolean) {
        binding.orderCodeLoadingView.root.isVisible = isLoading
    }
}
