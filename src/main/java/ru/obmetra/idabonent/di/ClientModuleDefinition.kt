package ru.obmetra.idabonent.di

import org.koin.androidx.fragment.dsl.fragment
import org.koin.core.module.Module

import ru.obmetra.idabonent.presentation.feature.activation.fragment.accept.StepRegistrationAcceptFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.company.StepCompanyFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.description.document.StepPreviewScanDocFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.description.registration.StepDescriptionPhotoDocumentFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.emailorphone.StepEmailOrPhoneFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff.StepTariffFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff_esim.TariffListEsimFragment
import ru.obmetra.idabonent.presentation.feature.main.fragment.MainFragment
import ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrerprogram.ReferrerProgramFragment

// фрагменты, сгруппированные по набору текстовых ресурсов
internal fun Module.activationFragments() {
	// MainFragment sits outside every scope, so it resolves from the root and gets all four
	// resource sets at once.
	fragment {
		MainFragment(
			get(ResourceModule.CARD_QUALIFIER),
			get(ResourceModule.KEY_QUALIFIER),
			get(ResourceModule.NET_QUALIFIER),
			get(ResourceModule.IDENT_QUALIFIER),
		)
	}
	fragment { ReferrerProgramFragment() }

	// The same fragment classes are declared again in each scope. The scope a fragment is resolved
	// from decides which resource set it gets.
	scope(ResourceModule.NET_QUALIFIER) {
		fragment { StepTariffFragment(get(ResourceModule.NET_QUALIFIER), false) }
		fragment { StepRegistrationAcceptFragment(get(ResourceModule.NET_QUALIFIER)) }
		fragment { StepPreviewScanDocFragment(get(ResourceModule.NET_QUALIFIER)) }
		fragment { StepDescriptionPhotoDocumentFragment(get(ResourceModule.NET_QUALIFIER)) }
	}

	scope(ResourceModule.CARD_QUALIFIER) {
		fragment { StepTariffFragment(get(ResourceModule.CARD_QUALIFIER), false) }
		fragment { StepRegistrationAcceptFragment(get(ResourceModule.CARD_QUALIFIER)) }
		fragment { StepPreviewScanDocFragment(get(ResourceModule.CARD_QUALIFIER)) }
		fragment { StepDescriptionPhotoDocumentFragment(get(ResourceModule.CARD_QUALIFIER)) }
		// Here the flag is true, while StepTariffFragment in the same scope gets false.
		fragment { TariffListEsimFragment(get(ResourceModule.CARD_QUALIFIER), true) }
		fragment { StepEmailOrPhoneFragment(get(ResourceModule.CARD_QUALIFIER), false) }
	}

	scope(ResourceModule.IDENT_QUALIFIER) {
		fragment { StepRegistrationAcceptFragment(get(ResourceModule.IDENT_QUALIFIER)) }
		fragment { StepCompanyFragment(get(ResourceModule.IDENT_QUALIFIER)) }
		// The flag is true here but false for this fragment in the card scope.
		fragment { StepEmailOrPhoneFragment(get(ResourceModule.IDENT_QUALIFIER), true) }
		fragment { StepPreviewScanDocFragment(get(ResourceModule.IDENT_QUALIFIER)) }
		fragment { StepDescriptionPhotoDocumentFragment(get(ResourceModule.IDENT_QUALIFIER)) }
	}

	// Only these two steps exist in this scope. Other step fragments cannot be resolved from it.
	scope(ResourceModule.KEY_QUALIFIER) {
		fragment { StepRegistrationAcceptFragment(get(ResourceModule.KEY_QUALIFIER)) }
		fragment { StepTariffFragment(get(ResourceModule.KEY_QUALIFIER), false) }
	}
}
