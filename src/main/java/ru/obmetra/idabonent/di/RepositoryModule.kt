/*
 * Registers repositories and sockets with Koin in two layers: root singletons shared across the
 * app, and per-activity scopes whose instances are cached per open scope and released when that
 * scope closes. Only SellerOfRepresenterRepositoryImpl is constructed inline here; every other
 * body arrives as a ready-made definition. A lookup made from inside an activity scope checks that
 * scope's bindings first and falls back to the root. This lets a scope replace a root type for its
 * own screens.
 */
package ru.obmetra.idabonent.di

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview

import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

import ru.obmetra.idabonent.data.repository.SellerOfRepresenterRepositoryImpl
import ru.obmetra.idabonent.data.ws.socket.SocketProvider
import ru.obmetra.idabonent.data.ws.socket.chat.IChatSocket
import ru.obmetra.idabonent.data.ws.socket.step.IStepSocket
import ru.obmetra.idabonent.domain.contract.repository.AccountRepository
import ru.obmetra.idabonent.domain.contract.repository.BalanceRepository
import ru.obmetra.idabonent.domain.contract.repository.CardRepository
import ru.obmetra.idabonent.domain.contract.repository.CommonRepository
import ru.obmetra.idabonent.domain.contract.repository.FaqRepository
import ru.obmetra.idabonent.domain.contract.repository.MnpRepository
import ru.obmetra.idabonent.domain.contract.repository.ReferrerRepository
import ru.obmetra.idabonent.domain.contract.repository.SalePointRepository
import ru.obmetra.idabonent.domain.contract.repository.SearchAddressRepository
import ru.obmetra.idabonent.domain.contract.repository.SellerOfRepresenterRepository
import ru.obmetra.idabonent.domain.contract.repository.ServiceRepository
import ru.obmetra.idabonent.domain.contract.repository.SessionRepository
import ru.obmetra.idabonent.domain.contract.repository.SupportRepository
import ru.obmetra.idabonent.domain.contract.repository.TrackerRepository
import ru.obmetra.idabonent.domain.contract.repository.UserRepository
import ru.obmetra.idabonent.presentation.feature.activation.activity.esim.EsimActivity
import ru.obmetra.idabonent.presentation.feature.activation.activity.identification.IdentificationActivity
import ru.obmetra.idabonent.presentation.feature.activation.activity.key.KeyActivity
import ru.obmetra.idabonent.presentation.feature.activation.activity.network.NetworkActivity
import ru.obmetra.idabonent.presentation.feature.activation.activity.sellerofrepresenter.SellerOfRepresenterIdentificationActivity
import ru.obmetra.idabonent.presentation.feature.activation.activity.sim.SimActivity
import ru.obmetra.idabonent.presentation.feature.activation.activity.sim_seller.SimSellerActivity
import ru.obmetra.idabonent.presentation.feature.balance.activity.BalanceActivity
import ru.obmetra.idabonent.presentation.feature.mnp.activity.MnpActivity
import ru.obmetra.idabonent.presentation.feature.referrer.activity.ReferrerActivity
import ru.obmetra.idabonent.presentation.feature.salepoint.activity.SalePointActivity
import ru.obmetra.idabonent.presentation.feature.sellerofrepresenter.activity.SellersOfRepresenterActivity
import ru.obmetra.idabonent.presentation.feature.support.activity.SelectSupportActivity

object RepositoryModule {

	/**
	 * Both qualify CardRepository singletons. An unqualified get<CardRepository>() resolved from
	 * the root finds neither, so callers outside the scopes that bind CardRepository must pass one
	 * of these qualifiers.
	 */
	val SERVICE_QUALIFIER = named("SERVICE")
	val CARD_QUALIFIER = named("CARD")

