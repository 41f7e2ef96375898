/*
 * Collects a phone number or email for an activation step, validates the entry through a view
 * model after each edit, and sends a create-activation action when continue is tapped. The view
 * model comes from the hosting activity's scope. Its observable state drives the continue button,
 * the loader, the field contents, the country-code list and the error dialog. A single
 * ContactDataModel gathers the phone and email edits and is re-sent for validation. Outside the
 * identification scenario, coarse location permission is requested once the view is created, and
 * the continue tap attaches the coordinates of each location the provider emits.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.emailorphone

import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.inject
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.data.analytics.tracker.AnalyticsManager
import ru.obmetra.idabonent.data.service.LocationProviderWrapper
import ru.obmetra.idabonent.domain.contract.resource.TextResource
import ru.obmetra.idabonent.domain.model.analytics.AnalyticsEvent
import ru.obmetra.idabonent.domain.model.contact.ContactDataModel
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.base.permission.PermissionManagerImpl
import ru.obmetra.idabonent.presentation.feature.activation.fragment.emailorphone.flow.EmailOrPhoneAction
import ru.obmetra.idabonent.presentation.utils.PermissionsUtils
import ru.obmetra.idabonent.presentation.utils.extensions.asBase
import ru.obmetra.idabonent.presentation.utils.extensions.checkEnabledLocationStatus
import ru.obmetra.idabonent.presentation.utils.extensions.hideKeyboard
import ru.obmetra.idabonent.presentation.utils.extensions.marginBottomSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.onClickedDebounce
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.showCodeCountriesDialog
import ru.obmetra.idabonent.presentation.utils.extensions.showErrorDialog
import ru.obmetra.idabonent.presentation.utils.extensions.spanStep
import ru.obmetra.idabonent.databinding.StepEmailOrPhoneViewBinding
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding

/**
 * isIdentificationScenario decides whether emailOrPhoneView is shown, whether location permission
 * is requested at view creation, and whether continue waits for a location or dispatches at once
 * with none. It is also copied into the view model after the views are set up.
 */
