/*
 * Holds the immutable screen state. Each helper returns a copy with a few fields replaced and all
 * other fields carried over, so values from an earlier result persist until overwritten.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.accept.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.common.FinishingTextModel
import ru.obmetra.idabonent.domain.model.payment.StateModel

data class RegistrationAcceptViewState(
    val isIdle: Boolean = false,
    val isLoadingDataState: Boolean = false,
    val state: StateModel? = null,
    val link: String? = null,
    val isEnabledInternet: Boolean = false,
    val content: FinishingTextModel? = null,
    val model: ActivationModel? = null,
    val errorMessage: String? = null
) : DtkBaseState {

    /**
     * Keeps the previous errorMessage, content and link, so an old error stays set while a reload
     * runs.
     */
    fun loadingState(): RegistrationAcceptViewState = copy(isIdle = false, isLoadingDataState = true)

    fun successState(
        state: StateModel,
        link: String,
        isEnabledInternet: Boolean,
        content: FinishingTextModel
    ): RegistrationAcceptViewState = copy(
        isIdle = false,
        isLoadingDataState = false,
        state = state,
        link = link,
        isEnabledInternet = isEnabledInternet,
        content = content
    )

    /**
     * Keeps previously loaded data, so an error after a success leaves both content and
     * errorMessage set.
     */
    fun errorState(message: String): RegistrationAcceptViewState = copy(
        isIdle = false,
        isLoadingDataState = false,
        errorMessage = message
    )

    /**
     * Leaves isLoadingDataState untouched, so an authorization result arriving mid-load does not
     * end loading.
     */
    fun setAuthorization(model: ActivationModel): RegistrationAcceptViewState = copy(
        isIdle = false,
        model = model
    )
}
