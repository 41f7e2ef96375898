package ru.obmetra.idabonent.presentation.feature.activation.fragment.contact

import ru.obmetra.idabonent.domain.model.common.DocumentTextModel

/**
 * The offer texts loaded for the contact step are document texts.
 */
typealias OfferData = DocumentTextModel
