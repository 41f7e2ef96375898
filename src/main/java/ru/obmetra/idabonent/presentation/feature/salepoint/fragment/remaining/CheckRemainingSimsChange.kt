package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.remaining

import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointInData

// Marks all scanned ICCIDs as checked, then empties the scanned barcode set.
fun checkRemainingSimsChange(
    data: SalePointInData.PointRemainingSimInData,
    viewModel: PointRemainingViewModel
) {
    viewModel.checkedIccIds.addAll(
        data.barcodes.orEmpty().mapNotNull { it.iccId }
    )
    // Must run after the copy above, or no ICCIDs would be recorded.
    (data.barcodes as? MutableSet)?.clear()
}
