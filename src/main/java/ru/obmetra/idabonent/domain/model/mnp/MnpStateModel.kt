/*
 * Sealed pair of objects marking MNP as enabled or disabled.
 */
package ru.obmetra.idabonent.domain.model.mnp

sealed class MnpStateModel
{
    object EnableMnp : MnpStateModel()
    object DisableMnp: MnpStateModel()
}
