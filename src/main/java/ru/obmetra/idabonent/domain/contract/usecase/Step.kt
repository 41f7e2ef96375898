package ru.obmetra.idabonent.domain.contract.usecase

/**
 * A step of an activation scenario (implemented by the step enums).
 */
interface Step
