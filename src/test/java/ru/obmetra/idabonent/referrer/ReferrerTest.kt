/*
 * Drives the referrer program through Robolectric from the main screen against the stub backend,
 * using the FromMainTest helpers to start, click, type and wait. The private helpers build on each
 * other. openSheet opens the identification sheet, openProgram signs in through it and waits for
 * the seeded balance, and openWithdraw goes on to the withdraw form, so each test starts at the
 * step it needs. Most tests end by checking the backend state their UI actions produced, not only
 * what the screens show.
 */
package ru.obmetra.idabonent.referrer

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.feature.authorization.activity.AuthorizationActivity
import ru.obmetra.idabonent.presentation.feature.referrer.activity.ReferrerActivity
import ru.obmetra.stub.backend.Records

/** The referrer program, from the main screen's referrer tile and its identification sheet. */
class ReferrerTest : FromMainTest() {
    /**
     * The stub's seeded referrer; openProgram expects its balance to show as 1250.5 ₽.
     */
    private val phone = "79008880001"

    private fun openSheet(signedIn: Boolean): Dialog {
        // When signedIn is true, the session gets this referrer phone before the main screen
        // starts. The sheet's login button then opens the program directly instead of
        // authorization.
        val main = startMain { if (signedIn) it.referrerPhone = phone }
        val tile = main.findViewById<View>(R.id.mainReferrerView)
        await { tile.isShown }
        click(tile)
        // Waiting for the login button's click listener, not just the dialog, keeps the caller
        // from clicking a button that does nothing yet.
        await { dialog()?.findViewById<View>(R.id.referrerIdentificationLoginActionView)?.hasOnClickListeners() == true }
        return dialog()!!
    }

    private fun openProgram(): ReferrerActivity {
        click(openSheet(signedIn = true).findViewById(R.id.referrerIdentificationLoginActionView))
        val program = opened(main.get(), ReferrerActivity::class.java).get()
        await { texts(program).contains("1250.5 ₽") }
        return program
    }

    @Test
    fun signedOutReferrerSignsInByPhoneAndCodeThenSeesTheProgram() {
        click(openSheet(signedIn = false).findViewById(R.id.referrerIdentificationLoginActionView))
        val request = shadowOf(main.get()).nextStartedActivityForResult
        // The authorization screen is only recorded as started for a result, so the test builds it
        // from that intent itself.
        val auth = Robolectric.buildActivity(AuthorizationActivity::class.java, request.intent).setup().get()
        // Ten digits are typed, and the backend keys the SMS code by the number with a leading 7,
        // 79001234567.
        type(auth.findViewById(R.id.phone_field_view), "9001234567")
        await { auth.findViewById<View>(R.id.phone_action_view).isEnabled }
        click(auth.findViewById(R.id.phone_action_view))
        await { backend.state().lastSmsCode("79001234567") != null }
        await { auth.findViewById<View?>(R.id.sms_code_edit_view)?.isShown == true }
        type(auth.findViewById(R.id.sms_code_edit_view), backend.state().lastSmsCode("79001234567"))
        await { auth.isFinishing }

        assertEquals("79001234567", backend.state().lastSession().referrerPhone)
        // The result is handed back to the main screen by hand, which then opens the program; a
        // newly signed-in referrer shows 0 ₽.
        shadowOf(main.get()).receiveResult(request.intent, shadowOf(auth).resultCode, shadowOf(auth).resultIntent)
        val program = opened(main.get(), ReferrerActivity::class.java).get()
        await { texts(program).contains("0 ₽") }
    }

    @Test
    fun policyLinksOpenTheDocument() {
        val policy = openSheet(signedIn = false).findViewById<TextView>(R.id.referrerIdentificationPolicyText)
        val spans = (policy.text as Spannable).getSpans(0, policy.text.length, ClickableSpan::class.java)
        // The policy text must carry exactly two links; the first opens the dialog fragment tagged
        // "documentDialog".
        assertEquals(2, spans.size)
        spans[0].onClick(policy)
        await { main.get().supportFragmentManager.findFragmentByTag("documentDialog") is DialogFragment }
    }

