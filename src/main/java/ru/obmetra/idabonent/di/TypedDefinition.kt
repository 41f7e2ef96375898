package ru.obmetra.idabonent.di

import org.koin.core.definition.Definition
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * A numbered definition piece (the `*Definition`, `*Factory` classes of this package,
 * which build the object that their number selects) as a Koin definition of [T]. A number that
 * builds another type fails at the cast when the definition is first resolved.
 */
internal inline fun <reified T> Function2<Scope, ParametersHolder, Any>.definition(): Definition<T> =
    { params: ParametersHolder -> this@definition(this, params) as T }
