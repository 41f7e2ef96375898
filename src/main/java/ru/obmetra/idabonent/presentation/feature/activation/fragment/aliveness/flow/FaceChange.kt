/*
 * Results a face upload can produce; FaceReducer maps each one to exactly one FaceViewState
 * transition, with only the representer case carrying a model.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.aliveness.flow

import ru.obmetra.idabonent.domain.model.user.RepresenterModel

sealed class FaceChange {

    object AwaitUploadFaceChange : FaceChange()

    class SuccessForRepresenterChange(val model: RepresenterModel) : FaceChange()

    object SuccessForActivationChange : FaceChange()

    data class ErrorChange(val errorMessage: String) : FaceChange()
}
