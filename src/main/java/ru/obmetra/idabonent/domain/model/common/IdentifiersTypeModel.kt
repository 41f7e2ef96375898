/*
 * Maps string ids to identifier type constants and back.
 */
package ru.obmetra.idabonent.domain.model.common

enum class IdentifiersTypeModel(val id: String) {
    AGREEMENT("userAgreement"),
    TITLE_AGREEMENT("userAgreementHeader"),
    CONTRACT("contract"),
    OPTIONS("contractOptions"),
    OPTIONS_TEXT("contractOptionsText"),
    OFFER("offer"),
    UNKNOWN("unknown");
    companion object {
        /**
         * valueBy("offer") gives OFFER, while an unmatched id gives null rather than UNKNOWN.
         */
        fun valueBy(id: String) = values().find { it.id == id }
    }
}