	/**
	 * The repositories are built by the numbered bodies of [RepositoryDefinition]
	 * and the definitions of ModuleDefinitions.kt.
	 */
	@ExperimentalCoroutinesApi
	@FlowPreview
	fun get(): Module = module {
		// Root singles are created lazily on the first get() and then shared by every scope, since
		// scope lookups fall back to the root.
		single<SessionRepository>(definition = RepositoryDefinition(14).definition())
		single<UserRepository>(definition = RepositoryDefinition(6).definition())
		single<TrackerRepository>(definition = RepositoryDefinition(18).definition())
		single<CommonRepository>(definition = RepositoryDefinition(22).definition())
		single<SearchAddressRepository>(definition = RepositoryDefinition(23).definition())
		// The same type is declared twice here, so only the distinct qualifiers keep the two
		// definitions apart.
		single<CardRepository>(CARD_QUALIFIER, definition = RepositoryDefinition(24).definition())
		single<CardRepository>(SERVICE_QUALIFIER, definition = RepositoryDefinition(26).definition())
		single<SocketProvider>(definition = RepositoryDefinition(27).definition())
		single<ReferrerRepository>(definition = RepositoryDefinition(28).definition())

		// BalanceRepository is bound again under ReferrerActivity with another body, so which
		// instance a screen receives depends on the scope that resolves it.
		scope<BalanceActivity> {
			scoped<BalanceRepository>(definition = RepositoryDefinition(29).definition())
		}
		scope<MnpActivity> {
			scoped<MnpRepository>(definition = RepositoryDefinition(25).definition())
		}
		scope<SimActivity> {
			// IStepSocket has no root binding and a separate body in each activation scope, so
			// resolving it outside these scopes fails.
			scoped<IStepSocket>(definition = stepSocketDefinition)
		}
		scope<SelectSupportActivity> {
			// Unlike its scoped neighbours, this is a factory: every get<IChatSocket>() in this
			// scope builds a new socket instead of reusing one.
			factory<IChatSocket>(definition = chatSocketDefinition)
			scoped<AccountRepository>(definition = accountRepositoryDefinition)
			scoped<SupportRepository>(definition = supportRepositoryDefinition)
			scoped<FaqRepository>(definition = faqRepositoryDefinition)
			// This overrides the root UserRepository only for lookups made from this scope;
			// everywhere else the root single declared above still applies.
			scoped<UserRepository>(definition = representerRepositoryDefinition)
		}
		scope<SimSellerActivity> {
			scoped<IStepSocket>(definition = secondStepSocketDefinition)
			// This is the same override pattern as in SelectSupportActivity, but with its own
			// body, so the two activities get different UserRepository instances.
			scoped<UserRepository>(definition = RepositoryDefinition(4).definition())
		}
		scope<EsimActivity> {
			scoped<IStepSocket>(definition = RepositoryDefinition(5).definition())
			// This unqualified CardRepository does not clash with the qualified root singles.
			// Inside this scope, a plain get<CardRepository>() finds it, while CARD_QUALIFIER or
			// SERVICE_QUALIFIER still reach the root ones.
			scoped<CardRepository>(definition = RepositoryDefinition(7).definition())
		}
		scope<KeyActivity> {
			scoped<IStepSocket>(definition = RepositoryDefinition(8).definition())
			// ServiceRepository exists only inside these activation scopes, never at the root, so
			// it cannot be resolved from anywhere else.
			scoped<ServiceRepository>(definition = RepositoryDefinition(9).definition())
		}
		scope<NetworkActivity> {
			scoped<IStepSocket>(definition = RepositoryDefinition(10).definition())
			scoped<ServiceRepository>(definition = RepositoryDefinition(11).definition())
		}
		// This scope binds three types, each with its own body. They are not shared with the
		// similar SellerOfRepresenterIdentificationActivity scope, even where the types match.
		scope<IdentificationActivity> {
			scoped<IStepSocket>(definition = RepositoryDefinition(12).definition())
			scoped<CardRepository>(definition = RepositoryDefinition(13).definition())
			scoped<ServiceRepository>(definition = RepositoryDefinition(15).definition())
		}
		scope<SellerOfRepresenterIdentificationActivity> {
			scoped<IStepSocket>(definition = RepositoryDefinition(16).definition())
			scoped<CardRepository>(definition = RepositoryDefinition(17).definition())
			scoped<ServiceRepository>(definition = RepositoryDefinition(19).definition())
		}
		scope<SalePointActivity> {
			scoped<SalePointRepository>(definition = RepositoryDefinition(20).definition())
		}
		scope<ReferrerActivity> {
			scoped<BalanceRepository>(definition = RepositoryDefinition(21).definition())
		}
		scope<SellersOfRepresenterActivity> {
			// Both get() calls are resolved by the constructor's parameter types, searched in this
			// scope first and then in the root singles.
			scoped<SellerOfRepresenterRepository> { SellerOfRepresenterRepositoryImpl(get(), get()) }
		}
	}

}
