package ru.obmetra.idabonent.domain.contract.usecase

/**
 * Result of a completed step.
 */
interface StepOutData
