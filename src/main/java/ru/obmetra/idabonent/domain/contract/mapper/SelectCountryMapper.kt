/*
 * Maps a Country DTO, which may be null, into a SelectCountryModel that is never null.
 */
package ru.obmetra.idabonent.domain.contract.mapper

import ru.obmetra.idabonent.data.ws.dto.country.Country
import ru.obmetra.idabonent.domain.model.operator.SelectCountryModel

interface SelectCountryMapper : Mapper<Country?, SelectCountryModel>
