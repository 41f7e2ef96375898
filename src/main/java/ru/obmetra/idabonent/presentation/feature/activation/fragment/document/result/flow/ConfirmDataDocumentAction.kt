/*
 * Defines the closed set of intents that the confirm-data-document screen can emit, each of them a
 * DtkBaseAction. Requests without data are singleton objects, and the two send actions carry their
 * payloads.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result.flow

import java.io.File

import ru.lordatix.lib.architecture.mvi.DtkBaseAction
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.document.FieldOutModel

sealed class ConfirmDataDocumentAction : DtkBaseAction {

    object GetStateAuthUserAction : ConfirmDataDocumentAction()

    object ClearLocalDataDocAction : ConfirmDataDocumentAction()

    object GetDataDocumentAction : ConfirmDataDocumentAction()

    data class SendAuthConfirmDataDocumentAction(
        val model: ActivationModel
    ) : ConfirmDataDocumentAction()

    /**
     * Carries the field list together with an optional MRZ string and up to three optional files,
     * any of which may be null.
     */
    data class SendConfirmDataDocumentAction(
        val mrzCode: String?,
        val idType: Int,
        val data: List<FieldOutModel>,
        val oneSideFile: File?,
        val twoSideFile: File?,
        val faceDocumentFile: File?
    ) : ConfirmDataDocumentAction()

}
