/*
 * Pairs a numeric id with a name; zero serves as the empty id.
 */
package ru.obmetra.idabonent.domain.model.user

class RepresenterModel(
    val id: Int,
    val name: String
) {

    companion object {
        const val EMPTY_ID = 0
    }
}
