/*
 * Runs the click action for one of two screens, choosing by kind and then by flag. For kind 0, a
 * true flag dispatches a logout action to the support screen's view model. A false flag launches
 * phone authorization through that fragment's launcherAuth, passing the host activity's Koin scope
 * id and name. For any other kind, a true flag starts ReferrerActivity. A false flag gets or
 * creates a "ReferrerActivity" Koin scope and launches referrer phone authorization through
 * launcherAuthReferrer.
 */
package ru.obmetra.idabonent.presentation.feature.support.fragment.select

import android.content.Intent
import androidx.fragment.app.Fragment
import org.koin.android.ext.android.getKoin
import org.koin.core.component.getScopeId
import org.koin.core.component.getScopeName
import org.koin.core.qualifier.TypeQualifier
import ru.obmetra.idabonent.domain.model.user.UserAuthPhoneTypeModel
import ru.obmetra.idabonent.domain.model.user.UserAuthTypeModel
import ru.obmetra.idabonent.presentation.feature.authorization.activity.AuthorizationActivity
import ru.obmetra.idabonent.presentation.feature.referrer.activity.ReferrerActivity
import ru.obmetra.idabonent.presentation.feature.referrer.fragment.referreridentification.ReferrerIdentificationFragment
import ru.obmetra.idabonent.presentation.feature.support.fragment.select.flow.SelectSupportAction

/**
 * Kind 0 acts on a [SelectSupportFragment], any other kind on a [ReferrerIdentificationFragment].
 */
class SelectSupportCallback(
    private val flag: Boolean,
    private val fragment: Fragment,
    private val kind: Int,
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            // The cast throws ClassCastException if kind 0 is paired with a fragment of another
            // type, so callers must match kind to the fragment they pass.
            0 -> {
                (fragment as SelectSupportFragment).run {
                    if (flag) { viewModel.dispatch(SelectSupportAction.LogoutAuthAction) } else {
                        // When the authorization screen returns, with any result, the fragment's
                        // launcherAuth callback dispatches GetStateAuthAction, so the screen
                        // refreshes its auth state.
                        launcherAuth.launch(
                            AuthorizationActivity.intentForResult(
                                requireContext(),
                                this.requireActivity().getScopeId(),
                                this.requireActivity().getScopeName().value,
                                UserAuthTypeModel.PHONE,
                            ),
                        )
                    }
                }
            }
            else -> {
                (fragment as ReferrerIdentificationFragment).run {
                    if (flag) { startActivity(Intent(requireContext(), ReferrerActivity::class.java)) } else {
                        val koin = this.getKoin()
                        val qualifier = TypeQualifier(ReferrerActivity::class)
                        // Looking the scope up by its fixed id first means repeated clicks reuse
                        // one scope rather than creating a second scope with the same id.
                        val scope = koin.getScopeOrNull("ReferrerActivity")
                            ?: koin.createScope("ReferrerActivity", qualifier)
                        // Unlike the kind 0 path, this passes the looked-up scope's id and
                        // qualifier value and adds UserAuthPhoneTypeModel.REFERRER.
                        launcherAuthReferrer.launch(
                            AuthorizationActivity.intentForResult(
                                requireContext(),
                                scope.id,
                                scope.scopeQualifier.value,
                                UserAuthTypeModel.PHONE,
                                UserAuthPhoneTypeModel.REFERRER,
                            ),
                        )
                    }
                }
            }
        }
    }

}
