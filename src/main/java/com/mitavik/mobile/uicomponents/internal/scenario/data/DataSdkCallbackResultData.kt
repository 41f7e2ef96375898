/*
 * Frame result from the data capture service: a scheme with its fields.
 */
package com.mitavik.mobile.uicomponents.internal.scenario.data

import com.mitavik.mobile.rtr.DataCapture

internal class DataSdkCallbackResultData(
    val scheme: DataCapture.DataScheme,
    val dataFields: Array<DataCapture.DataField>
) : DataSdkCallbackResult()
