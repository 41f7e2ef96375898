/*
 * Flat, immutable record of one partner's ids, state, per-platform deep links, scan type and SSL
 * pinning flag, with its app version settings nested as AppVersionModel.
 */
package ru.obmetra.idabonent.domain.model

data class PartnerModel(
	val partnerID: Int,
	val partnerIdent: String,
	val title: String,
	val partnerStateID: Int,
	val distributorID: Int,
	val operatorID: Int,
	val operatorOwner: Boolean,
	val activated: Boolean,
	val deepLinkIOS: String,
	val deepLinkAndroid: String,
	val deepLinkAndroidHuawei: String,
	val scanType: String,
	val sslPinning: Boolean,
	val appVersion: AppVersionModel,
)
