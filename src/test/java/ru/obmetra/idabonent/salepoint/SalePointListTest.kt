package ru.obmetra.idabonent.salepoint

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.obmetra.idabonent.R

class SalePointListTest : SalePointTestBase() {
    @Test
    fun listsPointsAndSearchesLocally() {
        val host = openSalePoints()
        await { texts(host).containsAll(listOf("Салон на Тверской", "Киоск у метро")) }
        type(host.findViewById(R.id.point_list_search_view), "мира")
        await { !texts(host).contains("Салон на Тверской") }
        assertTrue(texts(host).contains("Киоск у метро"))
        assertEquals(1, backend.state().requests("/sales-representative-sales-points").size)
    }

    @Test
    fun opensPointDetail() {
        val host = openSalePoints()
        await { texts(host).contains("Салон на Тверской") }
        click(viewWithText(host, "Салон на Тверской"))
        await { texts(host).contains("TT-000701") }
        assertTrue(texts(host).containsAll(listOf("79007770001", "tverskaya@example.org", "г Москва, ул Тверская, д 12", "Открыта")))
        assertFalse(texts(host).contains("Киоск у метро"))
    }
}
