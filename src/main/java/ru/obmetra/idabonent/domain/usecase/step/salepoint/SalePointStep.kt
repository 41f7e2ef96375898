/*
 * Steps that SalePointScenario can return. NONE marks a list or detail output that chose no
 * action.
 */
package ru.obmetra.idabonent.domain.usecase.step.salepoint

import ru.obmetra.idabonent.domain.contract.usecase.Step

enum class SalePointStep : Step {
    NONE,

    POINT_LIST,
    POINT_DETAIL,

    POINT_VERIFICATION,
    POINT_ADD,
    POINT_SCHEDULE,

    POINT_SCAN,
    POINT_SHIPMENT,
    POINT_PHOTO_REPORT,

    POINT_PHOTO_REPORT_LIST,
    POINT_REMAINING_SIM,
    POINT_FINISH
}
