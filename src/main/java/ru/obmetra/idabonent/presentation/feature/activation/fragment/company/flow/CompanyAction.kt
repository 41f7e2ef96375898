/*
 * The closed set of inputs for the company step; each one is a DtkBaseAction that the MVI layer
 * dispatches.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.company.flow

import android.location.Location
import ru.lordatix.lib.architecture.mvi.DtkBaseAction
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

sealed class CompanyAction : DtkBaseAction {

    object LoadCompanyAction : CompanyAction()

    /**
     * Carries the chosen company id along with an IP address string and an Android Location.
     */
    data class SendSelectCompanyAction(
        val idCompany: String,
        val ipAddress: String,
        val location: Location
    ) : CompanyAction()

    data class SendCompleteStepCompanyAction(val model: ActivationModel) : CompanyAction()
}
