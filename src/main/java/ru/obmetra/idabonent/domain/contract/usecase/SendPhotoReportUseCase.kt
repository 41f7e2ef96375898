/*
 * Specializes BaseUseCaseAll with a SendPhotoReportParam and a Flow<Any> carrying no typed data.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.usecase.salepoint.param.SendPhotoReportParam

interface SendPhotoReportUseCase : BaseUseCaseAll<SendPhotoReportParam, Flow<Any>>
