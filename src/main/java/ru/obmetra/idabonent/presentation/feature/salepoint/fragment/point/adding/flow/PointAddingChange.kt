package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.adding.flow

/**
 * PointAddingChange
 * */
sealed class PointAddingChange {

    /**
     * ValidationChange
     * : PointAddingChange
     * */
    object ValidationChange : PointAddingChange()

    /**
     * NotValidationChange
     * : PointAddingChange
     * */
    object NotValidationChange : PointAddingChange()

    /**
     * LoadingChange
     * : PointAddingChange
     * */
    object LoadingChange : PointAddingChange()

    /**
     * SuccessChange
     * : PointAddingChange
     * */
    object SuccessChange: PointAddingChange()

    /**
     * ErrorChange
     * : PointAddingChange
     * */
    class ErrorChange(val message: String) : PointAddingChange()


    /**
     * CompleteStepChange
     * : PointAddingChange
     * */
    object CompleteStepChange : PointAddingChange()

}
