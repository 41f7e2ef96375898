/*
 * Runs the SMS confirmation step of activation. It shows the phone number with a tappable "change
 * number" link, sends the typed code to the view model once entry finishes, and lets the user ask
 * for a new code when the shared timer allows it. Screen state comes from ConfirmSmsCodeViewModel
 * through observableState. Timer state from the inherited sharedTimerViewModel arrives through
 * renderTimerState. The observer is registered before the phone is requested, and each resend
 * requests a code before restarting the timer.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.smscode

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.view.isInvisible
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.StepSmsCodeLayoutBinding
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmCodeParam
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.fragment.smscode.BaseSmsCodeFragment
import ru.obmetra.idabonent.presentation.base.view.backstack.EsimBackStackContract
import ru.obmetra.idabonent.presentation.feature.activation.fragment.smscode.flow.ConfirmSmsCodeAction
import ru.obmetra.idabonent.presentation.feature.authorization.fragment.sharedtimer.flow.SharedTimerAction
import ru.obmetra.idabonent.presentation.feature.authorization.fragment.sharedtimer.flow.SharedTimerViewSate
import ru.obmetra.idabonent.presentation.utils.extensions.asBase
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.showErrorDialog
import ru.obmetra.idabonent.presentation.utils.extensions.timeMinuteSecondsFormat
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding
import java.util.Date

@ExperimentalCoroutinesApi
@FlowPreview
class StepSmsCodeFragment : BaseSmsCodeFragment(R.layout.step_sms_code_layout), EsimBackStackContract {

    private val binding by viewBinding(StepSmsCodeLayoutBinding::bind)

    /**
     * Resolved on first use from the hosting BaseActivity's scope, so it can only be touched while
     * the fragment is attached to that activity.
     */
    private val viewModel: ConfirmSmsCodeViewModel by lazy {
        (requireActivity() as BaseActivity).scope.get(ConfirmSmsCodeViewModel::class, null, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun extractCodeFromMessage(message: String): String? {
        // Returns the first run of four digits, so "code 5821" gives "5821", "123456" gives
        // "1234", and a message with no such run gives null.
        return Regex("\\d{4}").find(message)?.value
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbarBinding = binding.smsCodeToolbarView
        toolbarBinding.paddingTopSystemWindowInsets()
        requireActivity().asBase().setSupportActionBar(binding.smsCodeToolbarView)

        binding.smsCodeEditView.doFinishedEdit { code ->
            viewModel.dispatch(ConfirmSmsCodeAction.SendConfirmSmsCodeAction(ConfirmCodeParam(code)))
        }

        binding.smsCodeSendView.setOnClickListener {
            resendSmsCode()
        }

        // Branches are checked in order and only the first match renders. Loading wins over phone,
        // phone over success, and success over error, so a state that holds both a phone and an
        // error shows no error dialog.
        viewModel.observableState.observe(viewLifecycleOwner) { state ->

            if (state.isLoadingSmsCodeState) renderLoadingState(true)

            else if (state.phone != null) {

                val phone = state.phone
                val changePhone = resources.getString(R.string.change_number)
                val desc = resources.getString(R.string.sms_code_send_number)
                val phoneMessage = String.format(desc, phone)
                val message = "$phoneMessage $changePhone"

                val spannedString = SpannableString(message)

                // The +1 skips the space that joins the two parts. If phoneMessage has 30
                // characters, the link covers index 31 up to 31 plus the length of changePhone.
                val startChangeIndex = phoneMessage.length + 1
                val endChangeIndex = startChangeIndex + changePhone.length

                // Tapping "change number" returns to the previous step
                val clickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        requireActivity().onBackPressed()
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isUnderlineText = false
                    }
                }

                // With EXCLUSIVE_INCLUSIVE, text inserted right after the link would join the
                // span, but this text is not edited after it is set.
                spannedString.setSpan(clickableSpan, startChangeIndex, endChangeIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)


                binding.smsCodeDescriptionView.apply {
                    text = spannedString
                    // Without LinkMovementMethod the TextView ignores taps on the ClickableSpan.
                    movementMethod = LinkMovementMethod.getInstance()
                }
            }

            else if (state.isSuccessSmsCodeState) renderLoadingState(false)

            else if (state.errorMessage != null) {
                val error = state.errorMessage
                renderLoadingState(false)
                showErrorDialog(error) {
                }
            }
        }

        // This runs after observe, so the state produced by the phone request is rendered rather
        // than missed.
        viewModel.dispatch(ConfirmSmsCodeAction.GetPhoneSmsCodeAction)
    }

    /**
     * Asks for a new code and starts the resend timer again.
     */
    private fun resendSmsCode() {
        viewModel.dispatch(ConfirmSmsCodeAction.GetRequestSmsCodeAction)
        sharedTimerViewModel.dispatch(SharedTimerAction.StartTimer)
    }

    private fun renderAvailableCodeSend(isAvailable: Boolean) {
        // The countdown message and the resend button swap places. isInvisible keeps their space
        // in the layout, so nothing shifts when they toggle.
        binding.smsCodeRepeatMessageView.isInvisible = isAvailable
        binding.smsCodeSendView.isInvisible = !isAvailable
    }

    private fun renderLoadingState(show: Boolean) {
        binding.smsCodeLoadingView.root.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun renderTimerState(state: SharedTimerViewSate) {
        // Only the first true condition acts, so a state flagged as available is never treated as
        // a tick.
        when {
            state.isAvailableCodeSend -> {
                renderAvailableCodeSend(true)
            }
            state.isUnAvailableCodeSend -> {
                renderAvailableCodeSend(false)
            }
            state.isTimerFinish -> {
                sharedTimerViewModel.dispatch(SharedTimerAction.CheckAvailableCodeSend)
            }
            state.timerTick != null -> {
                renderAvailableCodeSend(false)
                // One second is added before formatting, so a tick of 59000 ms is formatted as
                // 60000 ms.
                val date = Date(state.timerTick + 1000)
                binding.smsCodeRepeatMessageView.text = getString(R.string.sms_code_send_repeat_format).format(date.timeMinuteSecondsFormat())
            }
            state.timerRemainingTick != null -> {
                when {
                    // Time still remaining means the view model is asked whether sending is
                    // allowed. Zero or less starts a fresh countdown.
                    state.timerRemainingTick > 0L -> sharedTimerViewModel.dispatch(SharedTimerAction.CheckAvailableCodeSend)
                    else -> sharedTimerViewModel.dispatch(SharedTimerAction.StartTimer)
                }
            }
        }
    }

    override fun setSMSCode(smsCode: String?) {
        // Receives the code that the base class extracts from an incoming message. It writes the
        // code into the input field, where a null value is passed straight to setText.
        binding.smsCodeEditView.setText(smsCode)
    }

    /**
     * Always answers true to EsimBackStackContract, whatever the current state.
     */
    override fun onBackPressed() = true
}
