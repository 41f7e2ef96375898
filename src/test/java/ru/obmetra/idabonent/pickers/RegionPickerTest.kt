/*
 * Opens the region picker with a scope linked to a SIM activity, filters by typed text, and taps
 * the remaining region. The picker must finish with RESULT_OK and that region's model in
 * EXTRA_RESULT.
 */
package ru.obmetra.idabonent.pickers

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.domain.model.tariff.SelectRegionModel
import ru.obmetra.idabonent.presentation.feature.activation.activity.sim.SimActivity
import ru.obmetra.idabonent.presentation.feature.region.activity.RegionActivity

class RegionPickerTest : PickerTest() {
    @Test
    fun filtersAndChoosesRegion() {
        startMain()
        val (id, type) = callerScope<SimActivity>()
        val regions = open(RegionActivity::class.java, RegionActivity.intentForResult(context, id, type, 0, 77)).get()
        settle { regions.root().withText("Москва") != null }
        regions.type(R.id.input_view, "санкт")
        // Москва vanishing shows the typed filter has applied before the tap.
        settle { regions.root().withText("Москва") == null }
        regions.tap("Санкт-Петербург")
        assertEquals(Activity.RESULT_OK, shadowOf(regions).resultCode)
        assertEquals(78, shadowOf(regions).resultIntent.getParcelableExtra<SelectRegionModel>(RegionActivity.EXTRA_RESULT)!!.id)
    }
}
