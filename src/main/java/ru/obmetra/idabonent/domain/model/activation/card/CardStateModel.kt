/*
 * Lists the card activation states, each tied to a numeric id, and turns an id back into a state
 * through valueBy.
 */
package ru.obmetra.idabonent.domain.model.activation.card

enum class CardStateModel(var id: Int){
    STATE_NEW(0),
    STATE_SIM_ID(1),
    STATE_PHONE(2),
    STATE_SELECT_TARIFF(3),
    STATE_FRONT_PHOTO(4),
    STATE_PASSPORT(5),
    STATE_PASSPORT_ADDRESS(6),
    STATE_PAYMENT(10),
    STATE_COMPLETE(11),
    STATE_CONFIRMED(12),
    STATE_DECLINE(22),
    STATE_DOCS_PREPARING(30),
    STATE_DOCS_SUCCESS(40),
    STATE_REQUIRED_EXTRA_INFO(50),
    /**
     * This state is declared out of numeric order, between 50 and 60, so declaration order and
     * ordinal do not follow id; compare states by id.
     */
    STATE_DECLINE_PHOTO(137),
    STATE_SIGNATURE(60),
    STATE_NEED_DATA_FOR_SMEV_FIND_USER(70),
    STATE_WAITING_FIND_USER_IN_SMEV(80),
    STATE_SMEV_FIND_USER_FAILED(90),
    STATE_NEED_IMEI(100),
    STATE_NEED_VIDEO_RECORD(120),
    ;
    companion object {
        // Returns the state with the given id, or null if there is none
        fun valueBy(id: Int): CardStateModel? {
            // Scans every state in turn and returns the first whose id matches. Ids are distinct,
            // so at most one can match: valueBy(137) gives STATE_DECLINE_PHOTO, and valueBy(7)
            // gives null.
            CardStateModel.values().forEach { cardStateModel ->
                if (cardStateModel.id == id) {
                    return cardStateModel
                }
            }

            return null
        }
    }
}
