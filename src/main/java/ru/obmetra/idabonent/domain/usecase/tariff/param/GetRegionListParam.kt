/*
 * Region and country ids for loading regions; EMPTY sets both to 0, which sends
 * GetRegionListInteractor to the filtered list.
 */
package ru.obmetra.idabonent.domain.usecase.tariff.param

class GetRegionListParam(val idRegion: Int, val idCountry: Int) {
    companion object {
        const val CLEAR_REGION_ID = 0
        const val CLEAR_COUNTRY_ID = 0
        val EMPTY = GetRegionListParam(CLEAR_REGION_ID, CLEAR_COUNTRY_ID)
    }
}
