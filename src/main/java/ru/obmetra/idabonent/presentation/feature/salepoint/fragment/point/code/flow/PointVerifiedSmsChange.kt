/*
 * Lists the results the reducer turns into new view state; because the class is sealed, the
 * reducer's when must cover every case, so adding one forces a matching branch.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.code.flow

sealed class PointVerifiedSmsChange {
    object SuccessRequestVerifiedCodeChange : PointVerifiedSmsChange()
    object LoadingVerifiedSmsCodeChange : PointVerifiedSmsChange()
    object CompleteVerifiedCodeChange : PointVerifiedSmsChange()
    object SuccessCreatePointChange : PointVerifiedSmsChange()
    class GetPhoneChange(val phone: String) : PointVerifiedSmsChange()
    class ErrorChangeVerified(val message: String) : PointVerifiedSmsChange()
}
