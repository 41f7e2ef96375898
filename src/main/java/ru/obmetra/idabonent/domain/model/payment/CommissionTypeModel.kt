/*
 * Sealed commission kinds, fixed or percent, keyed by an integer id.
 */
package ru.obmetra.idabonent.domain.model.payment

sealed class CommissionTypeModel(open val idType: Int){
    class Fixed(override val idType: Int = 0): CommissionTypeModel(idType)
    class Percent(override val idType: Int = 1): CommissionTypeModel(idType)

    companion object{
        fun getType(idType: Int): CommissionTypeModel {
            return when(idType){
                // Only 1 gives Percent; any other id, e.g. 5, gives Fixed with idType 0.
                1-> Percent()
                else -> Fixed()
            }
        }
    }
}
