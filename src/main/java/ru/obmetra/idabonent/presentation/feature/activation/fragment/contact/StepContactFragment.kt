/*
 * Drives the contact step of activation: text watchers and the checkbox copy each field into one
 * mutable ContactDataModel and ask ContactViewModel to revalidate it, and the accept button waits
 * for a location fix before sending that model with its coordinates. ContactViewModel state fills
 * the form and shows the offer, loading and errors. SharedTimerViewModel state says whether a code
 * may be sent, and renderAvailableCodeSend combines it with the last validity so the button is
 * enabled only when both hold. Location permission is requested when the view is created, with
 * dialogs leading to app or location settings.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.contact

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.widget.addTextChangedListener
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.data.service.LocationProviderWrapper
import ru.obmetra.idabonent.databinding.StepContactViewBinding
import ru.obmetra.idabonent.domain.model.contact.ContactDataModel
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.base.permission.PermissionManagerImpl
import ru.obmetra.idabonent.presentation.feature.activation.fragment.contact.flow.ContactAction
import ru.obmetra.idabonent.presentation.feature.address.activity.SearchAddressActivity
import ru.obmetra.idabonent.presentation.feature.authorization.activity.AuthorizationActivity
import ru.obmetra.idabonent.presentation.feature.authorization.fragment.sharedtimer.SharedTimerViewModel
import ru.obmetra.idabonent.presentation.feature.authorization.fragment.sharedtimer.flow.SharedTimerAction
import ru.obmetra.idabonent.presentation.utils.PermissionsUtils
import ru.obmetra.idabonent.presentation.utils.extensions.asBase
import ru.obmetra.idabonent.presentation.utils.extensions.checkEnabledLocationStatus
import ru.obmetra.idabonent.presentation.utils.extensions.doSpanUrlClick
import ru.obmetra.idabonent.presentation.utils.extensions.hideKeyboard
import ru.obmetra.idabonent.presentation.utils.extensions.marginBottomSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.navigateToUrlAction
import ru.obmetra.idabonent.presentation.utils.extensions.onClickedDebounce
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.showCodeCountriesDialog
import ru.obmetra.idabonent.presentation.utils.extensions.showErrorDialog
import ru.obmetra.idabonent.presentation.utils.extensions.spanStep
import ru.obmetra.idabonent.presentation.utils.extensions.timeMMSSFormat
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding
import java.util.Date

@ExperimentalCoroutinesApi
@FlowPreview
class StepContactFragment : BaseFragment(R.layout.step_contact_view) {

    private val binding by viewBinding(StepContactViewBinding::bind)

    /**
     * Resolved lazily from the host activity's scope on first use, so the host must be a
     * BaseActivity; any other host fails with a cast error.
     */
    private val viewModel: ContactViewModel by lazy {
        (requireActivity() as BaseActivity).scope.get()
    }
    private val sharedTimerViewModel: SharedTimerViewModel by activityViewModel()

    /**
     * Last validity reported by ContactViewModel, read by renderAvailableCodeSend.
     */
    private var isPhoneValid = false
    /**
     * Key for CheckRemainingTimer, set in onViewCreated.
     */
    private var timerType: String? = null
    /**
     * Only the latest location request is kept; a new tap on accept cancels the previous one.
     */
    private var locationJob: Job? = null

    /**
     * Hides the keyboard before super so it runs while the view still exists.
     */
    override fun onDestroyView() {
        hideKeyboard()
        super.onDestroyView()
    }

    /**
     * Runs on every resume, so coming back from address search or a settings screen reloads the
     * offer, the country codes and the saved contact data.
     */
    override fun onResume() {
        super.onResume()
        viewModel.dispatch(ContactAction.LoadOfferAction)
        viewModel.dispatch(ContactAction.GetCodeCountryAction)
        viewModel.dispatch(ContactAction.LoadContactDataAction)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.contactToolbarView.paddingTopSystemWindowInsets()
        binding.contactAcceptActionView.marginBottomSystemWindowInsets()
        requireActivity().asBase().setSupportActionBar(binding.contactToolbarView)

        // Picking an address sets this field's text, and the watcher below then copies it into the
        // model.
        with(binding.contactAddressEditView) {
            addTextChangedListener(afterTextChanged = {
                model.address = it?.toString().orEmpty()
                dispatchValidateContactAction()
            })
            onClickedDebounce {
                searchAddressLauncher.launch(
                    SearchAddressActivity.intentForResult(requireContext())
                )
            }
        }

        bindPhoneCallbacks()

        with(binding.contactEmailEditView) {
            addTextChangedListener(afterTextChanged = {
                model.email = it?.toString().orEmpty()
                dispatchValidateContactAction()
            })
        }

        with(binding.contactNameEditView) {
            addTextChangedListener(afterTextChanged = {
                model.fullName = it?.toString().orEmpty()
                dispatchValidateContactAction()
            })
        }

        with(binding.contactOfferView) {
            setOnCheckedChangeListener { _, isChecked ->
                model.isAcceptOffer = isChecked
                dispatchValidateContactAction()
            }
        }

        // Entrance, floor and flat have no watchers; they reach the model only here, just before
        // sending.
        binding.contactAcceptActionView.onClickedDebounce {
            renderLoadingState(true)
            locationJob?.cancel()
            locationJob = LocationProviderWrapper.execute(requireContext())
                .onEach {
                    model.entrance = binding.contactEntranceEditView.text.toString()
                    model.floor = binding.contactFloorEditView.text.toString()
                    model.flat = binding.contactFlatEditView.text.toString()
                    viewModel.dispatch(
                        ContactAction.SendConfirmContactAction(
                            model, it.latitude, it.longitude
                        )
                    )
                    // Detach the phone callbacks before clearing so the clear does not re-validate.
                    // model.phone is left as sent, since the confirm reads it after this block.
                    binding.contactPhoneEditView.apply {
                        doFinished { }
                        doClickCode { }
                        cleanText()
                    }
                    bindPhoneCallbacks()
                }
                .launchIn(viewLifecycleOwner.lifecycleScope)
        }

        binding.contactStepView.spanStep()

        // Under AuthorizationActivity the key is its EXTRA_TYPE_SCOPE extra, or empty if absent;
        // any other host uses its class simple name.
        timerType = if (requireActivity() is AuthorizationActivity) {
            requireActivity().intent.getStringExtra("EXTRA_TYPE_SCOPE").orEmpty()
        } else {
            requireActivity().javaClass.simpleName
        }

        viewModel.observableState.observe(viewLifecycleOwner, { state ->

            isPhoneValid = state.isValidateContactState

            // Asking for availability after every state makes the timer observer call
            // renderAvailableCodeSend again, so the button follows the new validity.
            sharedTimerViewModel.dispatch(SharedTimerAction.CheckAvailableCodeSend)

            // Only the first matching branch runs, so order sets priority: while loading,
            // contactData, offer and errors are not rendered in that update.
            when {
                state.isLoadingOfferState || state.isLoadingConfirmState -> {
                    renderLoadingState(true)
                }
                state.contactData != null -> {
                    state.contactData?.let {
                        // Each setText fires that field's watcher, which writes the model and
                        // revalidates; the phone goes through the widget's property instead.
                        binding.contactAddressEditView.setText(it.address)
                        binding.contactEntranceEditView.setText(it.entrance)
                        binding.contactFloorEditView.setText(it.floor)
                        binding.contactFlatEditView.setText(it.flat)
                        binding.contactNameEditView.setText(it.fullName)
                        binding.contactPhoneEditView.phone = it.phone.orEmpty()
                        binding.contactEmailEditView.setText(it.email)
                        binding.contactOfferView.isChecked = it.isAcceptOffer
                        dispatchValidateContactAction()
                    }
                }
                // With no offer, the checkbox and its text are hidden.
                state.isEmptyOfferState -> {
                    renderLoadingState(false)
                    dispatchValidateContactAction()
                    binding.contactOfferView.isVisible = false
                    binding.contactOfferTextView.isVisible = false
                }
                state.offer != null -> {
                    state.offer?.let { offer ->
                        renderLoadingState(false)
                        dispatchValidateContactAction()
                        // Tapping the link in the offer text opens the offer URL.
                        binding.contactOfferTextView.doSpanUrlClick { requireContext().navigateToUrlAction(offer) }
                        binding.contactOfferView.isVisible = true
                        binding.contactOfferTextView.isVisible = true
                    }
                }
                state.isSuccessConfirmState -> {
                    renderLoadingState(false)
                }
                state.codeCountries != null -> {
                    state.codeCountries?.let { codeCountries ->
                        binding.contactPhoneEditView.updateData(codeCountries)
                        dispatchValidateContactAction()
                    }
                }
                state.errorMessage != null -> {
                    state.errorMessage?.let { errorMessage ->
                        renderLoadingState(false)
                        showErrorDialog(errorMessage)
                        // The confirm has been read by now, so the model may follow the cleared field.
                        model.phone = binding.contactPhoneEditView.phone.orEmpty()
                        dispatchValidateContactAction()
                    }
                }
            }
        })

        // Translates timer state into the resend message and the button's enabled state.
        sharedTimerViewModel.observableState.observe(viewLifecycleOwner, { state ->
            when {
                state.isAvailableCodeSend -> {
                    renderAvailableCodeSend(true)
                }
                state.isUnAvailableCodeSend -> {
                    renderAvailableCodeSend(false)
                }
                // Finish and remaining-time events both re-check availability, whose answer comes
                // back through the first two branches.
                state.isTimerFinish -> {
                    sharedTimerViewModel.dispatch(SharedTimerAction.CheckAvailableCodeSend)
                }
                state.timerTick != null -> {
                    renderAvailableCodeSend(false)
                    // The tick is read as milliseconds by Date and shown as minutes and seconds in
                    // the resend message, while the button stays disabled.
                    binding.smsCodeRepeatMessageView.text =
                        getString(R.string.sms_code_resend_repeat_format)
                            .format(Date(state.timerTick!!).timeMMSSFormat())
                }
                state.timerRemainingTick != null -> {
                    sharedTimerViewModel.dispatch(SharedTimerAction.CheckAvailableCodeSend)
                }
            }
        })

        // Starts the timer check for this step's key; results arrive through the observer above.
        sharedTimerViewModel.dispatch(SharedTimerAction.CheckRemainingTimer(timerType.orEmpty()))

        // Asks for coarse location each time the view is created; the outcome goes to the denied,
        // granted or rationale handler below.
        permissionRequester.request()
    }

    /**
     * Example: isAvailable true with isPhoneValid false hides the repeat message but leaves the
     * button disabled; isAvailable false shows the message and disables the button whatever the
     * validity.
     */
    private fun renderAvailableCodeSend(isAvailable: Boolean) = with(binding) {
        val canSend = isAvailable && isPhoneValid
        smsCodeRepeatMessageView.isInvisible = isAvailable
        contactAcceptActionView.isEnabled = canSend
    }

    /**
     * One mutable model shared by all listeners; every validation and confirm dispatch passes this
     * same instance.
     */
    private val model = ContactDataModel()

    /**
     * Built as a property initializer, chaining one handler per permission outcome before
     * subscribing to this fragment.
     */
    private val permissionRequester = PermissionManagerImpl(this)
        .forPermission(PermissionsUtils.coarseLocationPermission)
        .onDenied(::renderDeniedPermissionState)
        .onGranted(::checkEnabledLocationStatus)
        .onRationale(::renderRationalePermissionState)
        .subscribe(this)

    /**
     * Result launchers are registered as property initializers because registerForActivityResult
     * must be called before the fragment is created. Whatever the settings screen returns,
     * permission is asked again.
     */
    private val settingsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            permissionRequester.request()
        }

    private val searchAddressLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Only a RESULT_OK return changes the field; setting the text triggers the address
            // watcher, which updates the model and revalidates.
            if (it.resultCode == Activity.RESULT_OK) {
                val data = it.data
                val address = data?.getStringExtra("EXTRA_RESULT_ADDRESS")
                binding.contactAddressEditView.setText(address)
            }
        }

    private fun dispatchValidateContactAction() {
        viewModel.dispatch(ContactAction.SendValidateDataAction(model))
    }

    /**
     * Called from onViewCreated and again after the phone field is cleared on send. doFinished
     * copies the phone into the model and revalidates; doClickCode opens the country code dialog
     * and applies the chosen code to the widget.
     */
    private fun bindPhoneCallbacks() {
        with(binding.contactPhoneEditView) {
            doFinished { _ ->
                model.phone = phone.orEmpty()
                dispatchValidateContactAction()
            }
            doClickCode {
                this@StepContactFragment.showCodeCountriesDialog(
                    it
                ) { countryCodeModel -> updateCountryCodeModel(countryCodeModel) }
            }
        }
    }

    private fun renderDeniedPermissionState() {
        // On denial, the dialog leads to this app's detail settings through settingsLauncher,
        // whose return asks for permission again.
        PermissionsUtils.showDeniedDialog(this, getString(R.string.permission_location_settings)) {
            settingsLauncher.launch(PermissionsUtils.settingDetailForApp(requireContext()))
        }
    }

    private fun renderRationalePermissionState(function: () -> Unit) {
        // The continuation supplied by the permission manager is handed to the rationale dialog
        // unchanged.
        PermissionsUtils.showRationaleDialog(this, getString(R.string.permission_location_rationale), function)
    }

    private fun checkEnabledLocationStatus() {
        // On grant, checks that location services are on; the lambda opens the system location
        // settings screen.
        requireActivity().checkEnabledLocationStatus(requireContext()) {
            ContextCompat.startActivity(
                requireContext(),
                Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                null
            )
        }
    }

    private fun renderLoadingState(isLoading: Boolean) = with(binding) {
        // Toggles the progress overlay, shown both while the offer or confirm loads and while
        // waiting for a location fix.
        contactProgressView.root.isVisible = isLoading
    }

}
