/*
 * Shows the contract step of activation: it binds the layout, applies system-window insets, wires
 * a debounced next button and renders state from a contract view model taken from the activity's
 * scope. The contract load is dispatched on each resume. State is observed with the view's
 * lifecycle, so updates stop when the view is destroyed.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.contract

import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModel

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview

import org.koin.android.ext.android.inject

import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.data.analytics.tracker.AnalyticsManager
import ru.obmetra.idabonent.databinding.StepContractLayoutBinding
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.contract.flow.ContractAction
import ru.obmetra.idabonent.presentation.utils.extensions.asBase
import ru.obmetra.idabonent.presentation.utils.extensions.marginBottomSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.onClickedDebounce
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding

@ExperimentalCoroutinesApi
@FlowPreview
class StepContractFragment : BaseFragment(R.layout.step_contract_layout) {

    private val analyticsManager: AnalyticsManager by inject()

    val binding by viewBinding(StepContractLayoutBinding::bind)

    // Taken from the hosting activity's scope, so it is shared between the steps.
    internal val viewModel: ViewModel by lazy {
        (requireActivity() as BaseActivity).scope.get<ContractViewModel>()
    }

    /**
     * Dispatched on every resume, not only on creation, so returning to this step reloads the
     * contract.
     */
    override fun onResume() {
        super.onResume()
        (viewModel as ContractViewModel).dispatch(action = ContractAction.LoadContractAction)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            contractToolbarView.paddingTopSystemWindowInsets()
            contractNextView.marginBottomSystemWindowInsets()

            requireActivity().asBase().setSupportActionBar(contractToolbarView)
            // Taps are debounced and handled by ContractNextClickHandler, which gets this
            // fragment.
            contractNextView.onClickedDebounce(
                action = ContractNextClickHandler(this@StepContractFragment)
            )
        }
        // The cast is needed because viewModel is declared as the base ViewModel type.
        // viewLifecycleOwner drops the handler when the view is destroyed and attaches a new one
        // when it is recreated.
        with(viewModel as ContractViewModel) {
            observableState.observe(
                viewLifecycleOwner,
                ObservableStateHandler(this@StepContractFragment)
            )
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden loading view takes no layout space.
     */
    fun renderLoadingState(isLoadingState: Boolean) = with(binding) {
        contractLoadingView.root.visibility = if (isLoadingState) View.VISIBLE else View.GONE
    }
}
