/*
 * Wraps text capture lines as scenario data fields under one fixed Text scheme, giving each line
 * and each of its characters a bounding rect taken from its quadrangle.
 */
package com.mitavik.mobile.uicomponents.internal.scenario.data.converters

import com.mitavik.mobile.rtr.ITextCaptureService
import com.mitavik.mobile.uicomponents.scenario.DataCaptureScenario

internal fun getResultFromTextService(textLines: Array<ITextCaptureService.TextLine>): Pair<DataCaptureScenario.DataScheme, Array<DataCaptureScenario.DataField>> {
    // Every line reuses the scheme's id and name and has no components; each character's seven
    // boolean flags are set to false, and a null CharInfo leaves chars null.
    return TEXT_DATA_SCHEME to textLines.map { field ->
        DataCaptureScenario.DataField(
                id = TEXT_DATA_SCHEME.id,
                name = TEXT_DATA_SCHEME.name,
                text = field.Text,
                quadrangle = field.Quadrangle,
                rect = pointsToRect(field.Quadrangle?.asIterable()),
                chars = field.CharInfo?.map { charInfo ->
                    DataCaptureScenario.CharInfo(
                            charInfo.Quadrangle,
                            pointsToRect(charInfo.Quadrangle?.asIterable()),
                            false, false, false, false, false, false, false
                    )
                }?.toTypedArray(),
                components = null
        )
    }.toTypedArray()
}
