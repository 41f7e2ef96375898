/*
 * Pairs a saved and an actual version code, both kept as strings.
 */
package ru.obmetra.idabonent.domain.usecase.session.param

class UpdateSessionParam(
    val saveVersionCode: String,
    val actualVersionCode: String
)
