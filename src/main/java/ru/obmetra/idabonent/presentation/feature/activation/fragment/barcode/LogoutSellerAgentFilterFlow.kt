/*
 * Wraps an untyped upstream flow so that collecting it yields only logout seller agent actions,
 * checked value by value in LogoutSellerAgentFilterCollector.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LogoutSellerAgentFilterFlow(private val upstream: Flow<Any?>) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        // Each call to collect starts a new collection of upstream.
        upstream.collect(LogoutSellerAgentFilterCollector(collector))
    }
}
