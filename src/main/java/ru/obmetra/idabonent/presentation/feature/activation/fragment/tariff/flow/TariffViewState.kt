/*
 * Immutable screen state for the tariff step of activation, where each transition uses the data
 * class copy to change only the named fields and keep the rest. Every transition sets isIdle to
 * false and none sets it to true, so it can be true only in a directly built instance.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.mnp.MnpStateModel
import ru.obmetra.idabonent.domain.model.tariff.SelectTariffStateModel
import ru.obmetra.idabonent.domain.model.tariff.TariffInfoModel

data class TariffViewState(
	val isIdle: Boolean = false,
	val isLoadingTariffInfoState: Boolean = false,
	val tariffInfoModel: TariffInfoModel? = null,
	val stateSelectTariff: SelectTariffStateModel? = null,
	val stateMnp: MnpStateModel? = null,
	val model: ActivationModel? = null,
	val isLoadingConfirmTariffState: Boolean = false,
	val isEmptyDataTariffState: Boolean = false,
	val isSuccessConfirmTariffState: Boolean = false,
	val errorMessage: String? = null
) : DtkBaseState {

	/**
	 * Clears both loading flags, so a failure during either the tariff-info load or the confirm
	 * request ends its loading state; loaded models and isSuccessConfirmTariffState stay as they
	 * were.
	 */
	fun errorState(message: String): TariffViewState = copy(
		isIdle = false,
		isLoadingTariffInfoState = false,
		isLoadingConfirmTariffState = false,
		errorMessage = message
	)

	/**
	 * Only drops the idle flag; loading, data and error fields carry over unchanged.
	 */
	fun emptyState(): TariffViewState = copy(isIdle = false)

	/**
	 * Состояние, когда получить данные о тарифе невозможно с сервера
	 */
	fun emptyDataTariffState(): TariffViewState = copy(
		isIdle = false,
		isEmptyDataTariffState = true
	)

	/**
	 * Stores all four loaded models together and ends the tariff-info load; errorMessage and
	 * isLoadingConfirmTariffState stay untouched.
	 */
	fun successTariffInfoState(
		tariffInfoModel: TariffInfoModel,
		stateSelectTariff: SelectTariffStateModel,
		stateMnp: MnpStateModel,
		model: ActivationModel
	): TariffViewState = copy(
		isIdle = false,
		isLoadingTariffInfoState = false,
		tariffInfoModel = tariffInfoModel,
		stateSelectTariff = stateSelectTariff,
		stateMnp = stateMnp,
		model = model
	)

	fun loadingConfirmTariffState(): TariffViewState = copy(
		isIdle = false,
		isLoadingConfirmTariffState = true
	)

	fun loadingTariffInfoState(): TariffViewState = copy(
		isIdle = false,
		isLoadingTariffInfoState = true
	)

	/**
	 * Ends the confirm load and marks success; a later errorState call leaves this flag true.
	 */
	fun successConfirmTariffState(): TariffViewState = copy(
		isIdle = false,
		isLoadingConfirmTariffState = false,
		isSuccessConfirmTariffState = true
	)

	override fun obfuscatedString(): String = super.obfuscatedString()
}
