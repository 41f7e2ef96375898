/*
 * Orders main feature buttons by the position stored for each view id in the fragment's
 * initialOrderMap; ids missing from the map get Int.MAX_VALUE and sort last.
 */
package ru.obmetra.idabonent.presentation.feature.main.fragment

import kotlin.comparisons.compareValues

import ru.obmetra.idabonent.presentation.feature.main.view.MainFeatureButtonView

private class MainFragmentInitialOrderComparator(
    private val fragment: MainFragment
) : Comparator<MainFeatureButtonView> {

    override fun compare(o1: MainFeatureButtonView, o2: MainFeatureButtonView): Int {
        val first = fragment.initialOrderMap[o1.id] ?: Int.MAX_VALUE
        val second = fragment.initialOrderMap[o2.id] ?: Int.MAX_VALUE
        return compareValues(first, second)
    }
}
