/*
 * Maps each incoming step value to the photo file in its input data, which may be null, and
 * forwards that file downstream.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.input

import java.io.File
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData

class FetchDataAddressMapCollector<T>(
    private val downstream: FlowCollector<File?>
) : FlowCollector<T> {
    /**
     * Any value that is not address-registration data makes the cast throw.
     */
    override suspend fun emit(value: T) {
        (value as BaseStepData.AddressRegistrationData).inData.let {
            downstream.emit(it.photo)
        }
    }
}
