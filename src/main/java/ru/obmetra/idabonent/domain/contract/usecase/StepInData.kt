package ru.obmetra.idabonent.domain.contract.usecase

/**
 * Input of a step, wrapped by its StepData.
 */
interface StepInData
