/*
 * Base for fragments that take an SMS verification code, combining an activity-scoped shared timer
 * with the SMS User Consent API. onViewCreated picks a timer key, subscribes renderTimerState to
 * the shared view model and asks it to check the remaining time, then starts consent listening and
 * registers a receiver. When a broadcast carries a consent intent, the receiver launches it.
 * onActivityResult then takes the approved message text, runs it through extractCodeFromMessage
 * and hands the result to setSMSCode. Subclasses supply those three abstract methods, and the
 * receiver is registered per view and unregistered in onDestroyView.
 */
package ru.obmetra.idabonent.presentation.base.fragment.smscode

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.annotation.LayoutRes

import com.google.android.gms.auth.api.phone.SmsRetriever

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview

import org.koin.androidx.viewmodel.ext.android.activityViewModel

import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.feature.authorization.activity.AuthorizationActivity
import ru.obmetra.idabonent.presentation.feature.authorization.fragment.sharedtimer.SharedTimerViewModel
import ru.obmetra.idabonent.presentation.feature.authorization.fragment.sharedtimer.flow.SharedTimerAction
import ru.obmetra.idabonent.presentation.feature.authorization.fragment.sharedtimer.flow.SharedTimerViewSate

@ExperimentalCoroutinesApi
@FlowPreview
abstract class BaseSmsCodeFragment(@LayoutRes layoutId: Int) : BaseFragment(layoutId) {

    /**
     * Scoped to the activity, so every code fragment in the same activity shares one timer.
     */
    val sharedTimerViewModel: SharedTimerViewModel by activityViewModel()

    /**
     * Assigned in onViewCreated; reading it earlier throws.
     */
    lateinit var timerType: String

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the consent request is handled here; other results are left to super.
        if (requestCode == REQ_USER_CONSENT) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // A result other than RESULT_OK means the user declined. A null from
                // extractCodeFromMessage is still passed on to setSMSCode.
                data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)?.let { message ->
                    setSMSCode(smsCode = extractCodeFromMessage(message = message))
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onViewCreated, so each created view registers and
        // unregisters exactly once.
        requireContext().unregisterReceiver(smsVerificationReceiver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // timer type
        timerType = if (requireActivity() is AuthorizationActivity) {
            // Inside AuthorizationActivity the key comes from the intent extra, or an empty string
            // if it is missing. Any other activity uses its simple class name, so each host gets
            // its own timer key.
            requireActivity().intent.getStringExtra(EXTRA_TYPE_SCOPE) ?: ""
        } else {
            requireActivity()::class.java.simpleName
        }
        // observer
        sharedTimerViewModel.observableState.observe(viewLifecycleOwner, ::renderTimerState)
        // Dispatched after observing, so the checked state reaches renderTimerState.
        sharedTimerViewModel.dispatch(action = SharedTimerAction.CheckRemainingTimer(type = timerType))
        // Start listening for SMS User Consent broadcasts from senders
        val client = SmsRetriever.getClient(requireActivity())
        // Starts SmsRetriever, which waits for ONE matching SMS message until timeout
        client.startSmsUserConsent(null)
        // Add a BroadcastReceiver to listen to incoming SMS messages
        val intentFilter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
        // From Android O the flags overload is used to mark the receiver exported, since the
        // broadcast comes from Play services. SEND_PERMISSION limits senders to holders of that
        // permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            requireContext().registerReceiver(
                smsVerificationReceiver,
                intentFilter,
                SmsRetriever.SEND_PERMISSION,
                null,
                Context.RECEIVER_EXPORTED
            )
        } else {
            requireContext().registerReceiver(
                smsVerificationReceiver,
                intentFilter,
                SmsRetriever.SEND_PERMISSION,
                null
            )
        }
    }

    // methods for predefinition

    abstract fun setSMSCode(smsCode: String?)

    abstract fun extractCodeFromMessage(message: String): String?

    abstract fun renderTimerState(state: SharedTimerViewSate)

    // receiver

    private val smsVerificationReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Launching the consent intent shows the system prompt, and its answer returns to
            // onActivityResult under REQ_USER_CONSENT.
            intent.extras?.getParcelable<Intent>(SmsRetriever.EXTRA_CONSENT_INTENT)?.let { smsIntent ->
                startActivityForResult(smsIntent, REQ_USER_CONSENT)
            }
        }
    }

    companion object {

        const val REQ_USER_CONSENT: Int = 100

        /**
         * Intent extra that AuthorizationActivity uses to supply the timer key.
         */
        private const val EXTRA_TYPE_SCOPE = "EXTRA_TYPE_SCOPE"
    }
}
