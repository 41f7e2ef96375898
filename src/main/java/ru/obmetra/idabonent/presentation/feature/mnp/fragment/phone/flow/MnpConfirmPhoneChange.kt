package ru.obmetra.idabonent.presentation.feature.mnp.fragment.phone.flow

/**
 * Each change has exactly one reducer branch; success carries the confirmed phone, and error
 * carries the message text.
 */
sealed class MnpConfirmPhoneChange {

    /**
     * Подтверждение с пустым номером телефона
     */
    object EmptyPhoneChange : MnpConfirmPhoneChange()

    /**
     * Ожидание подтверждения телефона
     */
    object AwaitConfirmPhoneChange : MnpConfirmPhoneChange()

    /**
     * Успешное подтверждение номера телефона
     */
    data class ConfirmPhoneSuccessChange(
        val phone: String
    ) : MnpConfirmPhoneChange()

    /**
     * Ошибка подтверждения номера телефона
     */
    data class ConfirmPhoneErrorChange(
        val message: String
    ) : MnpConfirmPhoneChange()
}
