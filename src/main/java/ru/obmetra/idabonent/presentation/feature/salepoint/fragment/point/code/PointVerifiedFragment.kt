/*
 * Screen where the user enters an SMS code to verify a sale point. onCreate asks the view model
 * for the point, and onViewCreated wires code entry and resend, observes both view models, starts
 * the shared countdown, requests a code and starts SMS User Consent. The receiver registered in
 * onViewCreated and removed in onDestroyView launches the consent prompt, and onActivityResult
 * copies the code it finds into the input. Timer state comes from a SharedTimerViewModel kept in
 * the activity's store, so other fragments of the same activity see the same countdown.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.code

import android.app.Activity.RESULT_OK
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View

import androidx.core.view.isInvisible
import androidx.core.view.isVisible

import com.google.android.gms.auth.api.phone.SmsRetriever

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview

import java.util.Date

import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.FragmentAuthSmsCodeViewBinding
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.base.fragment.smscode.BaseSmsCodeFragment
import ru.obmetra.idabonent.presentation.base.view.backstack.SalePointBackStackContract
import ru.obmetra.idabonent.presentation.feature.authorization.activity.AuthorizationActivity
import ru.obmetra.idabonent.presentation.feature.authorization.fragment.sharedtimer.SharedTimerViewModel
import ru.obmetra.idabonent.presentation.feature.authorization.fragment.sharedtimer.flow.SharedTimerAction
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.code.flow.PointVerificationAction
import ru.obmetra.idabonent.presentation.utils.extensions.asBase
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.showErrorDialog
import ru.obmetra.idabonent.presentation.utils.extensions.timeMMSSFormat
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding

@ExperimentalCoroutinesApi
@FlowPreview
class PointVerifiedFragment :
    BaseFragment(R.layout.fragment_auth_sms_code_view),
    SalePointBackStackContract {

    private val binding: FragmentAuthSmsCodeViewBinding by viewBinding(
        FragmentAuthSmsCodeViewBinding::bind
    )

    /**
     * Resolved from the host activity's scope on first access, so this fragment must be attached
     * by then.
     */
    private val viewModel: PointVerifiedViewModel by lazy(
        PointVerifiedViewModelProvider(this)
    )

    /**
     * Owner is the activity, so this instance lives in the activity's ViewModelStore and outlives
     * this fragment's view.
     */
    private val sharedTimerViewModel: SharedTimerViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        SharedTimerViewModelProvider(this, null, FragmentActivityProvider(this), null, null)
    )

    /**
     * Only reacts when the broadcast carries a consent intent; missing extras or intent are
     * ignored. The result of the launched prompt returns through onActivityResult with
     * REQ_USER_CONSENT.
     */
    private val smsVerificationReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            intent.extras?.apply {
                getParcelable<Intent>(SmsRetriever.EXTRA_CONSENT_INTENT)?.apply {
                    startActivityForResult(this, BaseSmsCodeFragment.REQ_USER_CONSENT)
                }
            }
        }
    }

    private companion object {
        /**
         * Adds one second to each timer tick before formatting it.
         */
        const val ONE_VALUE: Long = 1
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a granted consent with data is handled; cancelled or foreign results fall through.
        if (requestCode == BaseSmsCodeFragment.REQ_USER_CONSENT && resultCode == RESULT_OK && data != null) {
            // Takes the first run of four digits, e.g. "Your code 4821" gives "4821"; with no
            // match the field receives null.
            val keyPIN = "\\d{4}".toRegex()
            val message: String? = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)
            message?.let { binding.smsCodeEditView.setText(keyPIN.find(it)?.value) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requested once per fragment creation, before any view exists; the answer is rendered by
        // the observer set up in onViewCreated.
        viewModel.dispatch(PointVerificationAction.GetPointAction)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration at the end of onViewCreated, so each view lifecycle
        // registers exactly once and unregisters once.
        requireContext().unregisterReceiver(smsVerificationReceiver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            smsCodeToolbarView.paddingTopSystemWindowInsets()
            requireActivity().asBase().setSupportActionBar(smsCodeToolbarView)
            // Every completed entry dispatches a create request with the entered code.
            smsCodeEditView.doFinishedEdit { code ->
                viewModel.dispatch(
                    PointVerificationAction.CreatePointAction(code)
                )
            }
            smsCodeSendView.setOnClickListener {
                // Resending requests a new code and restarts the shared countdown.
                viewModel.dispatch(PointVerificationAction.SendRequestVerificationAction)
                sharedTimerViewModel.dispatch(SharedTimerAction.StartTimer)
            }
        }
        val typeVerification =
            if (requireActivity() is AuthorizationActivity) {
                requireActivity().intent.getStringExtra(
                    "EXTRA_TYPE_SCOPE"
                )
            }
            else requireActivity()::class.java.simpleName

        // The when runs only its first true branch, so the availability flags win over timer
        // values; a finished timer or a remaining-tick value both ask the view model to recheck
        // whether resending is allowed.
        sharedTimerViewModel.observableState.observe(
            viewLifecycleOwner,
            { sate ->
                when {
                    sate.isAvailableCodeSend -> renderAvailableCodeSend(true)
                    sate.isUnAvailableCodeSend -> renderAvailableCodeSend(false)
                    sate.isTimerFinish ->
                        sharedTimerViewModel.dispatch(SharedTimerAction.CheckAvailableCodeSend)
                    sate.timerTick != null -> {
                        // The !! is needed because the property is not smart-cast; e.g. a tick of
                        // 59000 becomes Date(60000) before formatting.
                        val formatTimerTime = Date(sate.timerTick!! + ONE_VALUE * 1000).timeMMSSFormat()
                        binding.smsCodeRepeatMessageView.text = String.format(
                            getString(R.string.sms_code_send_repeat_format),
                            formatTimerTime,
                        )
                    }
                    sate.timerRemainingTick != null ->
                        sharedTimerViewModel.dispatch(SharedTimerAction.CheckAvailableCodeSend)
                }
            }
        )

        viewModel.observableState.observe(
            viewLifecycleOwner,
            { state ->
                when {
                    // On success the loader is hidden and completion is dispatched before any
                    // other branch is considered.
                    state.isSuccessCreatePointState -> {
                        renderLoadingState(false)
                        viewModel.dispatch(
                            PointVerificationAction.CompleteVerificationAction
                        )
                    }
                    state.phone != null -> {
                        val itemString = resources.getString(R.string.change_number)
                        val listFormatted = resources.getString(R.string.sms_code_send_number)
                        val description = String.format(listFormatted, state.phone)
                        // The space joins the formatted description and the change-number text.
                        val descriptionFormatted = "$description $itemString"
                        val spannableString = SpannableString(descriptionFormatted)
                        // The span skips the joining space: with a 20-character description and a
                        // 14-character link text it covers 21..35, the end of the string.
                        spannableString.setSpan(
                            PointVerifiedClickableSpan(this),
                            description.length + 1,
                            description.length + itemString.length + 1,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                        )
                        binding.smsCodeDescriptionView.text = spannableString
                        // LinkMovementMethod is required for the span's onClick to fire on touch.
                        binding.smsCodeDescriptionView.movementMethod = LinkMovementMethod.getInstance()
                    }
                    state.isLoadingSmsCodeState -> renderLoadingState(true)
                    state.errorMessage != null -> {
                        val errorMessage = state.errorMessage
                        renderLoadingState(false)
                        // Dismissing the error via its action leaves this screen.
                        showErrorDialog(
                            message = errorMessage,
                            actionClick = {
                                requireActivity().onBackPressed()
                            }
                        )
                    }
                }
            }
        )

        // The countdown and the first code request start each time the view is created.
        sharedTimerViewModel.dispatch(SharedTimerAction.StartTimer)

        viewModel.dispatch(PointVerificationAction.SendRequestVerificationAction)

        // A null sender means a consent prompt may be offered for an SMS from any number.
        SmsRetriever.getClient(requireActivity()).startSmsUserConsent(/*senderPhoneNumber*/ null)

        val intentFilter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
        // From API 26 the five-argument overload exists, requiring broadcasters to hold
        // SmsRetriever.SEND_PERMISSION and marking the receiver not exported; older versions use
        // the plain registration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            requireContext().registerReceiver(
                smsVerificationReceiver,
                intentFilter,
                SmsRetriever.SEND_PERMISSION,
                null,
                Context.RECEIVER_NOT_EXPORTED
            )
        }
        else {
            requireContext().registerReceiver(
                smsVerificationReceiver,
                intentFilter
            )
        }
    }

    /**
     * Switches between the countdown message and the resend button; isInvisible keeps both in the
     * layout, e.g. true hides the message and shows the button.
     */
    private fun renderAvailableCodeSend(isVisible: Boolean) {
        with(binding) {
            smsCodeRepeatMessageView.isInvisible = isVisible
            smsCodeSendView.isInvisible = !isVisible
        }
    }

    private fun renderLoadingState(isLoading: Boolean) {
        binding.smsCodeLoadingView.root.isVisible = isLoading
    }

    override fun onBackPressed(): Boolean = true
}
