/*
 * Walks the balance top-up screen, reached from the main screen's top-up tile. A phone number is
 * picked from a fake phone book, amounts outside the range are refused, the sum with commission is
 * shown for an accepted amount, and the payment page's success redirect credits the backend
 * balance. A second case checks that the country code list still opens after an amount is typed.
 * PhoneBook is registered under the contacts authority, so the contact list reads its single row.
 */
package ru.obmetra.idabonent.pickers

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.feature.balance.activity.BalanceActivity
import ru.obmetra.idabonent.presentation.feature.web.activity.WebActivity

class BalanceTopUpTest : PickerTest() {
    /** The balance screen, opened from the main screen's top-up tile, with its data loaded. */
    private fun openBalance(): BalanceActivity {
        val main = startMain()
        // The tile is tapped only once it has a click listener, which it gets after the main
        // screen has bound its data.
        settle { main.findViewById<View>(R.id.main_replenish_view).hasOnClickListeners() }
        main.tap(context.getString(R.string.main_replenish))
        val balance = open(BalanceActivity::class.java, shadowOf(main).nextStartedActivity).get()
        // The range hint is shown only once the limits have loaded, and callers type amounts only
        // after that.
        settle { balance.root().withText("Сумма от 10 до 15000 ₽") != null }
        return balance
    }

    @Test
    fun paysTopUpWithCommission() {
        val balance = openBalance()
        // The permission and the provider are both set up before the phone action is clicked,
        // because that click opens the contact list that reads them.
        shadowOf(balance.application).grantPermissions(Manifest.permission.READ_CONTACTS)
        Robolectric.setupContentProvider(PhoneBook::class.java, ContactsContract.AUTHORITY)
        balance.findViewById<View>(R.id.base_input_phone_optional_action_view).performClick()
        settle { ShadowDialog.getLatestDialog()?.window?.decorView?.withText("Мама") != null }
        val contacts = ShadowDialog.getLatestDialog()
        contacts.window!!.decorView.tap("Мама")
        contacts.findViewById<View>(R.id.contacts_close_view).performClick()
        // The contact dialog must be gone before amounts are typed, so the later dialog checks see
        // the error dialog.
        settle { !contacts.isShowing }
        // Below the range, and past what a whole number holds: the back office refuses both.
        for (sum in listOf("5", "99999999999")) {
            balance.type(R.id.replenish_sum_view, sum)
            balance.findViewById<View>(R.id.replenish_action_view).performClick()
            settle { ShadowDialog.getLatestDialog()?.isShowing == true }
            assertEquals(true, shownTexts(ShadowDialog.getLatestDialog().window!!.decorView).contains("Сумма пополнения от 10 до 15000 ₽"))
            ShadowDialog.getLatestDialog().dismiss()
        }

        balance.type(R.id.replenish_sum_view, "200")
        settle { balance.root().withText("К оплате с комиссией: 205.00 ₽") != null }
        balance.findViewById<View>(R.id.replenish_action_view).performClick()
        // peek leaves the intent in place; nextStartedActivity on the next line takes it.
        settle { shadowOf(balance).peekNextStartedActivity()?.component?.className == WebActivity::class.java.name }
        val pay = shadowOf(balance).nextStartedActivity
        // single() expects exactly one invoice, so the refused sums must not have created any. The
        // contact's "+7 900 123-45-67" arrives as "79001234567", and the invoice holds 200, not
        // the 205.00 charged with commission.
        val invoice = backend.state().invoices().single()
        assertEquals("79001234567" to 200.0, invoice.phone to invoice.value)

        val web = open(WebActivity::class.java, pay).get()
        // redirectOf reads the Location header of the "/success" link, and pageGoesTo hands that
        // target to the web client, which sets the web screen's result.
        pageGoesTo(web, redirectOf(pay.extras!!.getString("url")!! + "/success"))
        // The web screen's result code and intent are handed back to the balance screen by hand,
        // as Android would deliver them on return.
        shadowOf(balance).receiveResult(pay, shadowOf(web).resultCode, shadowOf(web).resultIntent)
        settle { ShadowDialog.getLatestDialog()?.let { context.getString(R.string.web_payment_success) in shownTexts(it.window!!.decorView) } == true }
        // The balance grows by the amount typed, 200, without the commission.
        assertEquals(200.0, backend.state().balance("79001234567"), 0.0)
    }

    @Test
    fun keepsCountryCodesAfterAmountIsTyped() {
        val balance = openBalance()
        balance.type(R.id.replenish_sum_view, "200")
        settle { balance.root().withText("К оплате с комиссией: 205.00 ₽") != null }
        balance.findViewById<View>(R.id.base_input_phone_code_group_view).performClick()
        // part = true, because the row's text holds more than the country name.
        settle { ShadowDialog.getLatestDialog()?.window?.decorView?.withText("Казахстан", part = true) != null }
    }
}

/** The device's phone book, with one contact. */
class PhoneBook : ContentProvider() {
    override fun onCreate() = true
    /**
     * Ignores the uri, projection, selection and order, and answers every query with the same
     * one-row cursor of name and number.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
        MatrixCursor(arrayOf(Phone.DISPLAY_NAME, Phone.NUMBER)).apply { addRow(arrayOf("Мама", "+7 900 123-45-67")) }
    override fun getType(uri: Uri): String? = null
    /**
     * Writes do nothing: insert gives null, and delete and update report zero rows.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}
