package ru.obmetra.idabonent.domain.contract.usecase

/**
 * A use case without a parameter that returns a result (usually a Flow).
 */
interface BaseUseCaseOutput<out R> {
    fun execute(): R
}
