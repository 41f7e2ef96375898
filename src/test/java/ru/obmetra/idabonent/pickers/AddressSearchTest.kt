/*
 * Drives the address search screen as a picker: typing part of an address brings up a suggestion,
 * and tapping it and then continuing finishes the screen with RESULT_OK and the suggestion's full
 * text in EXTRA_RESULT.
 */
package ru.obmetra.idabonent.pickers

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.feature.address.activity.SearchAddressActivity

class AddressSearchTest : PickerTest() {
    @Test
    fun suggestsAndReturnsAddress() {
        startMain()
        val search = open(SearchAddressActivity::class.java, SearchAddressActivity.intentForResult(context)).get()
        search.type(R.id.input_view, "Тверская 12")
        // settle keeps moving the clock, so the typing debounce runs out and the fetched
        // suggestion gets shown.
        settle { search.root().withText("г Москва, ул Тверская, д 12") != null }
        search.tap("г Москва, ул Тверская, д 12")
        search.tap(context.getString(R.string.go_continue))
        assertEquals(Activity.RESULT_OK, shadowOf(search).resultCode)
        assertEquals("г Москва, ул Тверская, д 12", shadowOf(search).resultIntent.getStringExtra(SearchAddressActivity.EXTRA_RESULT))
    }
}
