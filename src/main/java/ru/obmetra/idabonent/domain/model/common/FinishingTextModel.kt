package ru.obmetra.idabonent.domain.model.common

/**
 * Title and description shown when an activation or identification is finished.
 */
data class FinishingTextModel(
    val title: String,
    val description: String
)
