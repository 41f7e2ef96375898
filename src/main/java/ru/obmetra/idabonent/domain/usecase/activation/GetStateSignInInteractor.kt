/*
 * Turns each activation value from the card repository's flow into a sign-in state that lists
 * which auth methods are enabled and carries the mobile auth link.
 */
package ru.obmetra.idabonent.domain.usecase.activation

import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

import ru.obmetra.idabonent.domain.contract.repository.CardRepository
import ru.obmetra.idabonent.domain.contract.usecase.GetStateSignInUseCase
import ru.obmetra.idabonent.domain.model.activation.SignInStateModel

@FlowPreview
class GetStateSignInInteractor(
    private val repository: CardRepository,
) : GetStateSignInUseCase {
    /**
     * The map is lazy: one model is built for each activation the repository emits, and only while
     * the returned flow is collected.
     */
    override fun execute(): Flow<SignInStateModel> =
        repository.fetchActivation().map {
            SignInStateModel(
                isScanDocumentAvailable = it.flow.isEnabledScanDocumentAuth,
                isSberAvailable = it.flow.isEnabledSberAuth,
                isMobileAvailable = it.flow.isEnabledMobileAuth,
                isEsiaAvailable = it.flow.isEnabledGosuslugiAuth,
                mobileLink = it.mobileIdAuthUrl,
            )
        }
}
