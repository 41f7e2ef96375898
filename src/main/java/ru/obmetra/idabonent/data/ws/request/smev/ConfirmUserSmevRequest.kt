package ru.obmetra.idabonent.data.ws.request.smev

/**
 * Has no SerializedName, so the JSON key is the property name.
 */
data class ConfirmUserSmevRequest(
        val confirm: Boolean
)
