package ru.obmetra.idabonent.presentation.feature.activation.fragment.contact.flow

import ru.obmetra.idabonent.domain.model.common.CodeCountryModel
import ru.obmetra.idabonent.domain.model.contact.ContactDataModel

/**
 * Changes экрана заявки подключения.
 *
 */
sealed class ContactChange {

    /**
     * Данные загружены.
     *
     * @param model Модель данных.
     */
    class LoadContactDataChange(val model: ContactDataModel) : ContactChange()

    /**
     * Загрузка оферты.
     *
     */
    object LoadOfferChange : ContactChange()

    /**
     * Успешная оферта.
     *
     * @param body Текст оферты.
     */
    class SuccessOfferChange(val body: String) : ContactChange()

    /**
     * Пустая оферта.
     *
     */
    object EmptyOfferChange : ContactChange()

    /**
     * Данные прошли валидацию.
     *
     */
    object ValidateContactChange : ContactChange()

    /**
     * Данные не прошли валидацию.
     *
     */
    object NonValidateContactChange : ContactChange()

    /**
     * Изменение при отправке заявки.
     *
     */
    object LoadConfirmChange : ContactChange()

    /**
     * Заявка успешно отправлена.
     *
     */
    object SuccessConfirmChange : ContactChange()

    /**
     * Загрузка списка стран.
     *
     */
    object LoadingCodeCountryChange : ContactChange()

    /**
     * Список стран загружен.
     *
     * @param model Модель данных стран.
     */
    class SuccessCodeCountryChange(val model: List<CodeCountryModel>) : ContactChange()

    /**
     * Ошибка.
     *
     * @param message Сообщение.
     */
    class ErrorChange(val message: String) : ContactChange()
}
