/*
 * Lists the service activation states, each tied to a numeric id, and turns an id back into a
 * state through valueBy.
 */
package ru.obmetra.idabonent.domain.model.activation.service

enum class ServiceStateModel(var id: Int) {
    STATE_NEW(0),
    STATE_COMPANY_UPDATE(5),
    STATE_PHONE_UPDATE(10),
    STATE_PHONE_CONFIRMED(20),
    STATE_DISTRIBUTOR_CONFIRMED(25),
    STATE_TARIFF(30),
    STATE_PHOTO(40),
    STATE_PASSPORT(50),
    STATE_PASSPORT_ADDRESS(60),
    STATE_PAYMENT(65),
    STATE_COMPLETE(70),
    STATE_CONFIRMED(80),
    STATE_DECLINE(90),

    STATE_SIGNATURE(100),
    ;


    companion object {
        // Returns the state with the given id, or null if there is none
        fun valueBy(id: Int): ServiceStateModel? {
            // Scans every state and returns the first id match. Ids rise with declaration order,
            // in gaps of 5 or 10, so valueBy(15) returns null.
            ServiceStateModel.values().forEach { serviceStateModel ->
                if (serviceStateModel.id == id) {
                    return serviceStateModel
                }
            }

            return null
        }
    }
}
