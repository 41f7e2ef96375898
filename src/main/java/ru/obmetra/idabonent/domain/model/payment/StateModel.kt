/*
 * Three singleton states, Inactive, Active and UnderDevelopment, with fixed ids 0, 1 and 2.
 */
package ru.obmetra.idabonent.domain.model.payment

sealed class StateModel(val id: Int){
    object Inactive: StateModel(0)
    object Active: StateModel(1)
    object UnderDevelopment: StateModel(2)

    companion object{
        fun getState(id: Int): StateModel{
            // Matches ids 1 and 2; any other id, such as 0 or 7, becomes Inactive.
            return when(id){
                Active.id-> Active
                UnderDevelopment.id-> UnderDevelopment
                else -> Inactive
            }
        }
    }
}
