package kotlinx.coroutines.flow.internal

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.newCoroutineContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.jvm.JvmField

/**
 * Base for operators that use channels (via the [ChannelFlow] impl) on top of an upstream [flow].
 */
internal abstract class ChannelFlowOperator<S, T>(
    @JvmField protected val flow: Flow<S>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {

    /**
     * Called directly on the fast paths in collect and, via collectTo, with a SendingCollector on
     * the channel path.
     */
    public abstract suspend fun flowCollect(collector: FlowCollector<T>)

    // Changes collecting context upstream to the specified newContext, while collecting in the original context
    private suspend fun collectWithContextUndispatched(collector: FlowCollector<T>, newContext: CoroutineContext) {
        // Upstream runs in newContext, but this wrapper delivers each emitted value back in the
        // caller's context.
        val originalContextCollector = collector.withUndispatchedContextCollector(coroutineContext)
        return withContextUndispatched(newContext, originalContextCollector, block = { flowCollect(it) })
    }

    override suspend fun collect(collector: FlowCollector<T>) {
        // fast-path : when contexts do not interfere, there's no sense in introducing +DCC override
        // and potentially reallocating the context & forcing a re-done context check in channelFlow
        if (capacity == Channel.OPTIONAL_CHANNEL) {
            val collectContext = coroutineContext
            val newContext = collectContext.newCoroutineContext(context) // compute resulting collect context (this context + external one)
            // The merged context equals the current one, so upstream can be collected in place
            // with no channel and no context switch.
            if (newContext == collectContext)
                return flowCollect(collector)
            // same dispatcher: collect in the new context without dispatching
            if (newContext[ContinuationInterceptor] == collectContext[ContinuationInterceptor])
                // Only non-dispatcher elements differ, so the context is switched without a
                // dispatch or a channel.
                return collectWithContextUndispatched(collector, newContext)
        }
        // A buffer was requested or the dispatcher differs, so a channel separates upstream from
        // the collector.
        super.collect(collector) // fallback to super.collect
    }

    override suspend fun collectTo(scope: ProducerScope<T>) =
        flowCollect(SendingCollector(scope))

    // debug toString
    override fun toString(): String = "$flow -> ${super.toString()}"
}
