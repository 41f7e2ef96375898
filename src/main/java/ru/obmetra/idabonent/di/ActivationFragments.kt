/*
 * Adds, inside a Koin module, the fragment definitions for the main, referrer and activation
 * activities, each placed in its activity's scope. Most definitions call a fragment constructor
 * directly with a resource set fetched by get under a ResourceModule qualifier and, for some
 * steps, a boolean flag. Sim and SimSeller share one helper, while KeyActivity builds three of its
 * steps through MapperDefinition instead of constructors. Each fragment class appears at most once
 * in each scope.
 */
package ru.obmetra.idabonent.di

import org.koin.androidx.fragment.dsl.fragment
import org.koin.core.module.Module
import org.koin.dsl.ScopeDSL

import ru.obmetra.idabonent.presentation.feature.activation.activity.esim.EsimActivity
import ru.obmetra.idabonent.presentation.feature.activation.activity.identification.IdentificationActivity
import ru.obmetra.idabonent.presentation.feature.activation.activity.key.KeyActivity
import ru.obmetra.idabonent.presentation.feature.activation.activity.network.NetworkActivity
import ru.obmetra.idabonent.presentation.feature.activation.activity.sellerofrepresenter.SellerOfRepresenterIdentificationActivity
import ru.obmetra.idabonent.presentation.feature.activation.activity.sim.SimActivity
import ru.obmetra.idabonent.presentation.feature.activation.activity.sim_seller.SimSellerActivity
import ru.obmetra.idabonent.presentation.feature.activation.fragment.accept.StepRegistrationAcceptFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.company.StepCompanyFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.description.document.StepPreviewScanDocFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.description.registration.StepDescriptionPhotoDocumentFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.emailorphone.StepEmailOrPhoneFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff.StepTariffFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff_esim.TariffListEsimFragment
import ru.obmetra.idabonent.presentation.feature.main.activity.MainActivity
import ru.obmetra.idabonent.presentation.feature.main.fragment.MainFragment
import ru.obmetra.idabonent.presentation.feature.referrer.activity.ReferrerActivity
import ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrerprogram.ReferrerProgramFragment

// фрагменты, сгруппированные по набору текстовых ресурсов
internal fun Module.activationFragments() {
	// Each fragment is declared in the scope of the activity that hosts it; the activity's
	// fragment factory resolves it from that scope, which decides the resource set it gets.
	scope<MainActivity> {
		fragment {
			// Main gets four resource sets, card, key, net and ident, in the order its constructor
			// takes them; PARTNER_SELLER is the one qualifier left out.
			MainFragment(
				get(ResourceModule.CARD_QUALIFIER),
				get(ResourceModule.KEY_QUALIFIER),
				get(ResourceModule.NET_QUALIFIER),
				get(ResourceModule.IDENT_QUALIFIER),
			)
		}
	}
	scope<ReferrerActivity> {
		// Takes no injected arguments.
		fragment { ReferrerProgramFragment() }
	}

	// The network flow has tariff, accept, scan preview and photo description steps, but no
	// company or email-or-phone step.
	scope<NetworkActivity> {
		fragment { StepTariffFragment(get(ResourceModule.NET_QUALIFIER), false) }
		fragment { StepRegistrationAcceptFragment(get(ResourceModule.NET_QUALIFIER)) }
		fragment { StepPreviewScanDocFragment(get(ResourceModule.NET_QUALIFIER)) }
		fragment { StepDescriptionPhotoDocumentFragment(get(ResourceModule.NET_QUALIFIER)) }
	}

	// Both scopes call the same helper, so any change to it applies to the Sim and SimSeller flows
	// together.
	scope<SimActivity> { cardStepFragments() }
	scope<SimSellerActivity> { cardStepFragments() }

	// Esim has six definitions: the four card steps, with the tariff flag set, plus the Esim
	// tariff list and the email-or-phone step.
	scope<EsimActivity> {
		// Here the flag is true, while StepTariffFragment in the Sim scopes gets false.
		fragment { TariffListEsimFragment(get(ResourceModule.CARD_QUALIFIER), true) }
		// The TARIFF step of the Esim scenario opens the card tariff screen in its Esim form.
		fragment { StepTariffFragment(get(ResourceModule.CARD_QUALIFIER), true) }
		fragment { StepRegistrationAcceptFragment(get(ResourceModule.CARD_QUALIFIER)) }
		fragment { StepEmailOrPhoneFragment(get(ResourceModule.CARD_QUALIFIER), false) }
		fragment { StepPreviewScanDocFragment(get(ResourceModule.CARD_QUALIFIER)) }
		fragment { StepDescriptionPhotoDocumentFragment(get(ResourceModule.CARD_QUALIFIER)) }
	}

	scope<IdentificationActivity> {
		// Identification adds a company step and an email-or-phone step to the accept, scan
		// preview and photo description steps, and has no tariff step.
		fragment { StepRegistrationAcceptFragment(get(ResourceModule.IDENT_QUALIFIER)) }
		fragment { StepCompanyFragment(get(ResourceModule.IDENT_QUALIFIER)) }
		// The flag is true here but false for this fragment in the Esim scope.
		fragment { StepEmailOrPhoneFragment(get(ResourceModule.IDENT_QUALIFIER), true) }
		fragment { StepPreviewScanDocFragment(get(ResourceModule.IDENT_QUALIFIER)) }
		fragment { StepDescriptionPhotoDocumentFragment(get(ResourceModule.IDENT_QUALIFIER)) }
	}

	// Declares the same five steps with the same flag as the IdentificationActivity scope,
	// differing only in the PARTNER_SELLER resource set.
	scope<SellerOfRepresenterIdentificationActivity> {
		fragment { StepRegistrationAcceptFragment(get(ResourceModule.PARTNER_SELLER_QUALIFIER)) }
		fragment { StepCompanyFragment(get(ResourceModule.PARTNER_SELLER_QUALIFIER)) }
		fragment { StepEmailOrPhoneFragment(get(ResourceModule.PARTNER_SELLER_QUALIFIER), true) }
		fragment { StepPreviewScanDocFragment(get(ResourceModule.PARTNER_SELLER_QUALIFIER)) }
		fragment { StepDescriptionPhotoDocumentFragment(get(ResourceModule.PARTNER_SELLER_QUALIFIER)) }
	}

	scope<KeyActivity> {
		// Only the tariff step is built by its constructor in this scope; the other three come
		// from MapperDefinition.
		fragment { StepTariffFragment(get(ResourceModule.KEY_QUALIFIER), false) }
		// MapperDefinition ids 1 to 3 build these steps with the KEY resources.
		fragment { MapperDefinition(1)(this, it) as StepRegistrationAcceptFragment }
		fragment { MapperDefinition(2)(this, it) as StepPreviewScanDocFragment }
		fragment { MapperDefinition(3)(this, it) as StepDescriptionPhotoDocumentFragment }
	}
}

// The Sim and SimSeller flows show the same card steps.
private fun ScopeDSL.cardStepFragments() {
	// As an extension on ScopeDSL, these four definitions are added anew to whichever scope block
	// calls it.
	fragment { StepTariffFragment(get(ResourceModule.CARD_QUALIFIER), false) }
	fragment { StepRegistrationAcceptFragment(get(ResourceModule.CARD_QUALIFIER)) }
	fragment { StepPreviewScanDocFragment(get(ResourceModule.CARD_QUALIFIER)) }
	fragment { StepDescriptionPhotoDocumentFragment(get(ResourceModule.CARD_QUALIFIER)) }
}
