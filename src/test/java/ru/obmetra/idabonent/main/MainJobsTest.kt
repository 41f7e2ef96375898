/*
 * Tests the main screen's jobs against the stub backend, starting each one from openedMain.
 * startSimActivation creates an activation on the backend by calling the Koin-provided SimApi
 * directly. Tests then reopen the main screen so that it loads the new backend state. Started
 * activities are read from the Robolectric application shadow rather than launched. The file-level
 * push helper hands a received-message intent to a freshly created messaging service.
 */
package ru.obmetra.idabonent.main

import android.app.NotificationManager
import android.content.Intent
import android.view.View
import android.widget.TextView
import kotlinx.coroutines.runBlocking
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import ru.obmetra.idabonent.data.service.AbonentMessagingService
import ru.obmetra.idabonent.presentation.feature.history.fragment.HistoryDialogFragment
import ru.obmetra.idabonent.presentation.feature.support.activity.SelectSupportActivity
import ru.obmetra.idabonent.presentation.feature.support.fragment.chat.ChatFragment
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.data.ws.api.SimApi
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.presentation.feature.DocumentFragment
import ru.obmetra.idabonent.presentation.feature.activation.activity.sim.SimActivity
import ru.obmetra.idabonent.presentation.feature.main.activity.MainActivity

class MainJobsTest : StartedTest() {

    /**
     * The same ICCID is sent as the barcode, expected as text in the blocks, and passed as the
     * actualization link's id.
     */
    private val iccid = "8970199000000000015"

    /** The app's session starts a SIM activation, as its barcode step does. */
    private fun startSimActivation(): Int {
        // runBlocking waits for the call to finish, so the backend already holds the activation
        // when its id is read on the next line.
        runBlocking { GlobalContext.get().get<SimApi>().sendBarcode(iccid.toRequestBody(), null, null, null) }
        return backend.state().lastSession().activation.id
    }

    /** Job 2: the last activation's number and status; its contract link opens the document screen. */
    @Test
    fun lastActivationBlockOpensTheContract() {
        // The first open creates the backend session. startSimActivation then reads its activation
        // from the backend's last session.
        openedMain()
        val id = startSimActivation()
        // The state is changed on the backend before the second open, so that open loads the
        // changed activation.
        backend.state().setActivationState(id, 12, null)
        val main = openedMain()
        val block = main.findViewById<View>(R.id.main_last_activation_view)
        waitUntil { block.isShown }
        assertTrue(block.findText(iccid) != null && block.findText("SIM-карта активирована") != null)

        // The link opens a dialog tagged "documentDialog", whose web view must load the contract
        // URL built from the activation id.
        block.findViewById<View>(R.id.text_view_link_to_contract).performClick()
        waitUntil { main.supportFragmentManager.findFragmentByTag("documentDialog") != null }
        val document = main.supportFragmentManager.findFragmentByTag("documentDialog") as DocumentFragment
        assertTrue(shadowOf(document.binding!!.webview).lastLoadedUrl.contains("/documents/contract/$id"))
    }

    /** Job 3: MainActivity opened with ?id= sends it and opens the SIM activation with the returned activation. */
    @Test
    fun actualizationLinkOpensTheSimActivation() {
        openedMain()
        // The iccid given as the link's id must come back as the actualizationID parameter of POST
        // /activation-iccid, as checked below.
        launchMain("idabonent://open?id=$iccid")
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        // peekNextStartedActivity only looks, while nextStartedActivity takes the intent off the
        // queue.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(SimActivity::class.java.name, started.component!!.className)
        assertTrue(started.getBooleanExtra("isIntentFromActualizationSim", false))
        val activation = started.getParcelableExtra<ActivationModel>("activation")!!
        assertEquals(backend.state().lastSession().activation.id, activation.id)
        assertEquals(iccid, backend.state().lastRequest("POST", "/activation-iccid").param("actualizationID"))
    }

    /** Job 4: a chat push raises the badge and posts a notification that opens the chat. */
    @Test
    fun chatPushRaisesBadgeAndNotificationOpensChat() {
        val main = openedMain()
        push("event" to "CHAT_MESSAGE", "text" to "Ответ поддержки", "badge" to "2")
        val badge = main.findViewById<TextView>(R.id.main_support_badge_view)
        waitUntil { badge.isShown && badge.text == "2" }
        // single() fails if there are no notifications or more than one.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        // The last intent saved in the notification's pending intent is used to build the support
        // activity, as tapping the notification would.
        val intent = shadowOf(notification.contentIntent).savedIntents.last()
        val support = Robolectric.buildActivity(SelectSupportActivity::class.java, intent).setup().get()
        assertTrue(support.shownFragment() is ChatFragment)
    }

    /** Job 4: a new push token is saved and sent with the next main screen refresh. */
    @Test
    fun newPushTokenIsSent() {
        openedMain()
        // The service is built and its onNewToken is called directly. The second openedMain is the
        // refresh expected to send the token, which the backend's last session must then hold.
        Robolectric.buildService(AbonentMessagingService::class.java).create().get().onNewToken("push-token-1")
        openedMain()
        waitUntil { backend.state().lastSession().pushToken == "push-token-1" }
    }

    /** Job 10: a tile with an unfinished activation opens the history sheet (list from the backend); continue opens it. */
    @Test
    fun historySheetListsAndContinues() {
        openedMain()
        val id = startSimActivation()
        val main = openedMain()
        main.findViewById<View>(R.id.main_sim_action_view).tap()
        // The sheet is looked up again on each poll because it appears later, as a child of the
        // first fragment's child fragment manager.
        val sheet = { main.supportFragmentManager.fragments.single().childFragmentManager.fragments.filterIsInstance<HistoryDialogFragment>().firstOrNull() }
        waitUntil { sheet()?.binding?.historyContentListView?.findText("SIM-карта $iccid") != null }

        sheet()!!.binding.historyContinueActionView.tap()
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        val started = shadowOf(app).nextStartedActivity
        assertEquals(SimActivity::class.java.name, started.component!!.className)
        assertEquals(id, started.getParcelableExtra<ActivationModel>("activation")!!.id)
    }
}

/** Hands the app's messaging service a message as Firebase delivers it. */
fun push(vararg data: Pair<String, String>) {
    // The data pairs become extras of an intent with the cloud-messaging receive action, and a new
    // service is created for each call.
    val intent = Intent("com.google.android.c2dm.intent.RECEIVE").apply { data.forEach { (k, v) -> putExtra(k, v) } }
    Robolectric.buildService(AbonentMessagingService::class.java).create().get().handleIntent(intent)
}
