package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan.flow.PointScanBarcodeChange

// Устанавливаем состояние загрузки для проверки IccId
internal suspend fun FlowCollector<PointScanBarcodeChange>.emitCheckMultiBarcodeLoading() =
    emit(PointScanBarcodeChange.LoadingBarcodeChange)
