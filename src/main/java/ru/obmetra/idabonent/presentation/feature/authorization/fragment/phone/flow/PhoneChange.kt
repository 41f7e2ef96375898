package ru.obmetra.idabonent.presentation.feature.authorization.fragment.phone.flow

import ru.obmetra.idabonent.domain.model.common.CodeCountryModel

/**
 * PhoneChange - Actions, which can be changing of the screen.
 * Change — действия, которые могут выполняться для изменения экрана.
 */
sealed class PhoneChange {

    //Change - loading state.
    //Change - загрузочный экран.
    object LoadingChange: PhoneChange()

    //Change - success state.
    //Change - отзывчивый экран.
    class SuccessChange(val phone: String): PhoneChange()

    //Change - error state.
    //Change - экран ошибки.
    class ErrorChange(val message: String): PhoneChange()

    //Change - data on the list of available country codes is saved and output to the screen.
    //Change - данные по списку доступных кодов стран сохраняется и выводится на экран.
    class SuccessData(val codes: List<CodeCountryModel>): PhoneChange()
}
