/*
 * Opens the tariff picker for region 77 under a SIM activity's scope and checks that the tariffs
 * request carried that region. It then opens one tariff's detail from its card and chooses it,
 * expecting RESULT_OK and that tariff's model in EXTRA_RESULT.
 */
package ru.obmetra.idabonent.pickers

import android.app.Activity
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.domain.model.tariff.SelectTariffModel
import ru.obmetra.idabonent.presentation.feature.activation.activity.sim.SimActivity
import ru.obmetra.idabonent.presentation.feature.tariff.activity.TariffActivity

class TariffPickerTest : PickerTest() {
    @Test
    fun choosesTariffOfRegionFromItsDetail() {
        startMain()
        val (id, type) = callerScope<SimActivity>()
        val tariffs = open(TariffActivity::class.java, TariffActivity.intentForResult(context, id, type, idRegion = 77)).get()
        settle { tariffs.root().withText("Базовый") != null }
        assertEquals(77, backend.state().lastRequest("GET", "/activation-tariffs").param("regionID").toInt())
        // Climbs from the "Базовый" text to the item whose parent is the list, so the "more"
        // button is looked for only inside that tariff's card.
        val card = generateSequence(tariffs.root().withText("Базовый")) { it.parent as? View }.first { (it.parent as View).id == R.id.tariff_list_view }
        card.tap(context.getString(R.string.tariff_more))
        settle { tariffs.findViewById<View>(R.id.tariff_detail_choice_action_view)?.isShown == true }
        val choose = tariffs.findViewById<View>(R.id.tariff_detail_choice_action_view)
        // The expiry text is read from the same parent as the choose button, that is, from the
        // detail being shown.
        assertEquals("Действует 30 дней", (choose.parent as View).findViewById<android.widget.TextView>(R.id.item_tariff_expiration_view).text.toString())
        choose.performClick()
        settle { tariffs.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(tariffs).resultCode)
        assertEquals(101, shadowOf(tariffs).resultIntent.getParcelableExtra<SelectTariffModel>(TariffActivity.EXTRA_RESULT)!!.id)
    }
}
