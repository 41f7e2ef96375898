package ru.obmetra.idabonent.domain.model.representer

import java.io.File

/**
 * Модель для хранения данных о добавляемых ТТ.
 */
class SalePointModel (
        /**
         * идентификатор ТТ
         */
        var id:Int = EMPTY_ID,

        /**
         * Имя владельца ТТ
         */
        var ownerName:String = "",

        /**
         * ТТ Номер телефона владельца
         */
        var phone:String = "",

        /**
         * ТТ Email владельца
         */
        var email:String = "",

        /**
         * название ТТ
         */
        var title:String = "",

        /**
         * смс код подтверждения ТТ
         */
        var smsCode:String = "",

        /**
         * код ТТ
         */
        var code:String = "",

        /**
         * Адрес ТТ
         */
        var address:String = "",

        /**
         *  файл фотографии ТТ
         */
        var photoFile:File? = null,

        /**
         * наименование текущего состояния ТТ
         */
        var nameState:String = "",

        /**
         * тип текущего состояния ТТ
         */
        var typeState: TypePointModel = TypePointModel.OPEN,

        /**
         * расписание работы ТТ
         */
        var schedule: List<DayPointModel> = emptyList()

) {

    /**
     * Default for id, so a model built without one holds 0 until set. Because id is a var, a check
     * against EMPTY_ID shows only that the value is currently 0, not whether it was ever assigned.
     */
    companion object {

        /**
         * первоначальное значение для ID ТТ
         */
        const val EMPTY_ID = 0
    }

}
