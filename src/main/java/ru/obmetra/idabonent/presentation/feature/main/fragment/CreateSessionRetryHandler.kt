/*
 * Passes a session-creation error to MainViewModel.checkRetryCreateSession. The view model and
 * CreateSessionParam are fixed at construction, so invoke needs only the collector and the
 * throwable.
 */
package ru.obmetra.idabonent.presentation.feature.main.fragment

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.session.param.CreateSessionParam
import ru.obmetra.idabonent.presentation.feature.main.fragment.flow.MainChange

class CreateSessionRetryHandler(
    private val viewModel: MainViewModel,
    private val param: CreateSessionParam
) {

    /**
     * isReadySubjectChannel is read from param on every call. The function returns whatever
     * checkRetryCreateSession returns.
     */
    suspend operator fun invoke(collector: FlowCollector<MainChange>, e: Throwable) = viewModel.checkRetryCreateSession(
        error = e,
        collector = collector,
        readySubjectChannel = param.isReadySubjectChannel
    )

}
