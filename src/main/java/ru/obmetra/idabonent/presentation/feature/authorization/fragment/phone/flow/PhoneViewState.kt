package ru.obmetra.idabonent.presentation.feature.authorization.fragment.phone.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState
import ru.obmetra.idabonent.domain.model.common.CodeCountryModel

/**
 * PhoneViewState - Displays the current state on the screen.
 * ViewState — отображает текущее состояние на экране.
 */
data class PhoneViewState(
    //Idle - if the user does nothing and uses the screen.
    //Idle — если пользователь ничего не выполняет и использует экран.
    val isIdle: Boolean = false,

    //LoadingState - if the data is being loaded before it is sent to the screen.
    //LoadingState — если данные загружаются, прежде чем быть переданы на экран.
    val isLoadingState: Boolean = false,

    //Phone - the phone number after a successful request.
    //Phone — номер телефона после успешного запроса.
    val phone: String? = null,

    //ErrorMessage - the message of the error that occurred.
    //ErrorMessage — сообщение о возникшей ошибке.
    val errorMessage: String? = null,

    //CodeCountries - list of country codes to fill on the screen.
    //CodeCountries — список кодов стран для заполнения на экране.
    val codeCountries: List<CodeCountryModel>? = null,

): DtkBaseState {

    //Error state for screen.
    //Состояние ошибки для экрана.
    fun errorState(message: String): PhoneViewState {
        // Keeps phone and codeCountries, so data loaded earlier stays visible next to the error.
        return this.copy(
            isIdle = false,
            isLoadingState = false,
            errorMessage = message
        )
    }

    //Loading state for screen.
    //Загрузочное состояние для экрана.
    fun loadingState(): PhoneViewState {
        // Does not clear errorMessage or phone, so a previous error stays in the state while
        // loading.
        return this.copy(
            isIdle = false,
            isLoadingState = true
        )
    }

    //Success state for screen.
    //Отзывчивое состояние для экрана.
    fun successState(phone: String): PhoneViewState {
        // Leaves errorMessage as it was; an earlier error stays set after a successful send.
        return this.copy(
            isIdle = false,
            isLoadingState = false,
            phone = phone
        )
    }

    //Success data state for screen.
    //Заполнение данных на экране.
    fun successData(codes: List<CodeCountryModel>): PhoneViewState {
        // Does not touch isLoadingState, so a loading flag set earlier stays true after the codes
        // arrive.
        return this.copy(
            isIdle = false,
            codeCountries = codes
        )
    }
}
