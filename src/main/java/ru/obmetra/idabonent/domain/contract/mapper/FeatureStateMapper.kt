/*
 * Maps a common Variable DTO into a FeatureStateModel, and ScanBarcodeTypeMapper reads the same
 * Variable type.
 */
package ru.obmetra.idabonent.domain.contract.mapper

import ru.obmetra.idabonent.data.ws.dto.common.Variable
import ru.obmetra.idabonent.domain.model.common.FeatureStateModel

interface FeatureStateMapper : Mapper<Variable, FeatureStateModel>
