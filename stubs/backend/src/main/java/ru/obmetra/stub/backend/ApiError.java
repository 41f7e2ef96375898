// Stand-in for the app's server: an error answer in the envelope the app's ErrorModelMapperImpl reads
// ({"status":"error","data":null,"error":{"message","errorCode","errorData":[{"message"}]}}).
package ru.obmetra.stub.backend;

import java.util.List;

public final class ApiError extends RuntimeException {

    public static final int BAD_REQUEST = 400;
    public static final int UNAUTHORIZED = 401;
    public static final int PAYMENT_REQUIRED = 402;
    public static final int FORBIDDEN = 403;
    public static final int NOT_FOUND = 404;
    public static final int CONFLICT = 409;
    public static final int UPGRADE_REQUIRED = 426;
    /** The scanned code is no known SIM card (ConfirmSellerBarcodeInteractor.SIM_NOT_FOUND_CODE). */
    public static final int SIM_NOT_FOUND = 832;
    /** No seller has that code (ConfirmSellerBarcodeInteractor.SELLER_NOT_FOUND_CODE). */
    public static final int SELLER_NOT_FOUND = 914;
    /** The document was declined (CardStateModel.STATE_DECLINE), read by ConfirmDataDocumentErrorHandler. */
    public static final int DOCUMENT_DECLINED = 22;

    public final int httpStatus;
    public final int code;
    public final List<String> details;

    public ApiError(int httpStatus, int code, String message, List<String> details) {
        super(message);
        this.httpStatus = httpStatus;
        this.code = code;
        this.details = details == null ? List.of() : details;
    }

    public ApiError(int httpStatus, String message) {
        this(httpStatus, httpStatus, message, null);
    }

    public static ApiError badRequest(String message) {
        return new ApiError(BAD_REQUEST, message);
    }

    public static ApiError badRequest(String message, List<String> details) {
        return new ApiError(BAD_REQUEST, BAD_REQUEST, message, details);
    }

    public static ApiError notFound(String message) {
        return new ApiError(NOT_FOUND, message);
    }

    public static ApiError unauthorized(String message) {
        return new ApiError(UNAUTHORIZED, message);
    }
}
