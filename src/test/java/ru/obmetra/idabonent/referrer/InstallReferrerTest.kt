/*
 * Runs one SIM activation with StandInInstallReferrerService set to report "codeREF8880001", then
 * checks what reaches the stub backend. The expected referral code is that value without its
 * leading "code". It must be sent as the referralCode parameter of the POST to /app-session, and
 * completing the scanned SIM's activation must add 100.0 to the referrer's 1250.5 balance. The
 * property is set once before the class runs and cleared after it, so the app sees it from its
 * first start.
 */
package ru.obmetra.idabonent.referrer

import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.activation.sim.ActivationTest
import ru.obmetra.idabonent.presentation.feature.activation.activity.sim.SimActivity
import ru.obmetra.idabonent.presentation.feature.activation.fragment.smscode.StepSmsCodeFragment
import ru.obmetra.stub.backend.Activation
import standin.referrer.StandInInstallReferrerService

/** A subscriber installed the app from a referrer's link: Google Play gives the app the referrer with the code. */
class InstallReferrerTest : ActivationTest() {

    @Test
    fun firstStartSendsTheReferralCodeAndTheScannedSimsActivationEarnsTheReferrerHisBonus() {
        val sim = backend.state().sims().first()
        cameraSeesBarcode(sim.iccid)
        val activity = openFromTile(R.id.main_sim_action_view, SimActivity::class.java)
        activity.click(R.id.desc_scan_barcode_action_scan_view)
        activity.step(StepSmsCodeFragment::class.java)
        // The !! fails the test at once if no POST to /app-session was recorded.
        assertEquals("REF8880001", backend.state().lastRequest("POST", "/app-session")!!.param("referralCode"))
        val activation = backend.state().lastSession().activation
        assertEquals(sim.iccid, activation.iccid)
        // the operator completes it
        backend.state().setActivationState(activation.id, Activation.COMPLETE, null)
        // 1250.5 + 100.0 = 1350.5, compared within 1e-9 so floating-point rounding cannot fail it.
        assertEquals(1250.5 + 100.0, backend.state().referrer("79008880001").balance, 1e-9)
    }

    companion object {
        @BeforeClass @JvmStatic
        fun installedFromTheReferrersLink() { System.setProperty(StandInInstallReferrerService.REFERRER, "codeREF8880001") }

        @AfterClass @JvmStatic
        fun clearReferrer() { System.clearProperty(StandInInstallReferrerService.REFERRER) }
    }
}
