/*
 * Converts a ScopeSession response into a ScopeSessionModel. It copies the PIN requirement and the
 * partner's fields, including the nested app version block, one to one into domain models with no
 * defaults.
 */
package ru.obmetra.idabonent.domain.mapper.session

import ru.obmetra.idabonent.data.ws.dto.session.ScopeSession
import ru.obmetra.idabonent.domain.contract.mapper.ScopeSessionMapper
import ru.obmetra.idabonent.domain.model.AppVersionModel
import ru.obmetra.idabonent.domain.model.PartnerModel
import ru.obmetra.idabonent.domain.model.ScopeSessionModel

class ScopeSessionMapperImpl : ScopeSessionMapper {
    override fun map(input: ScopeSession): ScopeSessionModel {
        // The partner and its appVersion are used without null checks or defaults, so their values
        // pass into the model exactly as the response holds them.
        val partner = input.partner
        // Nothing is converted here. A field added to the partner DTO reaches PartnerModel only if
        // it is also added there and copied below by hand.
        return ScopeSessionModel(
            isRequiredPin = input.isRequiredPin,
            partner = PartnerModel(
                partnerID = partner.partnerID,
                partnerIdent = partner.partnerIdent,
                title = partner.title,
                partnerStateID = partner.partnerStateID,
                distributorID = partner.distributorID,
                operatorID = partner.operatorID,
                operatorOwner = partner.operatorOwner,
                activated = partner.activated,
                deepLinkIOS = partner.deepLinkIOS,
                deepLinkAndroid = partner.deepLinkAndroid,
                deepLinkAndroidHuawei = partner.deepLinkAndroidHuawei,
                scanType = partner.scanType,
                sslPinning = partner.sslPinning,
                appVersion = AppVersionModel(
                    androidAppVersionCurrent = partner.appVersion.androidAppVersionCurrent,
                    androidAppVersionMin = partner.appVersion.androidAppVersionMin,
                    appVersionControl = partner.appVersion.appVersionControl
                )
            )
        )
    }
}
