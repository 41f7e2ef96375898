/*
 * Collects the given source flow into a FetchCodeCountryCollector built around this collector,
 * suspending until the source completes or throws.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.contact

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.activation.fragment.contact.flow.ContactChange

internal suspend inline fun <T> FlowCollector<ContactChange>.fetchCodeCountryTransform(
    source: Flow<T>
) {
    return source.collect(
        FetchCodeCountryCollector(collector = this)
    )
}
