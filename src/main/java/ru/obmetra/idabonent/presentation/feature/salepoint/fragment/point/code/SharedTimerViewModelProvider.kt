/*
 * Resolves SharedTimerViewModel through Koin into the ViewModelStore of whatever owner
 * ownerProducer returns, so passing the activity shares one instance among its fragments. Creation
 * extras fall back to the fragment's defaults when no producer is given, and dependencies come
 * from the fragment's Koin scope.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.code

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

import ru.obmetra.idabonent.presentation.feature.authorization.fragment.sharedtimer.SharedTimerViewModel

class SharedTimerViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?
) : () -> SharedTimerViewModel {
    override fun invoke(): SharedTimerViewModel {
        // The owner is produced at call time, not at construction, so a lazy caller need not be
        // attached until first use.
        val owner = ownerProducer()
        return resolveViewModel(
            SharedTimerViewModel::class,
            owner.viewModelStore,
            extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
            qualifier = qualifier,
            scope = fragment.getKoinScope(),
            parameters = parameters
        )
    }
}
