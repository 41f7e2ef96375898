/*
 * Closed set of rules for handling calls that share an ID.
 */
package ru.lordatix.lib.network.controller

sealed class Strategy