@ExperimentalCoroutinesApi
@FlowPreview
class StepEmailOrPhoneFragment(
    private val textResource: TextResource,
    private val isIdentificationScenario: Boolean
) : BaseFragment(R.layout.step_email_or_phone_view) {
    private val analyticsManager by inject<AnalyticsManager>()

    // The view model is resolved from the hosting activity's scope
    private val viewModel: EmailOrPhoneViewModel by lazy {
        (requireActivity() as BaseActivity).scope
            .get<EmailOrPhoneViewModel>(EmailOrPhoneViewModel::class, null, null)
    }
    private val binding by viewBinding(StepEmailOrPhoneViewBinding::bind)
    /**
     * A denial shows a dialog that leads to the app's settings screen. A grant checks that device
     * location is switched on. A rationale shows a dialog whose confirm callback repeats the
     * request.
     */
    private val permissionRequester = PermissionManagerImpl(this)
        .forPermission(PermissionsUtils.coarseLocationPermission)
        .onDenied { renderDeniedPermissionState() }
        .onGranted { checkEnabledLocationStatus() }
        .onRationale { renderRationalePermissionState(it) }
        .subscribe(this)
    /**
     * Registered in a field initializer, which meets the AndroidX rule that result launchers be
     * registered before the fragment is created. Coming back from the app settings screen repeats
     * the permission request, so a permission granted there goes on to the location-enabled check.
     */
    private val settingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        permissionRequester.request()
    }

    /**
     * The phone and email listeners all mutate this one instance before sending it for validation.
     * Because of that, the phone survives email edits and the email survives phone edits.
     */
    private val model: ContactDataModel = ContactDataModel()

    private var locationJob: Job? = null

    private fun checkEnabledLocationStatus() {
        // The accept action opens the system location settings without a result callback.
        // Returning from that screen therefore triggers no new permission request.
        requireActivity().checkEnabledLocationStatus(
            context = requireContext(),
            acceptAction = {
                ContextCompat.startActivity(
                    requireContext(),
                    Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                    null
                )
            }
        )
    }

    private fun renderDeniedPermissionState() {
        PermissionsUtils.showDeniedDialog(this, getString(R.string.permission_location_settings)) {
            settingsLauncher.launch(PermissionsUtils.settingDetailForApp(requireContext()))
        }
    }

    private fun renderRationalePermissionState(doPermit: () -> Unit) {
        PermissionsUtils.showRationaleDialog(this, getString(R.string.permission_location_rationale), doPermit)
    }

    /**
     * Both values are read straight from the views, not from model. Latitude and longitude are
     * null whenever location is null, as in the identification scenario.
     */
    private fun dispatchSendCreateActivationAction(location: Location?) {
        val phone = binding.emailOrPhoneValuePhoneView.phone.orEmpty()
        val email = binding.emailOrPhoneValueEmailView.text.toString()

        viewModel.dispatch(
            EmailOrPhoneAction.SendCreateActivationAction(
                phone = phone,
                email = email,
                latitude = location?.latitude,
                longitude = location?.longitude
            )
        )
    }

    /**
     * The keyboard is hidden before super.onDestroyView runs.
     */
    override fun onDestroyView() {
        hideKeyboard()
        super.onDestroyView()
    }

    /**
     * Both loads are dispatched on every start, so each return to the fragment refetches the
     * country codes and the stored contact.
     */
    override fun onStart() {
        super.onStart()
        viewModel.dispatch(EmailOrPhoneAction.GetCodeCountryAction)
        viewModel.dispatch(EmailOrPhoneAction.LoadEmailOrPhoneAction)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.emailOrPhoneToolbarView.paddingTopSystemWindowInsets()
        binding.emailOrPhoneActionContinueView.marginBottomSystemWindowInsets()

        requireActivity().asBase().setSupportActionBar(binding.emailOrPhoneToolbarView)

        with(binding) {
            emailOrPhoneView.isVisible = isIdentificationScenario
            emailOrPhoneValuePhoneView.run {
                // When phone entry finishes, the phone goes into model and the whole model, email
                // included, is validated.
                doFinished {
                    model.phone = phone.orEmpty()

                    viewModel.dispatch(
                        EmailOrPhoneAction.SendValidateDataAction(model)
                    )
                }
                doClickCode {
                    this@StepEmailOrPhoneFragment.showCodeCountriesDialog(it) { countryCode ->
                        updateCountryCodeModel(countryCode)
                    }
                }
            }
            // Fires on every text change, including the setText call made by the restore branch of
            // the state observer.
            emailOrPhoneValueEmailView.doAfterTextChanged { value ->
                viewModel.dispatch(
                    EmailOrPhoneAction.SendValidateDataAction(model.apply { email = value.toString() })
                )
            }
            // The loader appears before the location lookup. Each location the flow emits
            // dispatches one create action, and collection stops with the view's lifecycle. A new
            // tap replaces a pending lookup.
            emailOrPhoneActionContinueView.onClickedDebounce {
                analyticsManager.logEvent(AnalyticsEvent.EmailEntered)
                renderLoadingState(true)

                if (!isIdentificationScenario) {
                    locationJob?.cancel()
                    locationJob = LocationProviderWrapper.execute(requireContext())
                        .onEach {
                            dispatchSendCreateActivationAction(location = it)
                        }.launchIn(viewLifecycleOwner.lifecycleScope)
                } else {
                    dispatchSendCreateActivationAction(location = null)
                }
            }
            emailOrPhoneStepView.text = textResource.getString("step_email_or_phone")
            emailOrPhoneTitleView.text = textResource.getString("email_or_phone_title")
            emailOrPhoneDescView.text = textResource.getString("email_or_phone_description")
            emailOrPhoneStepView.spanStep()
        }

        viewModel.isIdentificationScenario = isIdentificationScenario
        // The button's enabled flag is set on every emission. After that, the when picks only the
        // first matching branch, in the order loading, success, restored model, country list,
        // error. So a state holding both a model and a country list updates only the fields, and
        // an error arriving with a model shows no dialog.
        viewModel.observableState.observe(viewLifecycleOwner) { emailOrPhoneState ->
            binding.emailOrPhoneActionContinueView.isEnabled = emailOrPhoneState.isValidateContactState
            when {
                emailOrPhoneState.isLoadingCreateActivationState -> {
                    renderLoadingState(true)
                }
                emailOrPhoneState.isSuccessCreateActivationState -> {
                    renderLoadingState(false)
                }
                // Writing the email with setText fires the email listener, which copies it into
                // model. model.phone is not set in this branch, so the validation below uses
                // whatever phone model already held.
                emailOrPhoneState.model != null -> {
                    emailOrPhoneState.model?.let { contactDataModel ->
                        with(binding) {
                            emailOrPhoneValuePhoneView.phone = contactDataModel.phone.orEmpty()
                            emailOrPhoneValueEmailView.setText(contactDataModel.email)
                        }

                        viewModel.dispatch(
                            EmailOrPhoneAction.SendValidateDataAction(model)
                        )
                    }
                }
                emailOrPhoneState.codeCountryList != null -> {
                    binding.emailOrPhoneValuePhoneView.updateData(emailOrPhoneState.codeCountryList)
                }
                emailOrPhoneState.errorMessage != null -> {
                    renderLoadingState(false)
                    showErrorDialog(emailOrPhoneState.errorMessage)
                }
            }
        }

        // Runs on every view creation, so a recreated view asks again. The identification scenario
        // never requests location.
        if (!isIdentificationScenario) {
            permissionRequester.request()
        }
    }

    /**
     * Shown by the continue tap and by the loading state. Hidden only by the success and error
     * branches.
     */
    private fun renderLoadingState(isLoading: Boolean) {
        binding.emailOrPhoneLoadingView.root.isVisible = isLoading
    }
}
