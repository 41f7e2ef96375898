/*
 * Results the reducer turns into view states: loading, refusal, a confirmed AccountConfirmModel,
 * or an error message.
 */
package ru.obmetra.idabonent.presentation.feature.account.fragment.resolution.flow

import ru.obmetra.idabonent.domain.model.account.AccountConfirmModel

internal sealed class ConfirmResolutionChange {

    object LoadingChange : ConfirmResolutionChange()
    object NotConfirmChange : ConfirmResolutionChange()
    class ConfirmChange(val model: AccountConfirmModel) : ConfirmResolutionChange()
    class ErrorChange(val message: String) : ConfirmResolutionChange()

}
