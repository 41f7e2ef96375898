/*
 * Drives the support chat against the stub backend: paging of stored messages, read marks, socket
 * messages, sending text and camera photos, the account confirmation the backend asks for, and the
 * problem-solution question with its rating. Every test reaches the chat through openChat, which
 * opens the main screen before its hook runs, so the hook works on the session just opened. Checks
 * cover both what the screen shows, through the list adapter and shown texts, and what the backend
 * recorded in its last session or requests. Loading, sending and socket delivery finish
 * asynchronously, so results are polled with waitUntil.
 */
package ru.obmetra.idabonent.support

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.main.StartedTest
import ru.obmetra.idabonent.main.app
import ru.obmetra.idabonent.main.clickText
import ru.obmetra.idabonent.main.findText
import ru.obmetra.idabonent.main.push
import ru.obmetra.idabonent.main.shownDialog
import ru.obmetra.idabonent.main.startNext
import ru.obmetra.idabonent.main.tap
import java.io.File
import ru.obmetra.idabonent.presentation.feature.support.activity.SelectSupportActivity
import ru.obmetra.stub.backend.Records

class ChatTest : StartedTest() {

    /** Opens the chat from the support menu, after [before] ran with the app's session. */
    private fun openChat(before: () -> Unit = {}): SelectSupportActivity {
        // The hook runs only after the main screen is open, since it seeds messages or requests
        // into lastSession().
        val main = openedMain()
        before()
        main.findViewById<View>(R.id.main_support_view).tap()
        return startNext(SelectSupportActivity::class.java).also { it.findViewById<View>(R.id.select_support_action_chat_view).tap() }
    }

    /** Job 8: messages load newest last, an older page loads on scroll, read marks are sent, a message pushed over the socket appears. */
    @Test
    fun chatLoadsPagesAndShowsSocketMessages() {
        val session = { backend.state().lastSession() }
        // Seeds 25 messages from the user's session, ids 900 to 924, which is more than the first
        // page holds.
        val chat = openChat { repeat(25) { session().chat.add(Records.ChatMessage(900 + it, session().id, null, null, "Вопрос $it", null, false)) } }
        val list = { chat.findViewById<RecyclerView>(R.id.chat_list_view) }
        // The first page shows 20 messages, so ids 905 to 924 are on screen and 900 to 904 are
        // still to load.
        waitUntil { list()?.adapter?.itemCount == 20 }
        assertNotNull(backend.state().lastRequest("PUT", "/chat-messages-read"))
        list().scrollToPosition(10)
        waitUntil { list().adapter!!.itemCount == 25 }
        // The older-page request names the earliest message shown, 905, and its five older
        // messages bring the count to 25.
        assertEquals("905", backend.state().lastRequest("GET", "/chat-messages").param("earliestChatMessageID"))
        list().scrollToPosition(0)
        waitUntil { list().findText("Вопрос 0") != null }

        // The operator's message is posted only after the app's socket has joined the session's
        // room, so the push reaches the app.
        backend.state().sockets().awaitJoined(session().roomHash, 5000)
        backend.state().postOperatorMessage(session(), "Здравствуйте, чем помочь?")
        // The 25 stored messages plus the socket message make 26; scrolling to index 25 brings it
        // into view before its text is looked for.
        waitUntil { list().adapter!!.itemCount == 26 }
        list().scrollToPosition(25)
        waitUntil { list().findText("Здравствуйте, чем помочь?") != null }
    }

    /** Job 8: the older page loads too when the message at the paging point is the operator's. */
    @Test
    fun olderPageLoadsAtAnOperatorMessage() {
        val session = { backend.state().lastSession() }
        // The same 25 messages, but each has no session id and an operator id, so the message at
        // the paging point, 905, is the operator's.
        val chat = openChat { repeat(25) { session().chat.add(Records.ChatMessage(900 + it, null, 7, "Анна", "Ответ $it", null, false)) } }
        val list = { chat.findViewById<RecyclerView>(R.id.chat_list_view) }
        waitUntil { list()?.adapter?.itemCount == 20 }
        list().scrollToPosition(10)
        waitUntil { list().adapter!!.itemCount == 25 }
    }

    /** Job 8: a typed text and a camera photo are sent to the support chat. */
    @Test
    fun sendsTextAndPhoto() {
        val chat = openChat()
        chat.findViewById<EditText>(R.id.chat_message_view).setText("Не приходит SMS")
        chat.findViewById<View>(R.id.chat_action_send_text_view).tap()
        waitUntil { chat.findViewById<RecyclerView>(R.id.chat_list_view).findText("Не приходит SMS") != null }

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        chat.findViewById<View>(R.id.chat_action_photo_view).tap()
        val capture = shadowOf(chat).nextStartedActivityForResult.intent
        val photo = capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // The camera's part: a 40×30 JPEG is written to the cache file named by the output URI's
        // last segment, then the result is returned as OK.
        File(app.cacheDir, photo.lastPathSegment!!).outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(chat).receiveResult(capture, Activity.RESULT_OK, null)
        waitUntil { backend.state().lastSession().chat.any { it.sessionId != null && it.file != null } }
        // The first user message is the typed text, so the photo arrives as a separate, later
        // message that carries the file.
        assertEquals("Не приходит SMS", backend.state().lastSession().chat.first { it.sessionId != null }.body)
    }

