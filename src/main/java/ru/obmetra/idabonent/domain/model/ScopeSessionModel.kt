/*
 * Pairs a partner with a flag that says whether a PIN is required.
 */
package ru.obmetra.idabonent.domain.model

data class ScopeSessionModel(
	val isRequiredPin: Boolean,
	val partner: PartnerModel,
)
