/*
 * Passes a push token update parameter to MainViewModel.updatePushToken and returns its result.
 */
package ru.obmetra.idabonent.presentation.feature.main.fragment

import ru.obmetra.idabonent.domain.usecase.session.param.UpdatePushTokenParam

private class UpdatePushTokenHandler(private val viewModel: MainViewModel) {
    suspend operator fun invoke(param: UpdatePushTokenParam) =
        viewModel.updatePushToken(param)
}
