/*
 * Marks a job that a later call with its ID cancels and replaces.
 */
package ru.lordatix.lib.network.controller

object KillMe: Strategy()
