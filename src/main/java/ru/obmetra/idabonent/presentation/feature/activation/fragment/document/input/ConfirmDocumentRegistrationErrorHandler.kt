/*
 * Turns a failed document-registration confirmation into an error change for the address-entry
 * screen, then reports the failure through the view model's sendReportUseCase; the change is
 * emitted first, so collectors receive it before reporting starts.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.input

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmDataRegistrationParam
import ru.obmetra.idabonent.domain.usecase.common.param.SendReportParam
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.input.flow.EntryAddressChange
import ru.obmetra.idabonent.presentation.utils.extensions.getStackTraceString

// Reports use stack frame 2, the caller of the current frame.
suspend fun FlowCollector<EntryAddressChange>.handleConfirmError(
    e: Throwable,
    param: ConfirmDataRegistrationParam,
    model: EntryAddressViewModel
) {
    // ResponseException both shows a message and sends a detailed report; any other throwable
    // shows its own message and sends only class and method.
    when (e) {
        is ResponseException -> {
            emit(EntryAddressChange.ErrorChange(e.model.displayErrorMessage))
            // The detailed report holds the response model's string form, the stored throwable's
            // stack trace, and the address with the photo size in bytes, which prints as null when
            // there is no photo.
            model.sendReportUseCase.execute(
                SendReportParam(
                    response = e.model.toString(),
                    className = Thread.currentThread().stackTrace[2].className,
                    functionName = Thread.currentThread().stackTrace[2].methodName,
                    printStackTrace = e.throwable.getStackTraceString(),
                    additionalInfo = "address-${param.address} size-${param.photo?.length()}"
                )
            )
        }
        else -> {
            emit(EntryAddressChange.ErrorChange(e.message.orEmpty()))
            // With no response model to attach, only the call site is reported.
            model.sendReportUseCase.execute(
                SendReportParam(
                    className = Thread.currentThread().stackTrace[2].className,
                    functionName = Thread.currentThread().stackTrace[2].methodName
                )
            )
        }
    }
}
