package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.input.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseAction

/**
 * Действие, которое вызывается из фрагмента [StepInputAddressDocumentFragment].
 * Все действия отсылаются во [ViewModel].
 */
sealed class EntryAddressAction : DtkBaseAction {

    /**
     * Действие отправки запроса по поиску адреса регистрации.
     *
     * @param query Адрес регистрации.
     */
    class SendQueryAddressAction(val query: String) : EntryAddressAction()

    /**
     * Действие подтверждения адреса регистрации пользователя.
     *
     * @param address Адрес регистрации пользователя.
     */
    class ConfirmDocumentRegistrationAction(val address: String?) : EntryAddressAction()
}
