/*
 * Screen where the user enters the SMS code sent to the phone number passed in navigation args. It
 * resolves two use cases from the host activity's Koin scope, both parameterised by the auth phone
 * type in the activity intent, and builds a view model from them through a local factory. A
 * completed code dispatches a confirm action, and the resend button requests a fresh code and
 * restarts the shared timer. The observed view state shows a loading overlay, finishes the
 * activity with one of four result extras, or shows an error dialog that also finishes it.
 * `renderTimerState` switches between the countdown text and the resend button.
 */
package ru.obmetra.idabonent.presentation.feature.authorization.fragment.code

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import java.util.Date
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import org.koin.android.ext.android.inject
import org.koin.androidx.scope.ScopeActivity
import org.koin.core.parameter.parametersOf
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.data.analytics.tracker.AnalyticsManager
import ru.obmetra.idabonent.databinding.FragmentAuthSmsCodeViewBinding
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmUserPhoneUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetUserRequestCodeUseCase
import ru.obmetra.idabonent.domain.model.analytics.AnalyticsEvent
import ru.obmetra.idabonent.domain.model.user.UserAuthPhoneTypeModel
import ru.obmetra.idabonent.presentation.base.fragment.smscode.BaseSmsCodeFragment
import ru.obmetra.idabonent.presentation.feature.authorization.activity.AuthorizationActivity
import ru.obmetra.idabonent.presentation.feature.authorization.fragment.code.flow.AuthSmsCodeAction
import ru.obmetra.idabonent.presentation.feature.authorization.fragment.sharedtimer.flow.SharedTimerAction
import ru.obmetra.idabonent.presentation.feature.authorization.fragment.sharedtimer.flow.SharedTimerViewSate
import ru.obmetra.idabonent.presentation.utils.extensions.asBase
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.showErrorDialog
import ru.obmetra.idabonent.presentation.utils.extensions.timeMMSSFormat
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding
import ru.obmetra.idabonent.presentation.utils.preferences.SessionPreferencesUtils

@ExperimentalCoroutinesApi
@FlowPreview
class AuthSmsCodeFragment : BaseSmsCodeFragment(R.layout.fragment_auth_sms_code_view) {

    private val analyticsManager: AnalyticsManager by inject()
    /**
     * Bound to the fragment's view, so it is only usable between view creation and destruction.
     */
    private val binding: FragmentAuthSmsCodeViewBinding by viewBinding(FragmentAuthSmsCodeViewBinding::bind)
    private val args: AuthSmsCodeFragmentArgs by navArgs()

