package ru.obmetra.idabonent.domain.model.representer

import java.util.Date

/**
 * Модель для хранения информации о времени работы по каждому дню
 */
class DayPointModel(

        /**
         * тип дня
         */
        val type:String,

        /**
         * время открытия ТТ
         */
        val startTime:Date,

        /**
         * время закрытия ТТ
         */
        val endTime:Date)