    @Test
    fun programShowsTheReferrersFiguresAndSharesTheLink() {
        val program = openProgram()
        val shown = texts(program)
        assertTrue(shown.containsAll(listOf("3400 ₽", "12")))
        val link = program.findViewById<TextView>(R.id.referrer_program_link_text_view).text.toString()
        // The link must end with /r/ and the referral code; passing it as the message shows the
        // actual link on failure.
        assertTrue(link, link.endsWith("/r/REF8880001"))

        // Copy must put exactly the displayed link on the clipboard. Share must start a chooser
        // whose wrapped intent carries that same link as EXTRA_TEXT.
        click(program.findViewById(R.id.referrer_program_copy_icon))
        val clipboard = program.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(link, clipboard.primaryClip!!.getItemAt(0).text)
        click(program.findViewById(R.id.referrer_program_share_icon))
        val chooser = shadowOf(program).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(link, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun historyPagesThroughAllTransactions() {
        val referrer = backend.state().referrer(phone)
        // Adds 150 transactions with ids 9000..9149 to the referrer's existing ones, 153 in all
        // per the later wait.
        repeat(150) { referrer.transactions.add(Records.Transaction(9000 + it, 1, 10.0, "2023-01-01 10:00")) }
        val program = openProgram()
        click(program.findViewById(R.id.referrer_program_all_transactions_action_view))
        await { dialog()?.findViewById<RecyclerView>(R.id.referrerTransactionHistoryTransactionsList)?.adapter?.itemCount == 100 }
        val list = dialog()!!.findViewById<RecyclerView>(R.id.referrerTransactionHistoryTransactionsList)
        // Each retry scrolls to the last row, which triggers the next append, until all 153 rows
        // are loaded.
        await { list.scrollToPosition(list.adapter!!.itemCount - 1); list.adapter!!.itemCount == 153 }
        // Requests with perPage 10 are left out. The history asks for page 1 of 100, then pages 3
        // and 4 of 50: 100 + 50 + 3 = 153. Page 4 returns only 3 of 50 items, so no page 5 is
        // requested.
        assertEquals(listOf("1" to "100", "3" to "50", "4" to "50"),
            backend.state().requests("/referrer-transactions").filter { it.param("perPage") != "10" }
                .map { it.param("page") to it.param("perPage") })
    }

    private fun openWithdraw(): ReferrerActivity {
        val program = openProgram()
        click(program.findViewById(R.id.referrer_program_withdraw_action_view))
        await { dialog()?.findViewById<View>(R.id.withdrawDialogActionView)?.isShown == true }
        click(dialog()!!.findViewById(R.id.withdrawDialogActionView))
        // The limit hint being shown means the withdraw form is ready.
        await { program.findViewById<View?>(R.id.replenish_hint_limit_view)?.isShown == true }
        return program
    }

    @Test
    fun withdrawsToAPhoneFromContactsUpToTheBalance() {
        // Grants the contacts permission and registers the one-row Contacts provider under the
        // contacts authority, so the picker lists exactly one entry.
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).grantPermissions(Manifest.permission.READ_CONTACTS)
        Robolectric.setupContentProvider(Contacts::class.java, ContactsContract.AUTHORITY)
        val program = openWithdraw()
        // The 1250.5 balance is offered as 1250 ₽; after the withdrawal, 0.5 stays with the
        // referrer.
        assertTrue(texts(program).contains("Доступно к выводу: 1250 ₽"))

        click(program.findViewById(R.id.base_input_phone_code_group_view))
        await { dialog()?.findViewById<RecyclerView>(R.id.contacts_list_view)?.childCount == 1 }
        click(dialog()!!.findViewById<RecyclerView>(R.id.contacts_list_view).getChildAt(0))
        type(program.findViewById(R.id.replenish_sum_view), "5000 ₽")
        // An amount above what is available is capped at 1250 ₽.
        assertEquals("1250 ₽", program.findViewById<TextView>(R.id.replenish_sum_view).text.toString())
        click(program.findViewById(R.id.replenish_action_view))
        await { backend.state().lastRequest("POST", "/referrer-withdraw")?.status() == 200 }
        assertEquals(0.5, backend.state().referrer(phone).balance, 1e-9)
        // The contact's +7 900 555-01-23 reaches the backend as 79005550123 and receives the full
        // 1250.
        assertEquals(1250.0, backend.state().balance("79005550123"), 1e-9)
        await { dialog()?.let { shownTexts(it.window!!.decorView) }?.contains("Вознаграждение выведено") == true }
    }

    @Test
    fun aZeroAmountIsNotSentAndOneOverTheServersBalanceIsRefused() {
        val program = openWithdraw()
        val sum = program.findViewById<TextView>(R.id.replenish_sum_view)
        type(program.findViewById(R.id.replenish_phone_view), "9001234567")
        type(sum, "")
        // An emptied amount shows 0 ₽ and leaves the send button disabled, so no request goes out.
        assertEquals("0 ₽", sum.text.toString())
        assertFalse(program.findViewById<View>(R.id.replenish_action_view).isEnabled)
        type(sum, "1000")
        // The server balance is lowered only after the form has its 1250 limit, so the app accepts
        // 1000 and the backend must refuse it. The target phone then still holds 0.0.
        backend.state().referrer(phone).balance = 10.0
        click(program.findViewById(R.id.replenish_action_view))
        await { dialog()?.let { shownTexts(it.window!!.decorView) }?.any { it.startsWith("Недостаточно средств") } == true }
        assertEquals(0.0, backend.state().balance("79001234567"), 1e-9)
    }

    /** Test double of the phone's contacts: one contact. */
    class Contacts : ContentProvider() {
        override fun onCreate() = true
        /**
         * Every query, whatever its uri, projection or selection, returns the same single row with
         * a display name and a phone number. Insert, delete and update change nothing.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?): Cursor =
            MatrixCursor(arrayOf(ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER))
                .apply { addRow(arrayOf("Анна", "+7 900 555-01-23")) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Test
    fun logsTheReferrerOutAfterConfirmation() {
        val program = openProgram()
        click(program.findViewById(R.id.referrer_program_logout_action_view))
        // Once the allow button confirms and the program finishes, the session must no longer
        // carry a referrer phone.
        click(dialog()!!.findViewById(R.id.mbAllow))
        await { program.isFinishing }
        assertEquals(null, backend.state().lastSession().referrerPhone)
    }
}
