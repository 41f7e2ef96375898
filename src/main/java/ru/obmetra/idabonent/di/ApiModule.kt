package ru.obmetra.idabonent.di

import android.content.Context
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import okhttp3.CertificatePinner
import org.koin.core.qualifier.named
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
import ru.obmetra.idabonent.data.ws.interceptor.IdWorldRequestInterceptor

@ExperimentalCoroutinesApi
@FlowPreview
object ApiModule {
    fun get() = module {
        // Built from whichever unqualified Retrofit Koin resolves. Each service proxy is created
        // once and shared.
        single { get<Retrofit>().create(CommonApi::class.java) }
        single { get<Retrofit>().create(ServiceApi::class.java) }
        single { get<Retrofit>().create(SimApi::class.java) }
        single { get<Retrofit>().create(TrackerApi::class.java) }

        single {
            val context = get<Context>()
            ClientModule.buildService(
                context = context,
                baseUrl = "https://api.service.example",
                interceptor = IdWorldRequestInterceptor(appContext = context),
                pinner = null
            )
        }

        single<SessionApi> {
            get<Retrofit>().create(SessionApi::class.java)
        }

        // Scoped definitions live as long as a "session" scope instance. Every scope instance gets
        // its own API objects, and closing the scope drops them.
        scope(named("session")) {
            scoped<BalanceApi> {
                get<Retrofit>().create(BalanceApi::class.java)
            }

            scoped<SellerApi> {
                get<Retrofit>().create(SellerApi::class.java)
            }

            scoped<MnpApi> {
                get<Retrofit>().create(MnpApi::class.java)
            }

            scoped<AccountApi> {
                get<Retrofit>().create(AccountApi::class.java)
            }

            scoped<SupportApi> {
                get<Retrofit>().create(SupportApi::class.java)
            }

            scoped<FaqApi> {
                get<Retrofit>().create(FaqApi::class.java)
            }

            scoped<RepresenterApi> {
                get<Retrofit>().create(RepresenterApi::class.java)
            }
        }

        single<RepresenterApi> {
            get<Retrofit>().create(RepresenterApi::class.java)
        }

        // Separate scope, so these instances are never shared with those in the "session" scope.
        scope(named("nosession")) {
            scoped<RepresenterApi> {
                get<Retrofit>().create(RepresenterApi::class.java)
            }

            scoped<BalanceApi> {
                get<Retrofit>().create(BalanceApi::class.java)
            }
        }

        single {
            val context = get<Context>()
            ClientModule.buildService(
                context = context,
                baseUrl = "https://api.service.example",
                interceptor = IdWorldRequestInterceptor(appContext = context),
                pinner = CertificatePinner.Builder()
                    .add(
                        "*.service.example",
                        "sha256/qw5CLSytoBapwKPbko7tl4vIy1eyq2olYtHLYEWCa6U="
                    )
                    .build()
            )
        }

        single<ReferrerApi> {
            get<Retrofit>().create(ReferrerApi::class.java)
        }

        // Uses the Retrofit registered under the same qualifier, so these requests never go
        // through the unqualified client.
        single<DaDataApi>(ClientModule.DADATA_QUALIFIER) {
            get<Retrofit>(ClientModule.DADATA_QUALIFIER).create(DaDataApi::class.java)
        }
    }
}
