/*
 * Selection callback for the country-code dialog, bound to one phone view.
 */
package ru.obmetra.idabonent.presentation.feature.balance.fragment

import ru.obmetra.idabonent.domain.model.common.CodeCountryModel
import ru.obmetra.idabonent.presentation.base.view.phone.CompoundInputPhoneView

/**
 * Очищает введённый номер и применяет выбранный код страны.
 */
internal class UpdateCountryCodeAction(
    private val phoneView: CompoundInputPhoneView,
) : (CodeCountryModel) -> Unit {
    override fun invoke(model: CodeCountryModel) {
        // Cleared first, so a number typed under the old code is not kept.
        phoneView.cleanText()
        phoneView.updateCountryCodeModel(model)
    }
}
