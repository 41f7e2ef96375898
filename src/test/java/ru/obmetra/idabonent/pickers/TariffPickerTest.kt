package ru.obmetra.idabonent.pickers

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import ru.obmetra.idabonent.domain.model.tariff.SelectTariffModel
import ru.obmetra.idabonent.presentation.feature.activation.activity.sim.SimActivity
import ru.obmetra.idabonent.presentation.feature.tariff.activity.TariffActivity

class TariffPickerTest : PickerTest() {
    @Test
    fun choosesTariffOfRegion() {
        startMain()
        val (id, type) = callerScope<SimActivity>()
        val tariffs = open(TariffActivity::class.java, TariffActivity.intentForResult(context, id, type, idRegion = 77)).get()
        settle { tariffs.root().withText("Базовый") != null }
        assertEquals(77, backend.state().lastRequest("GET", "/activation-tariffs").param("regionID").toInt())
        tariffs.tap("Выбрать")
        assertEquals(Activity.RESULT_OK, shadowOf(tariffs).resultCode)
        assertEquals(101, shadowOf(tariffs).resultIntent.getParcelableExtra<SelectTariffModel>(TariffActivity.EXTRA_RESULT)!!.id)
    }
}
