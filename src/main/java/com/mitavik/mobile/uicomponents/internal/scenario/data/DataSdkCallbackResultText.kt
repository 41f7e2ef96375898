/*
 * Frame result from the text capture service, holding its recognized lines.
 */
package com.mitavik.mobile.uicomponents.internal.scenario.data

import com.mitavik.mobile.rtr.ITextCaptureService

internal class DataSdkCallbackResultText(
    val textLines: Array<ITextCaptureService.TextLine>
) : DataSdkCallbackResult()
