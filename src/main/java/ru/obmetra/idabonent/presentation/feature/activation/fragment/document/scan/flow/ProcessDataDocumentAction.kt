/*
 * Lists the three inputs this scan-processing flow accepts. Because the class is sealed, a
 * when-expression over it must cover every subclass.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.scan.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseAction
import ru.obmetra.idabonent.domain.model.document.RecognizedDocumentModel
import ru.obmetra.idabonent.domain.usecase.activation.param.ProcessDataDocumentParam

sealed class ProcessDataDocumentAction : DtkBaseAction {
    class SendProcessDataDocumentAction(
        val param: ProcessDataDocumentParam
    ) : ProcessDataDocumentAction()

    /**
     * A singleton object, since it carries no data. Match it with is or compare it by identity.
     */
    object ClearLocalDataAction : ProcessDataDocumentAction()

    class SendCompletedStepAction(
        val model: RecognizedDocumentModel
    ) : ProcessDataDocumentAction()
}
