/*
 * Fetches PointVerifiedViewModel from the host activity's scope; the host must be a BaseActivity
 * or the cast throws, and it must be attached.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.code

import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment

class PointVerifiedViewModelProvider(
    private val viewModelFragment: BaseFragment
) : () -> PointVerifiedViewModel {

    override fun invoke(): PointVerifiedViewModel {
        return (viewModelFragment.requireActivity() as BaseActivity).scope.get<PointVerifiedViewModel>()
    }
}
