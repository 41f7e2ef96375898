/*
 * Registers five TextResource implementations as Koin singletons, each under its own named string
 * qualifier. Because all five are bound to the same TextResource type, a consumer must pass the
 * matching qualifier to get the one it wants.
 */
package ru.obmetra.idabonent.di

import org.koin.core.module.Module
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module

import ru.obmetra.idabonent.domain.contract.resource.TextResource

import ru.obmetra.idabonent.presentation.base.resource.CardTextResource
import ru.obmetra.idabonent.presentation.base.resource.IdentTextResource
import ru.obmetra.idabonent.presentation.base.resource.KeyTextResource
import ru.obmetra.idabonent.presentation.base.resource.NetworkTextResource
import ru.obmetra.idabonent.presentation.base.resource.PartnerSellerTextResource

object ResourceModule {
    /**
     * These constants let consumers look up a resource with the same qualifier used at
     * registration, so the qualifier strings are not repeated.
     */
    val CARD_QUALIFIER: StringQualifier = named("CARD_TEXT")
    val KEY_QUALIFIER: StringQualifier = named("KEY_TEXT")
    val NET_QUALIFIER: StringQualifier = named("NET_TEXT")
    val IDENT_QUALIFIER: StringQualifier = named("IDENT_TEXT")
    val PARTNER_SELLER_QUALIFIER: StringQualifier = named("PARTNER_SELLER_TEXT")


    /**
     * Each call builds a new Module. With single, Koin creates each resource once and then keeps
     * returning that instance.
     */
    fun get(): Module = module {

        single<TextResource>(qualifier = CARD_QUALIFIER) {
            CardTextResource()
        }

        single<TextResource>(qualifier = KEY_QUALIFIER) {
            KeyTextResource()
        }

        single<TextResource>(qualifier = NET_QUALIFIER) {
            NetworkTextResource()
        }

        single<TextResource>(qualifier = IDENT_QUALIFIER) {
            IdentTextResource()
        }

        single<TextResource>(qualifier = PARTNER_SELLER_QUALIFIER) {
            PartnerSellerTextResource()
        }
    }
}
