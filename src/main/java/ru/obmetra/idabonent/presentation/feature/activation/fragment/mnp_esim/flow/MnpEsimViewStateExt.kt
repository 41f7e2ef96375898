package ru.obmetra.idabonent.presentation.feature.activation.fragment.mnp_esim.flow

fun MnpEsimViewState.isLoadingState() =
    copy(isIdle = false, isLoading = true)

/**
 * Only the two flags change; any earlier errorMessage stays set.
 */
fun MnpEsimViewState.successCompleteStepState() =
    copy(isIdle = false, isLoading = false)

fun MnpEsimViewState.errorTariffList(message: String) =
    copy(isIdle = false, isLoading = false, errorMessage = message)
