/*
 * Results the reducer turns into view state: loading started, step completed, or an error carrying
 * its message.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.goskey_prepare_docs.flow

internal sealed class GosKeyPrepareDocsChange {
    object LoadingChange : GosKeyPrepareDocsChange()
    data class ErrorChange(val message: String) : GosKeyPrepareDocsChange()
    object CompletedStepChange : GosKeyPrepareDocsChange()
}
