/*
 * Maps each upstream step value to a ConfirmBarcodeParam, pairing the fixed action's barcode id
 * and file with the value's latitude and longitude, and emits it downstream.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmBarcodeParam
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData
import ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode.flow.BarcodeAction

/**
 * Обработчик режима для потока параметров добавления новой активации - отправки кода.
 *
 * @param [T] Тип выходного объекта.
 */
class ConfirmBarcodeParamCollector<T>(
    private val collector: FlowCollector<T>,
    private val action: BarcodeAction.SendBarcodeAction
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        // A hard cast: a value that is not ScanBarcodeData throws ClassCastException instead of
        // being skipped.
        val data = value as BaseStepData.ScanBarcodeData
        val param = ConfirmBarcodeParam(
            action.idBarcode,
            action.file,
            data.inData.latitude,
            data.inData.longitude
        )
        collector.emit(param as T)
    }
}
