package ru.obmetra.idabonent.activation.esim

import org.junit.Test
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.activation.sim.ActivationTest
import ru.obmetra.idabonent.presentation.feature.activation.activity.esim.EsimActivity
import ru.obmetra.idabonent.presentation.feature.activation.fragment.accept.StepRegistrationAcceptFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.payment.StepPaymentFragment
import ru.obmetra.stub.backend.Activation

/** The step machine's activity-level branches: the back office's decision reaches the open activation through its socket room. */
class OperatorDecisionTest : ActivationTest() {

    /** An eSIM activation the backend holds at its payment, continued from the history sheet, with the app listening in its room. */
    private fun openAtPayment(): Pair<Activation, EsimActivity> {
        val activation = activationAt(Activation.PAYMENT, Activation.TYPE_ESIM, R.id.main_esim_action_view)
        val activity = openFromTile(R.id.main_esim_action_view, EsimActivity::class.java, R.id.history_continue_action_view)
        activity.step(StepPaymentFragment::class.java)
        waitUntil { backend.state().sockets().clientsIn(activation.roomHash) > 0 }
        return activation to activity
    }

    @Test
    fun operatorsConfirmationResumesAtAcceptScreen() {
        val (activation, activity) = openAtPayment()
        backend.state().setActivationState(activation.id, Activation.CONFIRMED, null)
        activity.step(StepRegistrationAcceptFragment::class.java)
    }

    @Test
    fun declinedActivationFinishes() {
        val (activation, activity) = openAtPayment()
        backend.state().setActivationState(activation.id, Activation.DECLINE, "Документ не прошёл проверку")
        await { activity.isFinishing }
    }
}
