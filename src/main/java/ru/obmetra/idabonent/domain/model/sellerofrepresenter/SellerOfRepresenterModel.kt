/*
 * Mutable seller record whose fields all have defaults, so it can be created empty.
 */
package ru.obmetra.idabonent.domain.model.sellerofrepresenter

class SellerOfRepresenterModel(
    var id: Int = EMPTY_ID,
    var phone: String = "",
    var name: String = "",
    var createDate: String = "",
    var isDisabled: Boolean = false,
) {
    companion object {
        const val EMPTY_ID = 0
    }
}
