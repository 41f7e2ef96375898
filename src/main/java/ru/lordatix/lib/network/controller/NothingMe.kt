/*
 * Strategy whose calls skip the store and are never deduplicated.
 */
package ru.lordatix.lib.network.controller

object NothingMe: Strategy()
