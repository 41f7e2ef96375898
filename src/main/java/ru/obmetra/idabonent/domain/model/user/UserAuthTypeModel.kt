/*
 * Maps the ids 0 to 4 to user authentication kinds, with lookup by id.
 */
package ru.obmetra.idabonent.domain.model.user

enum class UserAuthTypeModel(val id: Int) {
    NONE(0),
    BARCODE(1),
    FACE(2),
    PHONE(3),
    SELLER(4);

    companion object {
        /**
         * Linear scan over all constants; an id outside 0 to 4, such as -1, yields null.
         */
        fun valueBy(id: Int): UserAuthTypeModel? {
            for (type in values()) {
                if (id == type.id) {
                    return type
                }
            }
            return null
        }
    }
}
