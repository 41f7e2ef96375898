package ru.obmetra.idabonent.domain.contract.usecase

/**
 * Data handed to the screen of a step.
 */
interface StepData
