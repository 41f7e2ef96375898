/*
 * Pairs a room hash with an event hash as one parameter.
 */
package ru.obmetra.idabonent.domain.usecase.support.param

data class NotifyEnabledChatParam(val roomHash: String, val eventHash: String)
