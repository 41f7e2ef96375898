/*
 * Serves as a flow body that collects an untyped upstream flow and re-emits its values to the
 * collector it is invoked with.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.emailorphone

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.activation.fragment.emailorphone.flow.EmailOrPhoneChange

class CodeCountryTransform(
    private val upstream: Flow<*>
) : suspend (FlowCollector<EmailOrPhoneChange>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<EmailOrPhoneChange>) {
        // Values go through CodeCountryForwardCollector, so the upstream may emit only
        // SuccessGetCodeCountryChange instances.
        upstream.collect(CodeCountryForwardCollector<Any?>(collector))
    }
}
