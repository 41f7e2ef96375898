/*
 * Collects a phone number, asks for an SMS code to be sent to it, and then opens the SMS-code
 * screen with that number. The fragment builds its AuthPhoneViewModel from use cases in the host
 * activity's Koin scope. It forwards send clicks to that view model as PhoneAction and renders the
 * state that comes back: loading, phone, error or country codes. An activity-scoped
 * SharedTimerViewModel, keyed by a timer type, decides whether sending is allowed and drives the
 * resend countdown text. Analytics events are logged for country-code clicks and send clicks.
 */
package ru.obmetra.idabonent.presentation.feature.authorization.fragment.phone

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import java.util.Date
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import org.koin.android.ext.android.inject
import org.koin.androidx.scope.ScopeActivity
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.core.parameter.parametersOf
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.data.analytics.tracker.AnalyticsManager
import ru.obmetra.idabonent.databinding.FragmentAuthPhoneViewBinding
import ru.obmetra.idabonent.domain.contract.usecase.GetCodeCountryUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetUserRequestCodeUseCase
import ru.obmetra.idabonent.domain.model.user.UserAuthPhoneTypeModel
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.feature.authorization.activity.AuthorizationActivity
import ru.obmetra.idabonent.presentation.feature.authorization.fragment.phone.flow.PhoneAction
import ru.obmetra.idabonent.presentation.feature.authorization.fragment.sharedtimer.SharedTimerViewModel
import ru.obmetra.idabonent.presentation.feature.authorization.fragment.sharedtimer.flow.SharedTimerAction
import ru.obmetra.idabonent.presentation.utils.extensions.asBase
import ru.obmetra.idabonent.presentation.utils.extensions.marginBottomSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.onClickedDebounce
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.showErrorDialog
import ru.obmetra.idabonent.presentation.utils.extensions.timeMMSSFormat
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding

@ExperimentalCoroutinesApi
@FlowPreview
class AuthPhoneFragment : BaseFragment(R.layout.fragment_auth_phone_view) {

    /**
     * Created in onViewCreated rather than by delegate, because its use cases must come from the
     * activity's scope with the auth type as a parameter.
     */
    private lateinit var viewModel: AuthPhoneViewModel

    /**
     * Scoped to the activity, so the countdown and the send permission are shared with other
     * fragments of the same activity.
     */
    private val sharedTimerViewModel: SharedTimerViewModel by activityViewModel()

    private val binding: FragmentAuthPhoneViewBinding by viewBinding(FragmentAuthPhoneViewBinding::bind)

    private val analyticsManager: AnalyticsManager by inject()

    /**
     * Key passed to CheckRemainingTimer. It is the intent's EXTRA_TYPE_SCOPE in
     * AuthorizationActivity, or an empty string if that extra is missing, and the activity's
     * simple class name elsewhere.
     */
    private var timerType: String? = null

    // Phone already used for navigation; the fragment outlives its view on the back stack.
    private var navigatedPhone: String? = null

