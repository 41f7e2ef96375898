/*
 * Holds nullable device identifiers and a referral code that are gathered for analytics.
 */
package ru.obmetra.idabonent.domain.model.analytics

data class AppInfoModel(
  val adjustDeviceId: String?,
  val yandexDeviceId: String?,
  val devToDevDeviceId: Long?,
  val referralCode: String?,
  val androidId: String?
)