    /** Job 8: a camera picture that does not decode is not sent, and the chat goes on. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun undecodablePhotoIsNotSent() {
        // The first message load is awaited before the photo is taken, so the chat is loaded when
        // the camera result comes back.
        val chat = openChat()
        waitUntil { backend.state().lastRequest("GET", "/chat-messages") != null }
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        chat.findViewById<View>(R.id.chat_action_photo_view).tap()
        val capture = shadowOf(chat).nextStartedActivityForResult.intent
        // The capture's output file is left empty; under the native graphics mode set on this
        // test, decoding it as a bitmap fails.
        File(app.cacheDir, capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.lastPathSegment!!).writeBytes(ByteArray(0))
        shadowOf(chat).receiveResult(capture, Activity.RESULT_OK, null)
        chat.findViewById<EditText>(R.id.chat_message_view).setText("Фото не получилось")
        chat.findViewById<View>(R.id.chat_action_send_text_view).tap()
        waitUntil { backend.state().lastSession().chat.any { it.body == "Фото не получилось" } }
        // The text sent after the failed photo arrives, and no stored message carries a file.
        assertTrue(backend.state().lastSession().chat.none { it.file != null })
    }

    /** Job 8: the account confirmation the backend asks for: agree, then the SMS code confirms it. */
    @Test
    fun confirmsTheAccountTheBackendAsksFor() {
        // With appEvent removed, the chat opens without the problem-solution question, so the only
        // dialog shown is the account confirmation.
        backend.state().config().with("variables").remove("appEvent")
        openChat { backend.state().requestAccountConfirmation(backend.state().lastSession(), "Подтвердите, что аккаунт ваш").phone = "79001000001" }
        waitUntil { shownDialog()?.findText("Подтвердите, что аккаунт ваш") != null }
        shownDialog()!!.findViewById<View>(R.id.account_check_yes_action_view).tap()
        waitUntil { shownDialog()?.findText("Код подтверждения отправлен") != null }
        shownDialog()!!.findViewById<EditText>(R.id.attach_account_edit_view).setText(backend.state().lastSmsCode("79001000001"))
        // Entering the code is enough to close the dialog with no further tap; the session then
        // records the code as checked.
        waitUntil { shownDialog() == null }
        assertTrue(backend.state().lastSession().accountConfirm.codeChecked)
    }

    /** Jobs 4 and 9: the problem-solution push asks whether the problem is solved; yes leads to the rating, which is sent ("not now" sends no mark). */
    @Test
    fun problemSolutionPushLeadsToRating() {
        val variables = backend.state().config().with("variables")
        // appEvent is held back while the chat opens, so the question is not shown then, and it is
        // restored before the pushes.
        val event = variables.remove("appEvent")
        val chat = openChat()
        waitUntil { backend.state().lastRequest("GET", "/chat-messages") != null && shownDialog() == null }
        variables.set<com.fasterxml.jackson.databind.JsonNode>("appEvent", event)
        // Rating 4 with the positive button stores 20:4; rating 0 takes the not-now button and
        // stores 20 with no mark.
        for ((rating, kept) in listOf(4 to "20:4", 0 to "20")) {
            push("event" to "PROBLEM_SOLUTION_EVENT")
            waitUntil { shownDialog()?.findText("Ваш вопрос решён?") != null }
            shownDialog()!!.clickText(chat.getString(R.string.problem_solution_positive_text))
            waitUntil { shownDialog()?.findText("Оцените, пожалуйста") != null }
            shownDialog()!!.findViewById<RatingBar>(R.id.rbRating).rating = rating.toFloat()
            shownDialog()!!.findViewById<View>(if (rating > 0) R.id.mbPositive else R.id.mbNegative).tap()
            waitUntil { backend.state().lastSession().problemSolutions.lastOrNull() == kept }
        }
    }

    /** Job 9: "not solved" is sent at once, without a rating. */
    @Test
    fun notSolvedIsSentWithoutRating() {
        val chat = openChat()
        waitUntil { backend.state().lastRequest("GET", "/chat-messages") != null }
        // the question is asked on opening; the push asks again should that first answer come late
        push("event" to "PROBLEM_SOLUTION_EVENT")
        var asked: View? = null
        // Searches every showing dialog of the app rather than using shownDialog(), because the
        // opening question and the pushed one can both be up; it takes the last one that asks the
        // question.
        waitUntil { asked = org.robolectric.shadows.ShadowDialog.getShownDialogs().filter { it.isShowing && it.context.applicationContext === app }.map { it.window!!.decorView }.lastOrNull { it.findText("Ваш вопрос решён?") != null }; asked != null }
        asked!!.clickText(chat.getString(R.string.problem_solution_negative_text))
        // Exactly one 30 is stored: a single answer is recorded, with no rating.
        waitUntil { backend.state().lastSession().problemSolutions == listOf("30") }
    }
}
