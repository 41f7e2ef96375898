/*
 * Maps the ids 0 to 3 to phone authentication kinds and looks a kind up by its id.
 */
package ru.obmetra.idabonent.domain.model.user

enum class UserAuthPhoneTypeModel (val id: Int) {

    REPRESENTER(0),
    PARTNER_DISTRIBUTION(1),
    SELLER_DISTRIBUTION(2),
    REFERRER(3);

    companion object {
        /**
         * Scans constants in declaration order; an unmatched id such as 7 returns null.
         */
        fun valueBy(id: Int): UserAuthPhoneTypeModel? {
            for (type in values()) {
                if (id == type.id) {
                    return type
                }
            }
            return null
        }
    }
}
