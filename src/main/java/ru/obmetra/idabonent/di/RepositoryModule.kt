package ru.obmetra.idabonent.di

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview

import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

object RepositoryModule {

	/**
	 * Koin compares qualifiers by name, so another named("CARD") resolves to the same key.
	 */
	val SERVICE_QUALIFIER = named("SERVICE")
	val CARD_QUALIFIER = named("CARD")

	@ExperimentalCoroutinesApi
	@FlowPreview
	fun get(): Module = module {
	}

}
