package ru.obmetra.idabonent.domain.model.representer

/**
 * перечисление состояний ТТ
 */
enum class TypePointModel(val id:Int) {
        /**
         * открытая ТТ
         */
        OPEN(10),

        /**
         * временно закрытая ТТ
         */
        TEMP_CLOSED(20),

        /**
         * закрытая ТТ
         */
        CLOSED(30);

        companion object {
                /**
                 * метод для получения enum по ключу
                 */
                fun valueBy(id:Int):TypePointModel? {
                        // Returns null for an unknown id such as 15. Ids 10, 20 and 30 differ, so
                        // at most one matches.
                        return values().firstOrNull { it.id==id }
                }
        }
}
