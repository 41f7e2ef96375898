/*
 * Opens the companies picker with a scope linked to an identification activity and filters the
 * list by typed text. Tapping a company that remains must finish the picker with RESULT_OK and
 * that company's model in EXTRA_RESULT.
 */
package ru.obmetra.idabonent.pickers

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.domain.model.common.CompanyModel
import ru.obmetra.idabonent.presentation.feature.activation.activity.identification.IdentificationActivity
import ru.obmetra.idabonent.presentation.feature.companies.activity.CompaniesActivity

class CompaniesPickerTest : PickerTest() {
    @Test
    fun filtersAndChoosesCompany() {
        startMain()
        // callerScope creates the caller's Koin scope and passes its id and type name in the
        // intent, so the picker can find that scope.
        val (id, type) = callerScope<IdentificationActivity>()
        val companies = open(CompaniesActivity::class.java, CompaniesActivity.intentForResult(context, id, type, null)).get()
        settle { companies.root().withText("ООО «Ромашка»") != null }
        companies.type(R.id.input_view, "век")
        // Waiting for the unmatched company to vanish shows the filter has applied before the tap.
        settle { companies.root().withText("ООО «Ромашка»") == null }
        companies.tap("АО «Вектор»")
        assertEquals(Activity.RESULT_OK, shadowOf(companies).resultCode)
        assertEquals(2, shadowOf(companies).resultIntent.getParcelableExtra<CompanyModel>(CompaniesActivity.EXTRA_RESULT)!!.id)
    }
}
