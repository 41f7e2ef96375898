/*
 * Opens the editor sheet from the address search screen's navigation fragment and drives two of
 * its types against the suggestion backend. The department filter must pass the chosen code and
 * name to its callback. The INN filter must show only parties of the requested kind and send that
 * kind in its request. sheetTyping waits for the sheet's input to attach, types, and then returns
 * the dialog's root for lookups.
 */
package ru.obmetra.idabonent.pickers

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.domain.model.search.FilterDepartmentModel
import ru.obmetra.idabonent.presentation.feature.address.activity.SearchAddressActivity
import ru.obmetra.idabonent.presentation.feature.editor.fragment.EditorDataDialogFragment
import ru.obmetra.idabonent.presentation.utils.extensions.showEditorDialog

/** The editor sheet that the document step opens for a field, over the suggestion service. */
class EditorFiltersTest : PickerTest() {
    /**
     * The sheet is shown from a Fragment, namely the nav host's primary fragment, which exists
     * once open has let the first frame come.
     */
    private fun host(): Fragment {
        startMain()
        val activity = open(SearchAddressActivity::class.java, SearchAddressActivity.intentForResult(context)).get()
        return (activity.supportFragmentManager.findFragmentById(R.id.search_address_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!
    }

    private fun sheetTyping(text: String): android.view.View {
        // Views attach at a frame, so the loop moves the clock until the sheet's input is attached
        // before setting text.
        settle { ShadowDialog.getLatestDialog()?.findViewById<android.view.View>(R.id.input_view)?.isAttachedToWindow == true }
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        sheet.findViewById<android.widget.EditText>(R.id.input_view).setText(text)
        return sheet
    }

    @Test
    fun issuerFilterGivesCodeAndName() {
        var picked: FilterDepartmentModel? = null
        host().showEditorDialog(EditorDataDialogFragment.Type.Department, typeDepartmentAction = { picked = it })
        val sheet = sheetTyping("770-002")
        val list = sheet.findViewById<android.view.View>(R.id.editor_list_view)
        // Waits both for the chosen code's row to be clickable and for the other code to drop out,
        // so the list holds only the filtered result.
        settle { list.withText("770-002")?.hasOnClickListeners() == true && list.withText("770-001") == null }
        list.tap("770-002")
        settle { picked != null }
        assertEquals(FilterDepartmentModel("770-002", "ОВД Пресненского района г. Москвы"), picked)
    }

    @Test
    fun innFilterSearchesPartiesOfItsMode() {
        host().showEditorDialog(EditorDataDialogFragment.Type.Inn("INDIVIDUAL"), typeInnAction = {})
        val sheet = sheetTyping("77")
        settle { sheet.withText("ИП Петров Сергей Николаевич (770112345678)") != null }
        assertEquals(null, sheet.withText("ООО «Ромашка» (7701234567)"))
        // The mode given to Inn must reach the backend as the type parameter of the party
        // suggestion request.
        assertEquals("INDIVIDUAL", backend.state().lastRequest("POST", "/suggestions/suggest/party").param("type"))
    }
}
