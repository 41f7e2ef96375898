/*
 * Defines the two data-free inputs that the registration-accept screen sends into its MVI flow.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.accept.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseAction

sealed class RegistrationAcceptAction : DtkBaseAction {
    internal object GetDataRegistrationAction : RegistrationAcceptAction()
    internal object CheckAuthorization : RegistrationAcceptAction()
}
