/*
 * Collects a phone number for the porting flow, sends it to the confirm-phone view model and, once
 * a state carries a phone, navigates to the send-code screen with that phone. A second,
 * activity-scoped timer view model decides whether a code may be sent now. Its ticks show a
 * countdown and keep the action disabled, while finish and remaining-tick states ask it to
 * re-check. Timer state is keyed by a scope string chosen from the host activity when the view is
 * created. The entered text is cleared each time the fragment stops.
 */
package ru.obmetra.idabonent.presentation.feature.mnp.fragment.phone

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import ru.obmetra.idabonent.MnpNavigationDirections
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.FragmentMnpConfirmPhoneViewBinding
import ru.obmetra.idabonent.domain.usecase.mnp.param.MnpConfirmPhoneParam
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.feature.authorization.activity.AuthorizationActivity
import ru.obmetra.idabonent.presentation.feature.authorization.fragment.sharedtimer.SharedTimerViewModel
import ru.obmetra.idabonent.presentation.feature.authorization.fragment.sharedtimer.flow.SharedTimerAction
import ru.obmetra.idabonent.presentation.feature.mnp.fragment.phone.flow.MnpConfirmPhoneAction
import ru.obmetra.idabonent.presentation.feature.mnp.fragment.phone.flow.MnpConfirmPhoneViewState
import ru.obmetra.idabonent.presentation.utils.extensions.asBase
import ru.obmetra.idabonent.presentation.utils.extensions.marginBottomSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.onClickedDebounce
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.showErrorDialog
import ru.obmetra.idabonent.presentation.utils.extensions.timeMMSSFormat
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding
import java.util.Date

@ExperimentalCoroutinesApi
@FlowPreview
class MnpConfirmPhoneFragment : BaseFragment(R.layout.fragment_mnp_confirm_phone_view) {

    /**
     * Resolved from the hosting BaseActivity's scope rather than the fragment, so the instance
     * outlives this fragment's view; lazy defers the lookup until first use, when an activity is
     * attached.
     */
    private val viewModel: MnpConfirmPhoneViewModel by lazy {
        (requireActivity() as BaseActivity).scope
            .get<MnpConfirmPhoneViewModel>()
    }

    private val binding by viewBinding(FragmentMnpConfirmPhoneViewBinding::bind)
    private val sharedTimerViewModel: SharedTimerViewModel by activityViewModel()
    /**
     * Stays null until onViewCreated sets it; the CheckRemainingTimer dispatch turns a null into
     * an empty string.
     */
    private var timerType: String? = null

    override fun onStop() {
        super.onStop()
        // Runs on every stop, so a number typed earlier is not shown again when the fragment comes
        // back.
        binding.mnpConfirmPhoneFieldView.cleanText()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The authorization flow passes its timer scope explicitly; other hosts use their class name
        timerType = when (requireActivity()) {
            is AuthorizationActivity -> requireActivity().intent.getStringExtra("EXTRA_TYPE_SCOPE").orEmpty()
            else -> requireActivity()::class.java.simpleName
        }
        // The when picks the first match: loading beats a phone, and a phone beats an error. A
        // state with none of these changes nothing on screen.
        viewModel.observableState.observe(viewLifecycleOwner, { state: MnpConfirmPhoneViewState ->
            when {
                state.isAwaitConfirmPhone -> renderLoadingState(true)
                state.phone != null -> {
                    val phone = state.phone
                    // The progress is hidden before navigating so it is not left visible.
                    renderLoadingState(false)
                    val action: MnpNavigationDirections.ActionToSendCode =
                        MnpConfirmPhoneFragmentDirections.actionToSendCode(phone)
                    findNavController().navigate(action)
                }
                state.errorMessage != null -> {
                    val errorMessage = state.errorMessage
                    renderLoadingState(false)
                    showErrorDialog(errorMessage)
                }
            }
        })

        // Branch order matters: the availability flags are checked before finish, tick and
        // remaining-tick. A finished or remaining timer only triggers a re-check, whose answer
        // arrives later as an availability state.
        sharedTimerViewModel.observableState.observe(viewLifecycleOwner, { sate ->
            when {
                sate.isAvailableCodeSend -> renderAvailableCodeSend(true)
                sate.isUnAvailableCodeSend -> renderAvailableCodeSend(false)
                sate.isTimerFinish ->
                    sharedTimerViewModel.dispatch(SharedTimerAction.CheckAvailableCodeSend)
                sate.timerTick != null -> {
                    renderAvailableCodeSend(false)
                    // Relies on the branch condition for a non-null tick. A tick of 65000 becomes
                    // Date(65000L), and its minutes and seconds fill the repeat-message format.
                    binding.smsCodeRepeatMessageView.text = String.format(
                        getString(R.string.sms_code_send_repeat_format),
                        Date(sate.timerTick!!.toLong()).timeMMSSFormat()
                    )
                }
                sate.timerRemainingTick != null ->
                    sharedTimerViewModel.dispatch(SharedTimerAction.CheckAvailableCodeSend)
            }
        })
        // Dispatched after both observers are attached, so the timer's answer for this scope is
        // rendered by the branches above.
        sharedTimerViewModel.dispatch(
            SharedTimerAction.CheckRemainingTimer(type = timerType.orEmpty())
        )
        binding.mnpConfirmPhoneToolbarView.paddingTopSystemWindowInsets()
        binding.mnpConfirmPhoneActionView.marginBottomSystemWindowInsets()
        requireActivity().asBase()
            .setSupportActionBar(binding.mnpConfirmPhoneToolbarView)
        // Finishing input only asks for availability again. The availability branch then
        // recomputes the button's enabled flag, which also depends on isValidate.
        binding.mnpConfirmPhoneFieldView.doFinished {
            sharedTimerViewModel.dispatch(SharedTimerAction.CheckAvailableCodeSend)
        }
        // A null field value is sent as an empty string.
        binding.mnpConfirmPhoneActionView.onClickedDebounce {
            viewModel.dispatch(
                MnpConfirmPhoneAction.ConfirmPhoneAction(
                    MnpConfirmPhoneParam(binding.mnpConfirmPhoneFieldView.getValue().orEmpty())
                )
            )
        }
    }

    private fun renderAvailableCodeSend(isAvailable: Boolean) {
        // INVISIBLE keeps the message's space in the layout, so the screen does not shift when
        // sending becomes available.
        binding.smsCodeRepeatMessageView.visibility = if (isAvailable) View.INVISIBLE else View.VISIBLE
        // Both conditions must hold, so a valid number alone cannot enable the action while the
        // timer blocks sending.
        binding.mnpConfirmPhoneActionView.isEnabled = isAvailable &&
                binding.mnpConfirmPhoneFieldView.isValidate()
    }

    private fun renderLoadingState(isLoading: Boolean) {
        // GONE also removes the progress view's space, unlike the INVISIBLE used for the repeat
        // message.
        binding.mnpConfirmPhoneProgressView.root.visibility = if (isLoading) View.VISIBLE else View.GONE
    }
}
