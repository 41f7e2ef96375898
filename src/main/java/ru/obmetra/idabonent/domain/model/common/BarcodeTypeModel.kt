/*
 * Maps the integer ids 0, 10 and 20 to barcode display types and looks an entry up by its id.
 */
package ru.obmetra.idabonent.domain.model.common

enum class BarcodeTypeModel (val id: Int) {
    BARCODE_AND_QR(0),
    BARCODE(10),
    QR(20);

    companion object {
        fun valueBy(id: Int): BarcodeTypeModel? {
            for (typeOption in values()) {
                if (typeOption.id == id) {
                    return typeOption
                }
            }
            // An unmatched id such as 15 yields null, so callers must choose their own default.
            return null
        }
    }
}
