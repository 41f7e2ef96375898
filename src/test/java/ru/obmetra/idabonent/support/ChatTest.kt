package ru.obmetra.idabonent.support

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.main.StartedTest
import ru.obmetra.idabonent.main.findText
import ru.obmetra.idabonent.main.startNext
import ru.obmetra.idabonent.main.tap
import ru.obmetra.idabonent.presentation.feature.support.activity.SelectSupportActivity
import ru.obmetra.stub.backend.Records

class ChatTest : StartedTest() {

    /** Opens the chat from the support menu, after [before] ran with the app's session. */
    private fun openChat(before: () -> Unit = {}): SelectSupportActivity {
        val main = openedMain()
        before()
        main.findViewById<View>(R.id.main_support_view).tap()
        return startNext(SelectSupportActivity::class.java).also { it.findViewById<View>(R.id.select_support_action_chat_view).tap() }
    }

    /** Job 8: messages load newest last, an older page loads on scroll, read marks are sent, a message pushed over the socket appears. */
    @Test
    fun chatLoadsPagesAndShowsSocketMessages() {
        val session = { backend.state().lastSession() }
        val chat = openChat { repeat(25) { session().chat.add(Records.ChatMessage(900 + it, session().id, null, null, "Вопрос $it", null, false)) } }
        val list = { chat.findViewById<RecyclerView>(R.id.chat_list_view) }
        waitUntil { list()?.adapter?.itemCount == 20 }
        assertNotNull(backend.state().lastRequest("PUT", "/chat-messages-read"))
        list().scrollToPosition(10)
        waitUntil { list().adapter!!.itemCount == 25 }
        assertEquals("905", backend.state().lastRequest("GET", "/chat-messages").param("earliestChatMessageID"))
        list().scrollToPosition(0)
        waitUntil { list().findText("Вопрос 0") != null }

        backend.state().sockets().awaitJoined(session().roomHash, 5000)
        backend.state().postOperatorMessage(session(), "Здравствуйте, чем помочь?")
        waitUntil { list().adapter!!.itemCount == 26 }
        list().scrollToPosition(25)
        waitUntil { list().findText("Здравствуйте, чем помочь?") != null }
    }
}
