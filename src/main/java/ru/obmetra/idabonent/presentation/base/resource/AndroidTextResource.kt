/*
 * Looks up localized strings by joining a fixed prefix with the caller's key into a resource name,
 * fetching the Context from Koin on every call; subclasses only supply the prefix.
 */
package ru.obmetra.idabonent.presentation.base.resource

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import ru.obmetra.idabonent.domain.contract.resource.TextResource

@Parcelize
open class AndroidTextResource(private val prefix: String) : TextResource, Parcelable, KoinComponent {

    @SuppressLint("DiscouragedApi")
    override fun getString(key: String): String {

        val context = get<Context>()
        val resources = context.resources
        val packageName = context.packageName

        // For prefix "card_" and key "title" this searches for string resource card_title; an
        // unknown name gives id 0, which getString then rejects with NotFoundException.
        val id = resources.getIdentifier(prefix + key, TYPE, packageName)

        // A missing resource becomes an empty string instead of an exception.
        return try {
            resources.getString(id)
        } catch (e: Resources.NotFoundException) {
            EMPTY_VALUE
        }
    }

    companion object {
        private const val TYPE = "string"
        private const val EMPTY_VALUE = ""
    }
}
