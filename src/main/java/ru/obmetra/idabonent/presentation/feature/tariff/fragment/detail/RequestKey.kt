package ru.obmetra.idabonent.presentation.feature.tariff.fragment.detail

/**
 * Fragment result keys of the tariff screens. The detail screen puts the chosen tariff under
 * SELECTED_TARIFF_REQUEST_KEY, and the tariff list returns it to the caller.
 */
object RequestKey {
    const val SELECTED_TARIFF_REQUEST_KEY = "SELECTED_TARIFF_REQUEST_KEY"
}
