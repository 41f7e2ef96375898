/*
 * Holds a contact's name and phone number as plain strings.
 */
package ru.obmetra.idabonent.domain.model.payment

data class ContactModel(val name: String, val phone: String)
