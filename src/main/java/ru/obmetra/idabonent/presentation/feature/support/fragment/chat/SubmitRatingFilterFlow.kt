/*
 * Wraps an upstream flow so that each collection receives only SubmitRating actions, through a new
 * SubmitRatingFilterCollector.
 */
package ru.obmetra.idabonent.presentation.feature.support.fragment.chat

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SubmitRatingFilterFlow(
    private val upstream: Flow<Any?>
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(SubmitRatingFilterCollector<Any?>(collector))
    }
}
