/*
 * Converts a data capture service's scheme and recognized fields into the scenario's own types.
 * Field infos and fields are mapped recursively through their components, and each field's rect is
 * the bounding box of its quadrangle, computed with pointsToRect.
 */
package com.mitavik.mobile.uicomponents.internal.scenario.data.converters

import com.mitavik.mobile.rtr.DataCapture
import com.mitavik.mobile.uicomponents.scenario.DataCaptureScenario

/**
 * The scheme and the fields are converted independently, so the scheme's field infos are not used
 * to match or filter the recognized fields.
 */
internal fun getResultFromDataService(
        dataScheme: DataCapture.DataScheme,
        dataFields: Array<DataCapture.DataField>
): Pair<DataCaptureScenario.DataScheme, Array<DataCaptureScenario.DataField>> {
    return toScenarioDataScheme(dataScheme) to toScenarioDataFields(dataFields)
}

internal fun toScenarioDataScheme(dataScheme: DataCapture.DataScheme) =
        DataCaptureScenario.DataScheme(
                dataScheme.Id,
                dataScheme.Name,
                dataScheme.Fields.getDataFieldInfoArray()
        )

/**
 * Null input gives null and an empty array gives an empty array; components recurse to any depth
 * and stop where Components is null.
 */
internal fun Array<DataCapture.DataFieldInfo>?.getDataFieldInfoArray(): Array<DataCaptureScenario.DataFieldInfo>? =
        this?.map {
            DataCaptureScenario.DataFieldInfo(
                    it.Id,
                    it.Name,
                    it.Components.getDataFieldInfoArray()
            )
        }?.toTypedArray()

/**
 * Chars are always null here; rect is null when the quadrangle is missing or empty, and components
 * recurse through this same function.
 */
internal fun toScenarioDataFields(dataFields: Array<DataCapture.DataField>): Array<DataCaptureScenario.DataField> =
        dataFields.map { field ->
            DataCaptureScenario.DataField(
                    field.Id,
                    field.Name,
                    field.Text,
                    chars = null,
                    quadrangle = field.Quadrangle,
                    rect = pointsToRect(field.Quadrangle?.asIterable()),
                    components = field.Components?.let { toScenarioDataFields(it) }
            )
        }.toTypedArray()
