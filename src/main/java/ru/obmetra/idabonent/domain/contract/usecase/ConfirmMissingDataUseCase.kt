/*
 * Takes a List<FieldOutModel>, the type DefaultEditingFieldsModelImpl.get builds, and returns a
 * Flow of ActivationModel.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.model.document.FieldOutModel
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

interface ConfirmMissingDataUseCase : BaseUseCaseAll<List<FieldOutModel>, Flow<ActivationModel>>
