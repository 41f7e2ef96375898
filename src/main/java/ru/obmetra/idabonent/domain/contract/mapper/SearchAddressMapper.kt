/*
 * Maps a DaDataAddress DTO into a SearchAddressModel for the search domain, and the input must not
 * be null.
 */
package ru.obmetra.idabonent.domain.contract.mapper

import ru.obmetra.idabonent.data.ws.dto.dadata.DaDataAddress
import ru.obmetra.idabonent.domain.model.search.SearchAddressModel

interface SearchAddressMapper : Mapper<DaDataAddress, SearchAddressModel>
