/*
 * Bundles a call ID, a strategy that defaults to KillMe, and a JobController.
 */
package ru.lordatix.lib.network.dto

import ru.lordatix.lib.network.controller.JobController
import ru.lordatix.lib.network.controller.KillMe
import ru.lordatix.lib.network.controller.Strategy

data class DtkQueryParams(
	var id: String,
	var strategy: Strategy = KillMe,
	var jobController: JobController,
)
