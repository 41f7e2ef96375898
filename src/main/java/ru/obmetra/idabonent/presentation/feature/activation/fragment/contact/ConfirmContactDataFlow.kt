/*
 * Builds the contact confirmation flow: phone and email (null becomes an empty string) plus the
 * coordinates go to confirmEmailOrPhoneUseCase, and each result it emits is mapped through
 * successConfirmTariffChange.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.contact

import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.flatMapConcat

import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmContactDataParam
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmEmailOrPhoneParam

/**
 * flatMapConcat needs the FlowPreview opt-in, and it collects each inner flow fully before taking
 * the next result.
 */
@FlowPreview
internal fun ContactViewModel.confirmContactDataFlow(param: ConfirmContactDataParam) =
    ConfirmEmailOrPhoneParam(
        param.contact.phone.orEmpty(),
        param.contact.email.orEmpty(),
        param.latitude,
        param.longitude
    ).let { confirmParam ->
        confirmEmailOrPhoneUseCase
            .execute(confirmParam)
            .flatMapConcat { result ->
                successConfirmTariffChange(param.contact, result)
            }
    }
