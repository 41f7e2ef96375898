/*
 * Wraps the view model's session creation as a suspend function value that takes session
 * parameters.
 */
package ru.obmetra.idabonent.presentation.feature.main.fragment

import ru.obmetra.idabonent.domain.usecase.session.param.CreateSessionParam

internal class CreateSessionLambda(private val model: MainViewModel) : suspend (CreateSessionParam) -> Any {
    /**
     * Returns createSession's result, typed as Any.
     */
    override suspend fun invoke(param: CreateSessionParam): Any = model.createSession(param)
}
