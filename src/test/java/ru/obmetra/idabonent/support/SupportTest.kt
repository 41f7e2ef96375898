/*
 * UI tests of the support screen. The first test saves a seller and marks a representer in the
 * backend's last session. It then taps from the main screen into SelectSupportActivity and checks
 * the sign-out row, the version row and the phone copied by delete-account, and that signing out
 * clears the representer. The second test opens support, checks that delete-account is hidden,
 * then walks the FAQ list, where questions expand to answers.
 */
package ru.obmetra.idabonent.support

import android.content.ClipboardManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.data.ws.dto.seller.SellerDistributionModel
import ru.obmetra.idabonent.main.StartedTest
import ru.obmetra.idabonent.main.app
import ru.obmetra.idabonent.main.clickText
import ru.obmetra.idabonent.main.findText
import ru.obmetra.idabonent.main.startNext
import ru.obmetra.idabonent.main.tap
import ru.obmetra.idabonent.presentation.feature.support.activity.SelectSupportActivity
import ru.obmetra.idabonent.presentation.utils.preferences.SessionPreferencesUtils

class SupportTest : StartedTest() {

    /** Job 6: the representer row follows the sign-in state (logout signs out), delete-account copies the phone, the version row. */
    @Test
    fun supportMenuRows() {
        // Saved before the main screen opens, so this phone is what delete-account later copies.
        SessionPreferencesUtils.saveSellerDistributionModel(app, SellerDistributionModel(name = "Продавец", phone = "79005550001"))
        val main = openedMain()
        // Set before the support tap, so the screen finds a signed-in representer.
        backend.state().lastSession().representerId = 601
        main.findViewById<View>(R.id.main_support_view).tap()
        val root = startNext(SelectSupportActivity::class.java).window.decorView
        // The row comes up after loading, so the test waits instead of asserting at once.
        waitUntil { root.findText("Выйти из аккаунта представителя") != null }
        assertNotNull(root.findText("Версия 3.29.568"))
        root.findViewById<View>(R.id.select_support_action_delete_account_view).tap()
        assertEquals("79005550001", app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)

        root.clickText("Выйти из аккаунта представителя")
        waitUntil { root.findText("Войти как представитель") != null }
        // Signing out must clear the id in the backend session, not only change the label.
        assertEquals(null, backend.state().lastSession().representerId)
    }

    /** Job 7: FAQ categories with questions from the backend; a question expands to its answer. No delete-account row without a seller or partner. */
    @Test
    fun faqShowsCategoriesAndExpandsAnswers() {
        val support = openSupport()
        assertFalse(support.findViewById<View>(R.id.select_support_action_delete_account_view).isShown)
        support.findViewById<View>(R.id.select_support_action_faq_view).tap()
        // A lambda, because the list may not exist yet when the FAQ opens; the first wait
        // therefore uses a safe call.
        val list = { support.findViewById<RecyclerView>(R.id.faq_list_view) }
        waitUntil { list()?.findText("Активация SIM-карты") != null }
        list().clickText("Как активировать SIM-карту?")
        waitUntil { list().findText("Отсканируйте штрихкод SIM-карты") != null }
    }
}
