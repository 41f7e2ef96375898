/*
 * Holds activation details plus a capture timestamp and turns them into overlay text lines:
 * fromActivation fills it from an activation model and a separately supplied address, and toLines
 * renders it in a fixed order.
 */
package ru.obmetra.idabonent.presentation.feature.record.model

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import ru.obmetra.idabonent.domain.model.activation.ActivationModel

/**
 * Данные для оверлея: непустые поля и время выводятся построчно через [toLines].
 */
data class ServiceOverlayParam(
    val activationId: String? = null,
    val iccid: String? = null,
    var mode: String? = null,
    val agent: String? = null,
    val point: String? = null,
    val address: String? = null,
    val time: String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
) {
    /**
     * Null or blank values are skipped, so with every optional field empty the list holds only the
     * time; activationId and mode are never rendered, whatever their values.
     */
    fun toLines(): List<String> = buildList {
        iccid?.takeIf { it.isNotBlank() }?.let { add("ICCID: $it") }
        agent?.takeIf { it.isNotBlank() }?.let { add("ФИО: $it") }
        point?.takeIf { it.isNotBlank() }?.let { add("Код точки: $it") }
        address?.takeIf { it.isNotBlank() }?.let { add("Address: $it") }
        add(time)
    }

    companion object {
        fun fromActivation(
            activation: ActivationModel,
            address: String?,
        ): ServiceOverlayParam {
            // The mode is left null and time takes its default, the moment this object is built.
            return ServiceOverlayParam(
                activationId = activation.id.toString(),
                iccid = activation.service.iccId,
                mode = null,
                agent = activation.sellerAgent?.name,
                point = activation.flow.vendorCode,
                address = address,
            )
        }
    }
}