    /**
     * Assigned in `onViewCreated`; reading it earlier throws
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var viewModel: AuthSmsCodeViewModel

    /**
     * The description is rebuilt on every resume, from the phone in the args plus the "change
     * number" label.
     */
    override fun onResume() {
        super.onResume()
        val whiteText = resources.getString(R.string.change_number)
        val simpleText = String.format(resources.getString(R.string.sms_code_send_number), args.phone)
        // The single space between the two strings is counted in the span offsets below.
        val spannableString = SpannableString(simpleText + " " + whiteText)
        // Tapping "change number" returns to the phone input screen
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                requireActivity().onBackPressed()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }
        // The span starts one past `simpleText`, skipping the space, and ends at the total length.
        // For example, with 20 and 14 characters it covers indices 21 to 35, which is exactly the
        // label.
        spannableString.setSpan(clickableSpan, simpleText.length + 1, simpleText.length + whiteText.length + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        with(binding.smsCodeDescriptionView) {
            text = spannableString
            // Without `LinkMovementMethod` the `ClickableSpan` would never receive taps.
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to `PARTNER_DISTRIBUTION` if the host is not `AuthorizationActivity`, or the
        // extra is missing or of another type.
        val phoneTypeAuth = (activity as? AuthorizationActivity)?.intent
            ?.getSerializableExtra("EXTRA_PHONE_TYPE_AUTH") as? UserAuthPhoneTypeModel
            ?: UserAuthPhoneTypeModel.PARTNER_DISTRIBUTION
        // The use cases live in the activity's scope, so this fragment fails fast under any other
        // host.
        val scope = (activity as? ScopeActivity)?.scope ?: throw IllegalStateException("ScopeActivity expected")
        // Both use cases get the same phone type, so confirmation and resend follow one auth flow.
        val confirmUserPhoneUseCase: ConfirmUserPhoneUseCase = scope.get {
            parametersOf(phoneTypeAuth)
        }
        val getUserRequestCodeUseCase: GetUserRequestCodeUseCase = scope.get {
            parametersOf(phoneTypeAuth)
        }
        val factory = ViewModelFactory {
            AuthSmsCodeViewModel(
                getUserRequestCodeUseCase = getUserRequestCodeUseCase,
                confirmUserPhoneUseCase = confirmUserPhoneUseCase
            )
        }
        // `ViewModelProvider` returns an existing view model for this fragment if one is stored.
        // In that case the factory lambda is not called and the freshly resolved use cases go
        // unused.
        viewModel = ViewModelProvider(this, factory).get(AuthSmsCodeViewModel::class.java)
        binding.smsCodeToolbarView.paddingTopSystemWindowInsets()
        with(requireActivity().asBase()) {
            setSupportActionBar(binding.smsCodeToolbarView)
        }
        // Runs with the entered code. It logs the analytics event, then asks the view model to
        // confirm the phone with that code.
        binding.smsCodeEditView.doFinishedEdit { smsCode ->
            analyticsManager.logEvent(AnalyticsEvent.VerificationCode)
            viewModel.dispatch(AuthSmsCodeAction.SendConfirmPhoneAction(args.phone, smsCode))
        }
        with(binding) {
            // The old error and code are cleared before the new request so they do not linger
            // beside the fresh one.
            smsCodeSendView.setOnClickListener {
                smsCodeEditView.clearError()
                smsCodeEditView.clear()
                viewModel.dispatch(AuthSmsCodeAction.SendRequestCodeAction(args.phone))
                sharedTimerViewModel.dispatch(SharedTimerAction.StartTimer)
            }
        }
        // `when` takes the first true branch, so loading wins over any result. Results are checked
        // as representer, activation, referrer, seller, then error. A state matching none leaves
        // the screen unchanged.
        viewModel.observableState.observe(viewLifecycleOwner, { viewState ->
            when {
                viewState.isLoadingSmsCodeState -> renderLoadingState(true)
                viewState.representerModel != null -> {
                    val representerModel = viewState.representerModel
                    renderLoadingState(false)
                    val intent = Intent().apply {
                        // Only the representer's id is returned, while the other branches return
                        // whole models.
                        putExtra("EXTRA_RESULT_REPRESENTER_AUTH", representerModel.id)
                    }
                    with(requireActivity()) {
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                }
                viewState.activationModel != null -> {
                    val activationModel = viewState.activationModel
                    renderLoadingState(false)
                    val intent = Intent().apply {
                        putExtra("EXTRA_RESULT_ACTIVATION_AUTH", activationModel)
                    }
                    with(requireActivity()) {
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                }
                viewState.referrerModel != null -> {
                    val authReferrerModel = viewState.referrerModel
                    renderLoadingState(false)
                    val intent = Intent().apply {
                        putExtra("EXTRA_RESULT_REFERRER_AUTH", authReferrerModel)
                    }
                    with(requireActivity()) {
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                }
                viewState.sellerDistributionModel != null -> {
                    val sellerDistributionModel = viewState.sellerDistributionModel
                    renderLoadingState(false)
                    // The seller model is saved in session preferences before it is handed back as
                    // the activity result.
                    SessionPreferencesUtils.saveSellerDistributionModel(requireContext(), sellerDistributionModel)
                    val intent = Intent().apply {
                        putExtra("EXTRA_RESULT_SELLER_AUTH", sellerDistributionModel)
                    }
                    with(requireActivity()) {
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                }
                viewState.errorMessage != null -> {
                    renderLoadingState(false)
                    // Dismissing the dialog finishes the activity without calling `setResult`, so
                    // the caller gets the default cancelled result.
                    showErrorDialog(viewState.errorMessage) {
                        with(requireActivity()) {
                            finish()
                        }
                    }
                }
            }
        })
        // The timer is started on each view creation, and again on every resend tap.
        sharedTimerViewModel.dispatch(SharedTimerAction.StartTimer)
    }

    /**
     * Returns the first run of four digits, or null if none exists. "Code: 5821" gives "5821", and
     * "123456" gives "1234".
     */
    override fun extractCodeFromMessage(message: String): String? {
        val regexPin = Regex("\\d{4}")
        return regexPin.find(message)?.value
    }

    private fun renderLoadingState(isLoading: Boolean) {
        with(binding.smsCodeLoadingView) {
            // `GONE` removes the overlay from layout entirely when not loading.
            root.visibility = if (isLoading) View.VISIBLE else View.GONE
        }
    }

    override fun setSMSCode(smsCode: String?) {
        binding.smsCodeEditView.setText(smsCode)
    }

    override fun renderTimerState(state: SharedTimerViewSate) {
        // Only the first matching flag is handled, so availability flags take precedence over tick
        // values.
        when {
            state.isAvailableCodeSend -> renderAvailableCodeSend(true)
            state.isUnAvailableCodeSend -> renderAvailableCodeSend(false)
            // When the timer finishes, the fragment asks for an availability check instead of
            // showing the button directly. The answer returns as `isAvailableCodeSend` or
            // `isUnAvailableCodeSend`.
            state.isTimerFinish -> sharedTimerViewModel.dispatch(SharedTimerAction.CheckAvailableCodeSend)
            // One second is added to the tick before formatting, so a tick of 4000 ms is formatted
            // as a `Date` of 5000 ms.
            state.timerTick != null -> binding.smsCodeRepeatMessageView.text = String.format(getString(R.string.sms_code_send_repeat_format), Date(state.timerTick + 1000).timeMMSSFormat())
            state.timerRemainingTick != null -> sharedTimerViewModel.dispatch(SharedTimerAction.CheckAvailableCodeSend)
        }
    }

    private fun renderAvailableCodeSend(isAvailable: Boolean) {
        with(binding) {
            // `INVISIBLE` keeps both views' space in the layout, so swapping them does not shift
            // the surrounding content.
            smsCodeRepeatMessageView.visibility = if (isAvailable) View.INVISIBLE else View.VISIBLE
            smsCodeSendView.visibility = if (isAvailable) View.VISIBLE else View.INVISIBLE
        }
    }

    // Creates the view model from the given provider, ignoring the requested class
    class ViewModelFactory<T>(val provider: () -> T) : ViewModelProvider.Factory {
        /**
         * The class's `T` and the method's `T` are unrelated, and the cast is unchecked. If the
         * provider's object is not the requested class, the failure surfaces where the caller uses
         * the result.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return provider() as T
        }
    }
}
