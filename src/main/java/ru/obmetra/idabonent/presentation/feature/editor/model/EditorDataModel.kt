/*
 * Pairs a display string with an arbitrary source object.
 */
package ru.obmetra.idabonent.presentation.feature.editor.model

class EditorDataModel(
    val value: String,
    val source: Any
)
