/*
 * Runs the SMS-code step of number transfer. It shows which phone got the code, with a tappable
 * link back to change the number. It sends the finished code to the view model and lets the user
 * request a new one. The observed state shows loading, navigates once to the transfer-date screen
 * with the returned model, or clears the input and shows an error. A shared timer from the base
 * class counts down the resend delay, and its state swaps the countdown text for the resend
 * button.
 */
package ru.obmetra.idabonent.presentation.feature.mnp.fragment.code

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import java.util.Date
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.FragmentMnpSendCodeViewBinding
import ru.obmetra.idabonent.domain.usecase.mnp.param.MnpConfirmCodeParam
import ru.obmetra.idabonent.domain.usecase.mnp.param.MnpConfirmPhoneParam
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.fragment.smscode.BaseSmsCodeFragment
import ru.obmetra.idabonent.presentation.feature.authorization.fragment.sharedtimer.flow.SharedTimerAction
import ru.obmetra.idabonent.presentation.feature.authorization.fragment.sharedtimer.flow.SharedTimerViewSate
import ru.obmetra.idabonent.presentation.feature.mnp.fragment.code.flow.MnpSendCodeAction
import ru.obmetra.idabonent.presentation.utils.extensions.asBase
import ru.obmetra.idabonent.presentation.utils.extensions.onClickedDebounce
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.showErrorDialog
import ru.obmetra.idabonent.presentation.utils.extensions.timeMinuteSecondsFormat
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding

/**
 * Фрагмент ввода смс-кода
 *
 */

@ExperimentalCoroutinesApi
@FlowPreview
class MnpSendCodeFragment : BaseSmsCodeFragment(R.layout.fragment_mnp_send_code_view) {

    /**
     * Taken lazily from the hosting activity's scope, so the host must be a BaseActivity and the
     * fragment must already be attached when this is first read.
     */
    private val viewModel by lazy {
        (requireActivity() as BaseActivity).scope.get<MnpSendCodeViewModel>()
    }

    private val binding by viewBinding(FragmentMnpSendCodeViewBinding::bind)
    /**
     * args.phone fills the description, both request params, and the model handed to the next
     * screen.
     */
    private val args: MnpSendCodeFragmentArgs by navArgs()

    // Model already used for navigation; the fragment outlives its view on the back stack.
    private var navigatedMnp: Any? = null

    /**
     * Получение смс кода из сообщение по регулярному выражению
     *
     */
    override fun extractCodeFromMessage(message: String) = Regex("\\d{4}").find(message)?.value

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.mnpSendCodeToolbarView.paddingTopSystemWindowInsets()
        requireActivity().asBase().setSupportActionBar(binding.mnpSendCodeToolbarView)

        val rawChangeNumber = resources.getString(R.string.change_number)
        val rawSendMessageNumber = resources.getString(R.string.sms_code_send_number)
        // The phone fills the placeholder in sms_code_send_number, and the change-number text is
        // appended after one space.
        val sendMessageNumber = String.format(rawSendMessageNumber, args.phone)
        val description = "$sendMessageNumber $rawChangeNumber"

