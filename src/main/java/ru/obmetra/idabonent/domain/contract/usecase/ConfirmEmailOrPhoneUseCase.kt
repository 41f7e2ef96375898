/*
 * Takes a ConfirmEmailOrPhoneParam through BaseUseCaseAll.execute and returns a Flow of
 * ActivationModel for the caller to collect.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmEmailOrPhoneParam
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

interface ConfirmEmailOrPhoneUseCase : BaseUseCaseAll<ConfirmEmailOrPhoneParam, Flow<ActivationModel>>