    override fun onStop() {
        super.onStop()
        // Empties the phone field each time the fragment stops, so returning from the SMS screen
        // shows a blank field.
        binding.phoneFieldView.cleanText()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to PARTNER_DISTRIBUTION when the host is not AuthorizationActivity or the
        // extra is missing or of another type.
        val phoneAuthType = (activity as? AuthorizationActivity)
            ?.intent?.getSerializableExtra("EXTRA_PHONE_TYPE_AUTH") as? UserAuthPhoneTypeModel
            ?: UserAuthPhoneTypeModel.PARTNER_DISTRIBUTION

        /**Use cases come from the hosting activity's scope*/
        val scope = (activity as? ScopeActivity)!!.scope
        // Throws on the line above if the host activity is not a ScopeActivity, so this fragment
        // must be hosted by one.
        val getUserRequestCodeUseCase: GetUserRequestCodeUseCase = scope.get { parametersOf(phoneAuthType) }
        val getCodeCountryUseCase: GetCodeCountryUseCase = scope.get()
        val vmFactory: ViewModelProvider.Factory = ViewModelFactory {
            AuthPhoneViewModel(
                getUserRequestCodeUseCase,
                getCodeCountryUseCase
            )
        }
        // ViewModelProvider keeps the instance across view recreation, so the factory runs only
        // when no AuthPhoneViewModel is stored yet. Use cases resolved on later calls go unused.
        viewModel = ViewModelProvider(this, vmFactory).get(AuthPhoneViewModel::class.java)

        /**InsetsSystemWindow*/
        binding.phoneToolbarView.paddingTopSystemWindowInsets()
        binding.phoneActionView.marginBottomSystemWindowInsets()

        requireActivity()
            .asBase()
            .setSupportActionBar(binding.phoneToolbarView)

        /**PhoneFieldUI*/
        binding.phoneFieldView.apply {
            doFinished {
                // When the field reports it is finished, the send permission is re-checked so the
                // button state can follow the new input.
                sharedTimerViewModel.dispatch(SharedTimerAction.CheckAvailableCodeSend)
            }
            doClickCode { currentIndex, currentCode, isValid ->
                if (currentCode != null) {
                    analyticsManager.clickCodeCountry(
                        screen = this@AuthPhoneFragment.javaClass,
                        currentIndex, currentCode, isValid
                    )
                }
            }
        }
        /**ActionUI*/
        binding.phoneActionView.onClickedDebounce {
            analyticsManager.clickSend(
                screen = javaClass,
                code = binding.phoneFieldView.getCurrentCode(),
                number = binding.phoneFieldView.getCurrentCodeCountry(),
                checkingSuccessfulLogin = null
            )
            // A null field value is sent as an empty string, so the view model always receives a
            // non-null phone.
            viewModel.dispatch(PhoneAction.SendPhoneAction(binding.phoneFieldView.getValue().orEmpty()))
        }
        /**ViewModelObservable*/
        viewModel.observableState.observe(viewLifecycleOwner) { state ->
            when {
                // Branches are tried in order. A state that is loading and also has a phone only
                // shows the spinner and does not navigate.
                state.isLoadingState -> renderLoadingState(loading = true)
                //Navigation
                state.phone != null -> {
                    val phone = state.phone
                    renderLoadingState(loading = false)
                    // Reference comparison: when the retained state is delivered again to a new
                    // view, it carries the same instance, so navigation is not repeated.
                    if (phone !== navigatedPhone) {
                        navigatedPhone = phone
                        findNavController().navigate(
                            AuthPhoneFragmentDirections.actionPhoneToSmsCode(phone)
                        )
                    }
                }
                //ErrorsHandling
                state.errorMessage != null -> {
                    val errorMessage = state.errorMessage
                    renderLoadingState(loading = false)
                    showErrorDialog(errorMessage)
                }
                //Update
                state.codeCountries != null -> {
                    val codes = state.codeCountries
                    // Only entries with codeCountry equal to "RUS" reach the field. A null list
                    // becomes an empty list.
                    binding.phoneFieldView.updateData(codes?.filter { it.codeCountry == "RUS" } ?: listOf())
                }
            }
        }
        /**SharedTimerObservable*/
        sharedTimerViewModel.observableState.observe(viewLifecycleOwner) { state ->
            when {
                state.isAvailableCodeSend -> renderAvailableCodeSend(true)
                state.isUnAvailableCodeSend -> renderAvailableCodeSend(false)
                state.isTimerFinish -> {
                    // When the countdown ends, the send permission is asked for again instead of
                    // the button being enabled directly.
                    sharedTimerViewModel.dispatch(SharedTimerAction.CheckAvailableCodeSend)
                }
                state.timerTick != null -> {
                    renderAvailableCodeSend(false)
                    // The tick is read as milliseconds, wrapped in a Date and shown through
                    // timeMMSSFormat in the resend message.
                    val date = Date(state.timerTick!!)
                    binding.smsCodeRepeatMessageView.text = String.format(
                        getString(R.string.sms_code_send_repeat_format),
                        date.timeMMSSFormat()
                    )
                }
                state.timerRemainingTick != null -> {
                    sharedTimerViewModel.dispatch(SharedTimerAction.CheckAvailableCodeSend)
                }
            }
        }
        timerType = if (requireActivity() is AuthorizationActivity) {
            requireActivity()
                .intent.getStringExtra("EXTRA_TYPE_SCOPE") ?: ""
        } else {
            requireActivity()
                .javaClass.simpleName
        }
        // Asks the shared timer whether a countdown for this key is still running, which leads to
        // tick or availability states.
        sharedTimerViewModel.dispatch(SharedTimerAction.CheckRemainingTimer(timerType ?: ""))
        /**GoldenSim*/
        if ("simmotiv.id.abonent".startsWith("ru.goldensim")) {
            viewModel.dispatch(PhoneAction.LoadDataAction)
        }
    }

    /**ViewsRender*/

    private fun renderAvailableCodeSend(enable: Boolean) {
        // INVISIBLE rather than GONE keeps the message's space, so the layout does not jump when
        // the countdown appears.
        binding.smsCodeRepeatMessageView.visibility = if (enable) View.INVISIBLE else View.VISIBLE
        // Even when sending is allowed, the button stays disabled until the phone field passes its
        // own validation.
        binding.phoneActionView.isEnabled = enable && binding.phoneFieldView.isValidate()
    }

    private fun renderLoadingState(loading: Boolean) {
        binding.phoneProgressView.root.visibility = if (loading) View.VISIBLE else View.GONE
    }

    /**
     * Ignores modelClass and casts whatever the provider returns, so the caller must request the
     * same class the provider builds.
     */
    class ViewModelFactory<T>(val provider: () -> T) : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return provider() as T
        }
    }
}
