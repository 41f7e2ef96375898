/*
 * Reaches the eSIM country list through the main screen's eSIM tile and the contact step, then
 * checks which operatorID the backend last received. A country with one operator sends its
 * operator at once, while Россия leads through a region list to an operator list.
 */
package ru.obmetra.idabonent.pickers

import org.junit.Assert.assertEquals
import org.junit.Test
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.feature.activation.activity.esim.EsimActivity

/** The eSIM activation's country, region and operator screens, reached after the contact step. */
class EsimChoicesTest : PickerTest() {
    private fun countries(): EsimActivity {
        val esim = openFromTile(R.id.main_esim_action_view, EsimActivity::class.java)
        esim.type(R.id.email_or_phone_value_email_view, "user@example.org")
        esim.tap(context.getString(R.string.go_continue))
        settle { esim.root().withText("Россия") != null }
        return esim
    }

    /**
     * Null until an activation-operator POST has been made; otherwise the operatorID of the last
     * one.
     */
    private fun chosenOperator() = backend.state().lastRequest("POST", "/activation-operator")?.param("operatorID")

    @Test
    fun singleOperatorOfCountryIsChosenForUser() {
        val esim = countries()
        esim.tap("Казахстан")
        // Also waits for the select button, so the screen has moved on after sending the request.
        settle { chosenOperator() != null && esim.root().withText(context.getString(R.string.select)) != null }
        assertEquals("3", chosenOperator())
    }

    @Test
    fun regionThenOperatorAreChosen() {
        val esim = countries()
        esim.tap("Россия")
        settle { esim.root().withText("Санкт-Петербург") != null }
        esim.tap("Санкт-Петербург")
        settle { esim.root().withText("Связь Плюс") != null }
        esim.tap("Связь Плюс")
        settle { chosenOperator() != null }
        assertEquals("2", chosenOperator())
    }
}
