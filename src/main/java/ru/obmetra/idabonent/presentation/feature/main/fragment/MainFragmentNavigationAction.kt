/*
 * Maps a classId to one action on the main fragment, so it can be handed out as a plain () -> Unit
 * callback. Most ids navigate through navigateSafe, resetting any activation argument to null.
 * Others clear the fragment's dialog field and then dispatch an update or signal a retry, show a
 * denial message, or show the referrer identification check.
 */
package ru.obmetra.idabonent.presentation.feature.main.fragment

import androidx.navigation.fragment.findNavController

import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.feature.referrer.fragment.referreridentification.showCheckReferrerIdentification
import ru.obmetra.idabonent.presentation.utils.extensions.navigateSafe
import ru.obmetra.idabonent.presentation.utils.extensions.showInformDialog

internal class MainFragmentNavigationAction(
    private val fragment: MainFragment,
    private val classId: Int
) : () -> Unit {

    override fun invoke() {
        // Any id not listed, including negatives, falls through to the SIM seller activation at
        // the end.
        when (classId) {
            // setActivation(null) starts each activation flow without an existing activation.
            0 -> fragment.findNavController().navigateSafe(
                MainFragmentDirections.actionMainFragmentToIdentification().apply { setActivation(null) }
            )

            1 -> fragment.findNavController().navigateSafe(
                MainFragmentDirections.actionMainToActivationEsim().apply { setActivation(null) }
            )

            2 -> fragment.showInformDialog(R.string.replenish_denied)
            3 -> {
                // Both this case and case 10 drop the fragment's dialog reference before acting.
                fragment.dialog = null
                fragment.dispatchUpdateActions()
            }

            4 -> {
                fragment.showCheckReferrerIdentification()
            }
            5 -> fragment.findNavController().navigateSafe(
                MainFragmentDirections.actionMainToActivationSim().apply {
                    setActivation(null)
                    // This entry is marked as not coming from SIM actualization.
                    setIsIntentFromActualizationSim(false)
                }
            )
            6 -> fragment.findNavController().navigateSafe(
                MainFragmentDirections.actionMainToActivationNetwork().apply { setActivation(null) }
            )
            7 -> fragment.findNavController().navigateSafe(
                MainFragmentDirections.actionMainToActivationKey().apply { setActivation(null) }
            )

            // Cases 8 and 9 open the same support screen and differ only in the isFromPush flag.
            8 -> fragment.findNavController().navigateSafe(
                MainFragmentDirections.actionMainToSupport().apply { setIsFromPush(false) }
            )
            9 -> fragment.findNavController().navigateSafe(
                MainFragmentDirections.actionMainToSupport().apply { setIsFromPush(true) }
            )

            10 -> {
                fragment.dialog = null
                // trySend does not suspend; if the channel cannot accept the value, the failure
                // result is ignored and no retry is signaled.
                fragment.retryChannel.trySend(true)
            }
            11 -> fragment.findNavController().navigateSafe(
                MainFragmentDirections.actionMainToSellersOfRepresenter()
            )
            12 -> fragment.findNavController().navigateSafe(
                MainFragmentDirections.actionMainToSalePoint()
            )

            else -> fragment.findNavController().navigateSafe(
                MainFragmentDirections.actionMainToActivationSimSeller().apply { setActivation(null) }
            )
        }
    }
}
