/*
 * Shows the last screen of a registration flow and keeps it in step with a view model's state.
 * onViewCreated sets up insets, the toolbar and the two action buttons, registers render as the
 * state observer and then sends the data and authorization actions. Each state that reaches render
 * either logs an analytics event and stops, or updates the loading overlay, the replenish button,
 * the network button, the styling of the new-registration button, the texts and any error dialog.
 * onStart offers a review dialog each time the fragment starts.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.accept

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import org.koin.android.ext.android.inject
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.data.analytics.tracker.AnalyticsManager
import ru.obmetra.idabonent.databinding.StepRegistrationAcceptLayoutBinding
import ru.obmetra.idabonent.domain.Constants
import ru.obmetra.idabonent.domain.contract.resource.TextResource
import ru.obmetra.idabonent.domain.model.analytics.AnalyticsEvent
import ru.obmetra.idabonent.domain.model.payment.StateModel
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.dialog.ReviewDialogFragment
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.base.view.backstack.EsimBackStackContract
import ru.obmetra.idabonent.presentation.base.view.backstack.SalePointBackStackContract
import ru.obmetra.idabonent.presentation.base.view.backstack.SimBackStackContract
import ru.obmetra.idabonent.presentation.base.view.backstack.SimSellerBackStackContract
import ru.obmetra.idabonent.presentation.feature.activation.fragment.accept.flow.RegistrationAcceptAction
import ru.obmetra.idabonent.presentation.feature.activation.fragment.accept.flow.RegistrationAcceptViewState
import ru.obmetra.idabonent.presentation.utils.extensions.asBase
import ru.obmetra.idabonent.presentation.utils.extensions.asHtml
import ru.obmetra.idabonent.presentation.utils.extensions.color
import ru.obmetra.idabonent.presentation.utils.extensions.navigateSafe
import ru.obmetra.idabonent.presentation.utils.extensions.onClickedDebounce
import ru.obmetra.idabonent.presentation.utils.extensions.paddingBottomSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.showErrorDialog
import ru.obmetra.idabonent.presentation.utils.extensions.showInformDialog
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding

/**
 * The two action buttons read their texts from textResource by key, so the fragment must be built
 * with one passed to its constructor.
 */
@ExperimentalCoroutinesApi
@FlowPreview
class StepRegistrationAcceptFragment(private val textResource: TextResource) : BaseFragment(R.layout.step_registration_accept_layout), SimBackStackContract, EsimBackStackContract, SimSellerBackStackContract, SalePointBackStackContract {

    /**
     * Returns false for every back press.
     */
    override fun onBackPressed(): Boolean = false

    /**
     * Resolved on first use from the hosting activity's scope, not the fragment's; the cast throws
     * if the activity isn't a BaseActivity.
     */
    private val viewModel: RegistrationAcceptViewModel by lazy {
        (requireActivity() as BaseActivity).scope.get<RegistrationAcceptViewModel>()
    }

    // Bindings
    private val binding: StepRegistrationAcceptLayoutBinding
            by viewBinding { StepRegistrationAcceptLayoutBinding.bind(it) }

    private val analyticsManager: AnalyticsManager by inject()

