/*
 * A sealed set of two singleton trigger events, so a `when` over Event can be exhaustive.
 */
package ru.obmetra.idabonent.domain.model.common

sealed class Event {
  object EActivationStateChangedTrigger : Event()

  object EServiceStateChangeTrigger : Event()
}