        val spannable: SpannableString = SpannableString(description).apply {
            // The span starts at sendMessageNumber.length + 1 to skip the space and covers exactly
            // the appended text. With a 20-character prefix and a 14-character link, it covers 21
            // to 35, the end of the description.
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Tapping the link goes back to the previous screen, where the number was
                    // entered.
                    requireActivity().onBackPressed()
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // super keeps the link colour, and the underline is then turned off.
                    ds.isUnderlineText = false
                }
            }, sendMessageNumber.length + 1, sendMessageNumber.length + rawChangeNumber.length + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }

        binding.mnpSendCodeDescriptionView.apply {
            text = spannable
            // Without LinkMovementMethod, the ClickableSpan would never receive taps.
            movementMethod = LinkMovementMethod.getInstance()
        }

        // Runs when the code input is complete and pairs the entered code with the phone.
        binding.mnpSendCodeEditView.doFinishedEdit {
            val param = MnpConfirmCodeParam(it, args.phone)
            viewModel.dispatch(MnpSendCodeAction.InputCodeFinish(param))
        }

        // Debounced so rapid taps don't send several resend requests.
        binding.mnpSendCodeActionView.onClickedDebounce {
            viewModel.dispatch(MnpSendCodeAction.RepeatRequestCodeAction(MnpConfirmPhoneParam(args.phone)))
        }

        viewModel.observableState.observe(viewLifecycleOwner) { state ->
            when {
                // Branches are checked in order, so while a confirmation is pending, any mnp model
                // or error flags are ignored.
                state.isAwaitConfirmCode -> renderLoadingState(true)
                state.mnp != null -> {
                    renderLoadingState(false)
                    // Identity check: when the view is recreated, the observer gets the same model
                    // again, and only a new instance should navigate.
                    if (state.mnp !== navigatedMnp) {
                        navigatedMnp = state.mnp
                        // The phone is written onto the model itself before it becomes the
                        // navigation argument.
                        state.mnp.phone = args.phone
                        val action = MnpSendCodeFragmentDirections.actionToTransferDate(state.mnp)
                        findNavController().navigate(action)
                    }
                }
                state.isErrorConfirmCode -> {
                    // Clears the wrong code so the user can type a new one.
                    binding.mnpSendCodeEditView.text?.clear()
                    renderLoadingState(false)
                    showErrorDialog(state.errorMessage)
                }
                state.isErrorConfirmRequestCode -> {
                    renderLoadingState(false)
                    showErrorDialog(state.errorMessage)
                }
            }
        }

        // Restarts the shared countdown each time the view is created.
        sharedTimerViewModel.dispatch(SharedTimerAction.StartTimer)
    }

    /**
     * Отображение доступности повторной отправки смс кода
     *
     */
    private fun renderAvailableCodeSend(isAvailable: Boolean) {
        // INVISIBLE rather than GONE keeps the countdown text and the resend button in the same
        // layout slot as they swap.
        binding.mnpSendCodeRepeatMessageView.visibility =
            if (isAvailable) View.INVISIBLE else View.VISIBLE
        binding.mnpSendCodeActionView.visibility =
            if (isAvailable) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Отображение состояния загрузки
     *
     */
    private fun renderLoadingState(isLoading: Boolean) {
        // GONE removes the progress overlay from layout entirely when idle.
        binding.mnpSendCodeProgressView.root.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    override fun renderTimerState(state: SharedTimerViewSate) {
        // The first matching flag wins, so availability results take priority over tick updates.
        when {
            state.isAvailableCodeSend -> renderAvailableCodeSend(true)
            state.isUnAvailableCodeSend -> renderAvailableCodeSend(false)
            // When the timer finishes, the view model is asked whether resending is allowed. The
            // answer comes back as isAvailableCodeSend or isUnAvailableCodeSend.
            state.isTimerFinish -> sharedTimerViewModel.dispatch(SharedTimerAction.CheckAvailableCodeSend)
            state.timerTick != null -> {
                // Adds 1000 to the tick before wrapping it in a Date, e.g. 59000 becomes 60000,
                // which timeMinuteSecondsFormat then renders as minutes and seconds.
                val date = Date(state.timerTick.plus(1000L))
                with(binding.mnpSendCodeRepeatMessageView) {
                    text = String.format(getString(R.string.mnp_send_code_repeat_format), date.timeMinuteSecondsFormat())
                }
            }
            state.timerRemainingTick != null -> {
                // A remaining-tick state also triggers the availability check instead of updating
                // the text.
                sharedTimerViewModel.dispatch(SharedTimerAction.CheckAvailableCodeSend)
            }
        }
    }

    /**
     * Установка введенного пользователем/подставленного смс кода
     *
     */
    override fun setSMSCode(smsCode: String?) {
        // Writes the code into the same field whose doFinishedEdit callback dispatches
        // InputCodeFinish.
        binding.mnpSendCodeEditView.setText(smsCode)
    }
}
