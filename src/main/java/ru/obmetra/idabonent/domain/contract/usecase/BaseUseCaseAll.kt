package ru.obmetra.idabonent.domain.contract.usecase

/**
 * A use case that takes a parameter and returns a result (usually a Flow).
 */
interface BaseUseCaseAll<in P, out R> {
    fun execute(param: P): R
}
