package ru.obmetra.idabonent.domain.model.representer

/**
 * Модель с данными о расписании ТТ
 */
class ScheduleModel (

        /**
         * ID ТТ
         */
        val salesPointId: Int?=null,

        /**
         * расписание работы ТТ
         */
        var schedule: List<DayPointModel>?=null)
