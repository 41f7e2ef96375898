/*
 * Maps an Mnp DTO into an MnpModel, and both the input and the output are non-null.
 */
package ru.obmetra.idabonent.domain.contract.mapper

import ru.obmetra.idabonent.data.ws.dto.mnp.Mnp
import ru.obmetra.idabonent.domain.model.mnp.MnpModel

interface MnpMapper : Mapper<Mnp, MnpModel>
