/*
 * Shows the user agreement step of activation and hands user input to the view model. Each time
 * the fragment starts, it asks the view model to load the agreement. It redraws the loading
 * indicator, toolbar title and agreement text from every state the view model publishes. A
 * debounced Next button dispatches the completed-step action.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.agreement

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import org.koin.android.ext.android.inject
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.data.analytics.tracker.AnalyticsManager
import ru.obmetra.idabonent.databinding.StepUserAgreementLayoutBinding
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.agreement.flow.AgreementAction
import ru.obmetra.idabonent.presentation.feature.activation.fragment.agreement.flow.AgreementViewState
import ru.obmetra.idabonent.presentation.utils.extensions.asBase
import ru.obmetra.idabonent.presentation.utils.extensions.marginBottomSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.onClickedDebounce
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding

@FlowPreview
@ExperimentalCoroutinesApi
class StepUserAgreementFragment : BaseFragment(R.layout.step_user_agreement_layout) {

    private val binding: StepUserAgreementLayoutBinding by viewBinding(StepUserAgreementLayoutBinding::bind)
    /**
     * Lazy, so it is resolved only on first use, after the fragment is attached; the cast throws
     * if the host activity is not a BaseActivity.
     */
    private val viewModel: AgreementViewModel by lazy { (requireActivity() as BaseActivity).scope.get<AgreementViewModel>() }
    private val analyticsManager: AnalyticsManager by inject()


    override fun onStart() {
        super.onStart()
        // Dispatched in onStart rather than once, so the agreement is requested again each time
        // the fragment returns to the started state.
        viewModel.dispatch(AgreementAction.LoadAgreementAction)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            with(agreementToolbarView) {
                // Pads the toolbar below the status bar inset, and raises the Next button above
                // the bottom inset.
                paddingTopSystemWindowInsets()
            }
            with(agreementNextView) {
                marginBottomSystemWindowInsets()
            }
        }
        val baseActivity = requireActivity().asBase()

        baseActivity.setSupportActionBar(binding.agreementToolbarView)
        binding.agreementNextView.onClickedDebounce { viewModel.dispatch(AgreementAction.SendCompletedStepAction) }

        // Bound to the view lifecycle, so renders stop when the view is destroyed and the binding
        // is never touched without a view.
        viewModel.observableState.observe(viewLifecycleOwner, ::renderState)
    }

    /**
     * Every state sets all three views, so a state that carries only a new agreement still
     * rewrites the title from its own field.
     */
    private fun renderState(state: AgreementViewState) = with(binding) {
        renderLoadingState(state.isLoadingAgreementState)

        agreementToolbarView.title = state.title

        agreementTextView.text = state.agreement
    }

    private fun renderLoadingState(isLoading: Boolean) {
        binding.agreementLoadingView.root.isVisible = isLoading
    }
}
