/*
 * Describes a partner as a Parcelable value, so the whole object can be passed through a Bundle or
 * Intent. Its nested type and state records are Parcelable too. The state's numeric id is mapped
 * to an enum constant by a lookup on the companion object.
 */
package ru.obmetra.idabonent.domain.model.user

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.obmetra.idabonent.domain.model.tariff.SelectRegionModel

@Parcelize
data class PartnerModel(
    val id: Int?,
    val type: PartnerTypeModel,
    val state: PartnerStateModel,
    val phone: String,
    val email: String,
    val inn: String,
    val organizationName: String,
    val director: String,
    val deliveryAddress: String,
    val region: SelectRegionModel,
    val distributorPartnerSimLimit: Int,
    val orderSimLimitMin: Int
) : Parcelable {

    @Parcelize
    class PartnerTypeModel(
        val id: Int,
        val title: String
    ) : Parcelable

    @Parcelize
    class PartnerStateModel(
        val id: Int,
        val title: String
    ) : Parcelable {

        enum class PartnerState(var id: Int) {
            NOT_IDENTIFIED(10),
            CHECKING(20),
            IDENTIFIED(30)
        }

        companion object {
            /**
             * Scans the constants in order. For example, 20 returns CHECKING, while an unlisted id
             * such as 25 returns null.
             */
            fun valueBy(id: Int): PartnerStateModel.PartnerState? {
                for (e in PartnerStateModel.PartnerState.values()) {
                    if (e.id == id) {
                        return e
                    }
                }

                return null
            }
        }
    }
}
