/*
 * Strategy where this running job survives and later same-ID calls are cancelled.
 */
package ru.lordatix.lib.network.controller

object SaveMe: Strategy()
