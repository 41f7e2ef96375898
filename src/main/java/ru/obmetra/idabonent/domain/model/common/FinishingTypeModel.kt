/*
 * Two finishing kinds, each bound to a fixed integer id.
 */
package ru.obmetra.idabonent.domain.model.common

enum class FinishingTypeModel(val id: Int) {
    ACTIVATION(id = 10),
    IDENTIFICATION(id = 20)
}
