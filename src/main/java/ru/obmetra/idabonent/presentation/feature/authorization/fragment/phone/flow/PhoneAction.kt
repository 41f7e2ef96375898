package ru.obmetra.idabonent.presentation.feature.authorization.fragment.phone.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseAction

/**
 * PhoneAction - Actions, which can be performed by the user or system.
 * Аction — действия, которые могут выполняться пользователем или системой.
 */
sealed class PhoneAction: DtkBaseAction {

    //Action - load the data for the screen.
    //Action - загрузить данные для экрана.
    object LoadDataAction: PhoneAction()

    //Action - send the entered phone number.
    //Action - отправить введённый номер телефона.
    class SendPhoneAction(val phone: String): PhoneAction()
}
