/*
 * Supplies the fragment's host activity on demand through requireActivity, which throws if the
 * fragment is not attached.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.code

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class FragmentActivityProvider(
    private val fragment: Fragment
) : () -> FragmentActivity {
    override fun invoke(): FragmentActivity {
        return fragment.requireActivity()
    }
}
