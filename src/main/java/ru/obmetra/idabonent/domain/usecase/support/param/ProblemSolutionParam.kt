/*
 * Holds a user's answer on a support problem, which defaults to no response, plus an optional
 * evaluation.
 */
package ru.obmetra.idabonent.domain.usecase.support.param

data class ProblemSolutionParam(
    var userProblemState: UserProblemState = UserProblemState.NO_RESPONSE,
    var evaluation: Int? = null
) {
    enum class UserProblemState(var id: Int) {
        NO_RESPONSE(10), YES(20), NO(30);

        companion object {
            /**
             * Scans the states in declared order; an id that matches none, such as 15, yields
             * null.
             */
            fun valueBy(id: Int): UserProblemState? {
                for (item in values()) {
                    if (item.id == id) return item
                }
                return null
            }
        }
    }
}
