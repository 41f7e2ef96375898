/*
 * Picks the editing-fields model for a scan type pattern: only the exact string MRZ gives the MRZ
 * model, and any other string gives the default model.
 */
package ru.obmetra.idabonent.domain.factory

import ru.obmetra.idabonent.domain.contract.factory.EditingFieldsFactory
import ru.obmetra.idabonent.domain.contract.factory.EditingFieldsModel

class EditingFieldsFactoryImpl : EditingFieldsFactory {

    override fun create(typePattern: String): EditingFieldsModel {
        return when (typePattern) {
            MRZ -> MrzEditingFieldsModelImpl()
            else -> DefaultEditingFieldsModelImpl()
        }
    }

    @Deprecated("")
    companion object {
        //сканирование MRZ зон
        const val MRZ = "MRZ"
    }
}
