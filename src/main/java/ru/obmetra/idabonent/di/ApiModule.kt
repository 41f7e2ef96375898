/*
 * Koin module that turns Retrofit service interfaces into injectable objects. Each definition
 * calls create on a Retrofit taken from the container, which returns a proxy whose calls become
 * HTTP requests. Common services are app-wide singletons, while feature services are scoped to the
 * activity that uses them. RepresenterApi and BalanceApi are defined in several places, so the
 * instance a caller gets depends on where it resolves from. Only DaDataApi uses a differently
 * qualified Retrofit.
 */
package ru.obmetra.idabonent.di

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import org.koin.dsl.module
import retrofit2.Retrofit
import ru.obmetra.idabonent.data.ws.api.AccountApi
import ru.obmetra.idabonent.data.ws.api.BalanceApi
import ru.obmetra.idabonent.data.ws.api.CommonApi
import ru.obmetra.idabonent.data.ws.api.DaDataApi
import ru.obmetra.idabonent.data.ws.api.FaqApi
import ru.obmetra.idabonent.data.ws.api.MnpApi
import ru.obmetra.idabonent.data.ws.api.ReferrerApi
import ru.obmetra.idabonent.data.ws.api.RepresenterApi
import ru.obmetra.idabonent.data.ws.api.SellerApi
import ru.obmetra.idabonent.data.ws.api.ServiceApi
import ru.obmetra.idabonent.data.ws.api.SessionApi
import ru.obmetra.idabonent.data.ws.api.SimApi
import ru.obmetra.idabonent.data.ws.api.SupportApi
import ru.obmetra.idabonent.data.ws.api.TrackerApi
import ru.obmetra.idabonent.presentation.feature.activation.activity.sim_seller.SimSellerActivity
import ru.obmetra.idabonent.presentation.feature.balance.activity.BalanceActivity
import ru.obmetra.idabonent.presentation.feature.mnp.activity.MnpActivity
import ru.obmetra.idabonent.presentation.feature.referrer.activity.ReferrerActivity
import ru.obmetra.idabonent.presentation.feature.salepoint.activity.SalePointActivity
import ru.obmetra.idabonent.presentation.feature.support.activity.SelectSupportActivity

@ExperimentalCoroutinesApi
@FlowPreview
object ApiModule {
    fun get() = module {
        // Built lazily on the first get and then reused. It needs a Retrofit definition in a
        // loaded module, or resolution fails.
        single { get<Retrofit>().create(CommonApi::class.java) }
        single { get<Retrofit>().create(ServiceApi::class.java) }
        single { get<Retrofit>().create(SimApi::class.java) }
        single { get<Retrofit>().create(TrackerApi::class.java) }

        // The explicit type matches the created type, so this resolves the same way as the
        // unqualified singles above.
        single<SessionApi> {
            get<Retrofit>().create(SessionApi::class.java)
        }

        // Scoped definitions live as long as the scope of the activity named by the type. Every
        // scope instance gets its own API objects, and closing the scope drops them.
        scope<BalanceActivity> {
            scoped<BalanceApi> {
                get<Retrofit>().create(BalanceApi::class.java)
            }
        }

        scope<SimSellerActivity> {
            scoped<SellerApi> {
                get<Retrofit>().create(SellerApi::class.java)
            }
        }

        scope<MnpActivity> {
            scoped<MnpApi> {
                get<Retrofit>().create(MnpApi::class.java)
            }
        }

        scope<SelectSupportActivity> {
            scoped<AccountApi> {
                get<Retrofit>().create(AccountApi::class.java)
            }

            scoped<SupportApi> {
                get<Retrofit>().create(SupportApi::class.java)
            }

            scoped<FaqApi> {
                get<Retrofit>().create(FaqApi::class.java)
            }

            // Resolving from a SelectSupportActivity scope finds this scoped copy before the root
            // singleton below, and other callers get the singleton.
            scoped<RepresenterApi> {
                get<Retrofit>().create(RepresenterApi::class.java)
            }
        }

        single<RepresenterApi> {
            get<Retrofit>().create(RepresenterApi::class.java)
        }

        // Separate scopes, so these instances are never shared with those of the other scopes.
        scope<SalePointActivity> {
            scoped<RepresenterApi> {
                get<Retrofit>().create(RepresenterApi::class.java)
            }
        }

        scope<ReferrerActivity> {
            // Same type as the BalanceActivity scope binds, but each activity scope gets a
            // different instance.
            scoped<BalanceApi> {
                get<Retrofit>().create(BalanceApi::class.java)
            }
        }

        single<ReferrerApi> {
            get<Retrofit>().create(ReferrerApi::class.java)
        }

        // Uses the Retrofit registered under the DADATA qualifier, so these requests never go
        // through the unqualified client.
        single<DaDataApi> {
            // If no Retrofit is registered under that qualifier, resolution fails on first use and
            // does not fall back to the unqualified one.
            get<Retrofit>(ClientModule.DADATA_QUALIFIER).create(DaDataApi::class.java)
        }
    }
}
