/*
 * Sealed change type whose one member carries a loaded name and count.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.finish.flow

sealed class PointFinishChange {

    class GetCountAndNameChange(
        val name: String,
        val count: Int
    ) : PointFinishChange()

}
