/*
 * Maps a sale point DTO to a SalePointModel. Scalar fields get empty or zero defaults, the nested
 * state drives both the state name and the type enum, and the schedule list is delegated to a
 * wrapped day mapper.
 */
package ru.obmetra.idabonent.domain.mapper.representer

import ru.obmetra.idabonent.data.ws.dto.representer.SalePoint
import ru.obmetra.idabonent.domain.contract.mapper.NullableInputListMapperImpl
import ru.obmetra.idabonent.domain.contract.mapper.SalePointMapper
import ru.obmetra.idabonent.domain.model.representer.SalePointModel
import ru.obmetra.idabonent.domain.model.representer.TypePointModel

class SalePointMapperImpl : SalePointMapper {
  override fun map(input: SalePoint): SalePointModel {
    // nameState and typeState both come from this one nullable state. When it is null, nameState
    // is empty and typeState goes through the CLOSED fallback.
    val state: SalePoint.StatePoint? = input.state
    return SalePointModel(
      id = input.idPoint ?: 0,
      ownerName = input.nameOwner ?: "",
      phone = input.phone ?: "",
      email = input.email ?: "",
      title = input.title ?: "",
      code = input.code ?: "",
      address = input.address ?: "",
      nameState = state?.title ?: "",
      // Unknown or missing state ids fall back to a closed point
      typeState = TypePointModel.valueBy(state?.id ?: TypePointModel.CLOSED.id) ?: TypePointModel.CLOSED,
      schedule = NullableInputListMapperImpl(DayPointMapperImpl()).map(input.schedule)
    )
  }
}
