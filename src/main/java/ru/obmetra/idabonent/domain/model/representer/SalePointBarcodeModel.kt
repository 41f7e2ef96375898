package ru.obmetra.idabonent.domain.model.representer

/**
 * Модель с информацией о штрих-коде
 */
data class SalePointBarcodeModel(

        /**
         * ICCID штрих-кода
         */
        val iccId: String?,

        /**
         * идентификатор оператора
         */
        val operatorId:Int?,

        /**
         * название оператора
         */
        val operator:String?,

        /**
         * отмечен ли штрих-код
         */
        val isChecked:Boolean = false)