    /**
     * A state that carries a model is used only for analytics; every view keeps what the previous
     * state set.
     */
    private fun render(state: RegistrationAcceptViewState) {
        val model = state.model
        if (model != null) {
            // Example: a userDataSourceID equal to Constants.GOSUSLUGI_DATA_SOURCE_ID logs
            // GetEsimEsia, and any other ID logs EsimReceived, once for each such state delivered.
            analyticsManager.logEvent(
                if (model.user.userDataSourceID == Constants.GOSUSLUGI_DATA_SOURCE_ID) AnalyticsEvent.GetEsimEsia
                else AnalyticsEvent.EsimReceived
            )
            return
        }

        binding.registrationAcceptLoadingView.root.visibility =
            if (state.isLoadingDataState) View.VISIBLE else View.GONE
        // The Active click handler opens the link of the state that set it; a later Active state
        // sets the handler again with its own link.
        val paymentLink = state.link
        // Only Active and UnderDevelopment show the replenish button; Inactive and any other case
        // hide it.
        when (state.state) {
            is StateModel.Active -> {
                binding.registrationAcceptReplenishView.onClickedDebounce {
                    // Hands the payment link to whichever app handles ACTION_VIEW, then finishes
                    // the activity and removes its task from recents.
                    requireActivity().startActivity(Intent(Intent.ACTION_VIEW).also { it.data = Uri.parse(paymentLink) })
                    requireActivity().finishAndRemoveTask()
                }
                binding.registrationAcceptReplenishView.visibility = View.VISIBLE
            }
            is StateModel.Inactive -> {
                binding.registrationAcceptReplenishView.visibility = View.GONE
            }
            is StateModel.UnderDevelopment -> {
                binding.registrationAcceptReplenishView.visibility = View.VISIBLE
                // The button stays visible here but opens no link; a tap only shows the
                // R.string.replenish_denied information dialog.
                binding.registrationAcceptReplenishView.onClickedDebounce {
                    showInformDialog(R.string.replenish_denied)
                }
            }
            else -> {
                binding.registrationAcceptReplenishView.visibility = View.GONE
            }
        }
        val isEnabledInternet = state.isEnabledInternet
        binding.registrationAcceptActionNetworkView.visibility =
            if (isEnabledInternet) View.VISIBLE else View.GONE
        // The new-registration button takes the secondary style beside a visible network button
        // and the primary style when it is the only action.
        if (isEnabledInternet) {
            binding.registrationAcceptActionNewView.setBackgroundResource(R.drawable.bg_secondary_button)
            binding.registrationAcceptActionNewView.setTextColor(requireContext().color(R.color.color_primary))
        } else {
            binding.registrationAcceptActionNewView.setBackgroundResource(R.drawable.bg_primary_button)
            binding.registrationAcceptActionNewView.setTextColor(requireContext().color(R.color.white))
        }
        val content = state.content
        // A null content clears both the title and the description.
        binding.registrationAcceptTitleView.text = content?.title
        binding.registrationAcceptDescriptionView.text = content?.description?.asHtml()
        // The dialog opens for every rendered state that carries an error message, so a repeated
        // state shows it again.
        state.errorMessage?.let { showErrorDialog(it) }
    }

    override fun onStart() {
        super.onStart()
        // Runs on each start, including after returning from another app.
        ReviewDialogFragment.showIfNeedReview(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.registrationAcceptToolbarView.paddingTopSystemWindowInsets()
        binding.root.paddingBottomSystemWindowInsets()

        requireActivity().asBase().setSupportActionBar(binding.registrationAcceptToolbarView)
        // Makes the links in the HTML description that render sets respond to taps.
        binding.registrationAcceptDescriptionView.movementMethod = LinkMovementMethod.getInstance()

        binding.registrationAcceptActionNetworkView.apply {
            (textResource.getString("registration_accept_network")).let {
                // An empty string from textResource keeps the text set in the layout.
                text = it.ifEmpty { null } ?: text
            }
            // Stays hidden until render gets a state with isEnabledInternet set.
            visibility = View.GONE
            onClickedDebounce {
                this@StepRegistrationAcceptFragment.findNavController().navigateSafe(
                    StepRegistrationAcceptFragmentDirections.actionToActivationNetwork()
                )
                // Only this activity is finished after navigating; removing the task would close
                // the network screen started in it too.
                requireActivity().finish()
            }
        }
        binding.registrationAcceptActionNewView.apply {
            text = textResource.getString("registration_accept_new")
            // Only finishes the activity; unlike the replenish action, its task is kept.
            onClickedDebounce { requireActivity().finish() }
        }

        // Style the new-registration button depending on whether the network action is shown
        if (binding.registrationAcceptActionNetworkView.visibility == View.VISIBLE) {
            binding.registrationAcceptActionNewView.setBackgroundResource(R.drawable.bg_secondary_button)
            binding.registrationAcceptActionNewView.setTextColor(requireContext().color(R.color.color_primary))
        } else {
            // The network button was hidden just above, so the primary style applies until render
            // styles the button again.
            binding.registrationAcceptActionNewView.setBackgroundResource(R.drawable.bg_primary_button)
            binding.registrationAcceptActionNewView.setTextColor(requireContext().color(R.color.white))
        }

        // Tied to viewLifecycleOwner, so render stops receiving states once the view is destroyed.
        viewModel.observableState.observe(viewLifecycleOwner, ::render)
        // Data loading is requested before the authorization check; both are sent again each time
        // the view is created.
        viewModel.dispatch(RegistrationAcceptAction.GetDataRegistrationAction)
        viewModel.dispatch(RegistrationAcceptAction.CheckAuthorization)

    }

}
