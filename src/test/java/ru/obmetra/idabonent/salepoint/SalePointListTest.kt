/*
 * Lists the stub's sale points, filters them by typed text, and opens one point's detail with its
 * fields and schedule.
 */
package ru.obmetra.idabonent.salepoint

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.obmetra.idabonent.R

class SalePointListTest : SalePointTestBase() {
    @Test
    fun listsPointsSearchesAndOpensDetail() {
        val host = openSalePoints()
        await { texts(host).containsAll(listOf("Салон на Тверской", "Киоск у метро")) }
        type(host.findViewById(R.id.point_list_search_view), "мира")
        await { !texts(host).contains("Салон на Тверской") }
        assertTrue(texts(host).contains("Киоск у метро"))
        // There is only one request to the sale points endpoint, so the search filters the loaded
        // list without asking the server again.
        assertEquals(1, backend.state().requests("/sales-representative-sales-points").size)

        click(viewWithText(host, "Киоск у метро"))
        await { texts(host).contains("TT-000702") }
        assertTrue(texts(host).containsAll(listOf("79007770002", "metro@example.org", "Киоск у метро", "г Москва, пр-кт Мира, д 101", "Временно закрыта")))
        // The weekend days are expected joined by a comma and a line break.
        assertTrue(texts(host).contains("Sat 09:00-18:00,\nSun 09:00-18:00"))
        assertFalse(texts(host).contains("Салон на Тверской"))
    }
}
