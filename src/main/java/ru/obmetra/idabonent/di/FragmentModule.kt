/*
 * Builds a Koin module from what activationFragments() declares; callers must opt into both
 * coroutine annotations.
 */
package ru.obmetra.idabonent.di

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview

import org.koin.core.module.Module
import org.koin.dsl.module

@ExperimentalCoroutinesApi
@FlowPreview
object FragmentModule {
	fun get(): Module = module {
		activationFragments()
	}
}
