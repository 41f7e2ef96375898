/*
 * Takes a SendReportParam and returns Unit, not a Flow, so there is nothing to collect.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import ru.obmetra.idabonent.domain.usecase.common.param.SendReportParam

interface SendReportUseCase : BaseUseCaseAll<SendReportParam, Unit>
