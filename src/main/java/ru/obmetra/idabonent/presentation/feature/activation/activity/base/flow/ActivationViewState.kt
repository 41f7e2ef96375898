package ru.obmetra.idabonent.presentation.feature.activation.activity.base.flow

// Names of all primitive boolean fields of T that are set to true on this instance
inline fun <reified T : Any> T.getTrueBooleanFields(): List<String> {
    // Reads only T's own primitive boolean fields, private ones included. Inherited fields and
    // nullable Boolean fields are skipped.
    val booleanFields = T::class
        .java
        .declaredFields
        .filter { it.type == Boolean::class.java }
        .onEach { it.isAccessible = true }
        .filter { it.getBoolean(this) == true }
        .map { it.name }

    return booleanFields
}
