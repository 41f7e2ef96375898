/*
 * Supplies ReferrerIdentificationViewModel to the fragment's lazy delegate.
 */
package ru.obmetra.idabonent.presentation.feature.referrer.fragment.referreridentification

import androidx.fragment.app.DialogFragment
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity

/**
 * Экземпляр [ReferrerIdentificationViewModel] от скоупа активити.
 */
internal class ReferrerIdentificationViewModelInitializer(private val fragment: DialogFragment) :
    () -> ReferrerIdentificationViewModel {

    override fun invoke(): ReferrerIdentificationViewModel {
        // Fails if the fragment is detached or its activity is not a BaseActivity; the instance
        // comes from that activity's scope.
        return (fragment.requireActivity() as BaseActivity).scope.get()
    }
}
