/*
 * Passes an UpdateSessionParam to MainViewModel.updateSession and returns its result unchanged.
 */
package ru.obmetra.idabonent.presentation.feature.main.fragment

import ru.obmetra.idabonent.domain.usecase.session.param.UpdateSessionParam

private class UpdateSessionHandler(private val viewModel: MainViewModel) {
    suspend operator fun invoke(param: UpdateSessionParam) =
        viewModel.updateSession(param)
}
