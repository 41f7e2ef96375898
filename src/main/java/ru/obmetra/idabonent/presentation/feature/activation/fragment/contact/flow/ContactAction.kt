package ru.obmetra.idabonent.presentation.feature.activation.fragment.contact.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseAction
import ru.obmetra.idabonent.domain.model.contact.ContactDataModel

/**
 * Actions экрана подключения.
 *
 */
sealed class ContactAction : DtkBaseAction {

    /**
     * Загружаем коды стран.
     *
     */
    object GetCodeCountryAction : ContactAction()

    /**
     * Загружаем данные пользователя.
     *
     */
    object LoadContactDataAction : ContactAction()

    /**
     * Загружаем оферту.
     *
     */
    object LoadOfferAction : ContactAction()

    /**
     * Проверяем данные.
     *
     * @param model Модель данных.
     */
    class SendValidateDataAction(val model: ContactDataModel) : ContactAction()

    /**
     * Отправляем заявку на подключение.
     *
     * @param model Модель данных.
     * @param latitude Широта.
     * @param longitude Долгота
     */
    class SendConfirmContactAction(
        val model: ContactDataModel,
        val latitude: Double,
        val longitude: Double
    ) : ContactAction()
}
