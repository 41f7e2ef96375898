/*
 * Holds the support chat screen state as an immutable value, and each transition method returns a
 * copy with a few flags or payloads changed. Every transition sets isIdle to false. Each awaiting
 * flag that one method raises is lowered by its matching success, empty or error method. Fields a
 * transition does not name keep their previous values, so old payloads, messages and dialog flags
 * carry forward.
 */
package ru.obmetra.idabonent.presentation.feature.support.fragment.chat.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState
import ru.obmetra.idabonent.domain.model.common.ProblemSolutionModel
import ru.obmetra.idabonent.domain.model.support.MessageChatModel

/**
 * Every field defaults to false or null, so a state built with no arguments has no data, no
 * pending request and no dialog.
 */
data class SupportViewState(
    val isIdle: Boolean = false,
    val isAwaitingMessages: Boolean = false,
    val isEmptyMessages: Boolean = false,
    val isEmptyEarlierMessages: Boolean = false,
    val modelList: List<MessageChatModel>? = null,
    val modelEarlierList: List<MessageChatModel>? = null,

    val isAwaitingCreateMessage: Boolean = false,
    val model: MessageChatModel? = null,

    val isAwaitingNotifyReadMessage: Boolean = false,
    val isSuccessNotifyReadMessage: Boolean = false,

    val isAwaitingFetchAccountCheckState: Boolean = false,
    val isNotRequiredConfirmAccountState: Boolean = false,
    val accountMessage: String? = null,

    val errorMessage: String? = null,

    val showProblemSolutionDialog: Boolean = false,
    val showRatingDialog: Boolean = false,
    val problemSolutionModel: ProblemSolutionModel? = null
) : DtkBaseState {

    fun awaitingCreateMessage() = copy(isIdle = false, isAwaitingCreateMessage = true)

    fun awaitingFetchAccountCheckState() = copy(isIdle = false, isAwaitingFetchAccountCheckState = true)

    fun awaitingMessages() = copy(isIdle = false, isAwaitingMessages = true)

    fun awaitingNotifyReadMessage() = copy(isIdle = false, isAwaitingNotifyReadMessage = true)

    /**
     * Leaves modelEarlierList unchanged, so a list loaded before stays alongside the empty flag.
     */
    fun emptyEarlierMessages() = copy(isIdle = false, isAwaitingMessages = false, isEmptyEarlierMessages = true)

    fun emptyMessages() = copy(isIdle = false, isAwaitingMessages = false, isEmptyMessages = true)

    /**
     * Success methods never reset errorMessage, so the error text stays in later states until
     * something replaces it.
     */
    fun errorCreateMessage(message: String) = copy(isIdle = false, isAwaitingCreateMessage = false, errorMessage = message)

    fun errorMessages(message: String) = copy(isIdle = false, isAwaitingMessages = false, errorMessage = message)

    fun errorNotifyReadMessage(message: String) = copy(isIdle = false, isAwaitingNotifyReadMessage = false, errorMessage = message)

    fun notRequiredConfirmAccountState() = copy(
        isIdle = false,
        isAwaitingFetchAccountCheckState = false,
        isNotRequiredConfirmAccountState = true
    )

    /**
     * The state does not clear isNotRequiredConfirmAccountState. The required case shows only
     * through a non-null accountMessage.
     */
    fun requiredConfirmAccountState(message: String) = copy(isIdle = false, isAwaitingFetchAccountCheckState = false, accountMessage = message)

    /**
     * Sets only the solution dialog flag from the argument and leaves showRatingDialog as it was.
     */
    fun solutionProblemDialogState(problemSolutionModel: ProblemSolutionModel?, showProblemSolutionDialog: Boolean) = copy(
        isIdle = false,
        showProblemSolutionDialog = showProblemSolutionDialog,
        problemSolutionModel = problemSolutionModel
    )

    fun solutionProblemRatingDialogState(problemSolutionModel: ProblemSolutionModel?) = copy(
        isIdle = false,
        showRatingDialog = true,
        problemSolutionModel = problemSolutionModel
    )

    /**
     * Ends the create wait without setting model or errorMessage.
     */
    fun stubCreateMessage() = copy(isIdle = false, isAwaitingCreateMessage = false)

    fun successEarlierMessages(model: List<MessageChatModel>) = copy(
        isIdle = false,
        isAwaitingMessages = false,
        modelEarlierList = model
    )

    fun successGetMessage(model: MessageChatModel) = copy(isIdle = false, model = model)

    fun successMessages(model: List<MessageChatModel>) = copy(
        isIdle = false,
        isAwaitingMessages = false,
        modelList = model
    )

    /**
     * No method here sets isSuccessNotifyReadMessage back to false, so it stays true in every
     * state copied after this one.
     */
    fun successNotifyReadMessage() = copy(isIdle = false, isAwaitingNotifyReadMessage = false, isSuccessNotifyReadMessage = true)
}
