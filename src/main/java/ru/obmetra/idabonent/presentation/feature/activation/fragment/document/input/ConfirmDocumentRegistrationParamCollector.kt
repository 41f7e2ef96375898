/*
 * Turns a stream of files into confirm registration params by pairing each emitted file with the
 * address of the one confirm action given at construction.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.input

import java.io.File
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmDataRegistrationParam
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.input.flow.EntryAddressAction

class ConfirmDocumentRegistrationParamCollector(
    private val collector: FlowCollector<ConfirmDataRegistrationParam>,
    private val action: EntryAddressAction.ConfirmDocumentRegistrationAction
) : FlowCollector<File> {
    override suspend fun emit(value: File) {
        // Each file yields exactly one param, and the address is the same for every emit.
        collector.emit(ConfirmDataRegistrationParam(value, action.address))
    }
}
