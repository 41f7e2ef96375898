/*
 * Opens the sellers screen from the main screen with representer 601 on the session. It checks
 * listing, server-side search, toggling a seller's disabled flag, creating a seller and the
 * declined-activation dialog against the stub backend. openSellers returns the ActivityController
 * rather than the activity, so a test can pause and resume the screen to make it look at the
 * created seller's service again.
 */
package ru.obmetra.idabonent.referrer

import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.android.controller.ActivityController
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.feature.activation.activity.sellerofrepresenter.SellerOfRepresenterIdentificationActivity
import ru.obmetra.idabonent.presentation.feature.sellerofrepresenter.activity.SellersOfRepresenterActivity

/** Sellers of a representer, from the main screen's tile (shown to a signed-in representer). */
class SellersOfRepresenterTest : FromMainTest() {

    private fun openSellers(): ActivityController<SellersOfRepresenterActivity> {
        val main = startMain { it.representerId = 601 }
        val tile = main.findViewById<android.view.View>(R.id.main_sellers_of_representer_action_view)
        await { tile.isShown }
        click(tile)
        val sellers = opened(main, SellersOfRepresenterActivity::class.java)
        await { texts(sellers.get()).contains("Иванов Пётр") }
        return sellers
    }

    @Test
    fun listsAndSearchesTheRepresentersSellers() {
        val sellers = openSellers().get()
        val shown = texts(sellers)
        assertTrue(shown.containsAll(listOf("Смирнова Анна", "Кузнецов Олег")))
        // One of the stub's sellers is expected to stay off this list.
        assertFalse(shown.contains("Фёдорова Мария"))

        type(sellers.findViewById(R.id.point_list_search_view), "смир")
        // The search text must reach the backend as searchString, and the list must then drop the
        // name that does not match.
        await { backend.state().lastRequest("GET", "/sales-representative-sellers")?.param("searchString") == "смир" }
        await { !texts(sellers).contains("Иванов Пётр") }
        assertTrue(texts(sellers).contains("Смирнова Анна"))
    }

    @Test
    fun disablesAndEnablesASellerAfterConfirmation() {
        val sellers = openSellers().get()
        val list = sellers.findViewById<RecyclerView>(R.id.rv_sellers_of_representer_list)
        // Rows 0 and 2 are sellers 501 and 503. For each, the edit icon only opens a confirmation,
        // and the flag must flip only after allow is pressed.
        for ((row, id) in listOf(0 to 501, 2 to 503)) {
            val was = backend.state().seller(id).disabled
            click(list.getChildAt(row).findViewById(R.id.seller_of_representer_edit_icon_view))
            val confirm = dialog()!!
            assertEquals(was, backend.state().seller(id).disabled)
            click(confirm.findViewById(R.id.mbAllow))
            await { backend.state().seller(id).disabled != was }
        }
        // The list endpoint must be called at least three times in all, more than the opening load
        // alone.
        await { backend.state().requests("/sales-representative-sellers").size >= 3 }
    }

    @Test
    fun createsASellerAndGoesOnToIdentifyIt() {
        val sellers = openSellers().get()
        click(sellers.findViewById(R.id.btn_create_seller_of_representer_action_view))
        await { backend.state().lastSession().service != null }
        // Creating a seller starts a service on the session carrying representer id 601, and then
        // the identification screen is started.
        assertEquals(601, backend.state().lastSession().service.representerId)
        await { org.robolectric.Shadows.shadowOf(sellers).peekNextStartedActivity() != null }
        opened(sellers, SellerOfRepresenterIdentificationActivity::class.java)
    }

    @Test
    fun showsADeclinedActivationOncePerActivation() {
        val controller = openSellers()
        click(controller.get().findViewById(R.id.btn_create_seller_of_representer_action_view))
        await { backend.state().lastSession().service != null }
        // Sets the service to state 90 with a reason text, which the screen must show in a dialog
        // on its next resume.
        backend.state().setServiceState(backend.state().lastSession().service.id, 90, "Фото паспорта нечитаемо")

        controller.pause().resume()
        await { dialog()?.findViewById<android.widget.TextView>(R.id.tvDialogMessageDescription)?.text == "Фото паспорта нечитаемо" }
        dialog()!!.dismiss()
        // The request count is noted after dismissing the dialog. Once more than two further
        // requests show the check ran again, no dialog may appear for the same activation.
        val asked = backend.state().requests().size
        controller.pause().resume()
        await { backend.state().requests().size > asked + 2 }
        assertNull(dialog())
    }
}
