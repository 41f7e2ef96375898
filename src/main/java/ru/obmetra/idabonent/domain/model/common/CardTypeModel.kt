/*
 * Maps integer ids to SIM card types, where -1 stands for NONE.
 */
package ru.obmetra.idabonent.domain.model.common

enum class CardTypeModel(val id: Int) {
    NONE(-1),
    SIM(0),
    ESIM(10);

    companion object {
        fun valueBy(id: Int): CardTypeModel? {
            for (option in values()) {
                if (option.id == id) {
                    return option
                }
            }
            // The id -1 returns NONE, but an unmatched id such as 5 returns null instead.
            return null
        }
    }
}
