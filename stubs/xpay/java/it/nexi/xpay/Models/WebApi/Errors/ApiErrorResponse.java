/*
 * Stand-in for the Nexi XPay SDK (it.nexi.xpay), which is not served here; it is not the real SDK.
 * Written from this app's calls only. It answers unpaid: see XPay.paid.
 */
package it.nexi.xpay.Models.WebApi.Errors;

public class ApiErrorResponse {

    private final ApiError error;

    public ApiErrorResponse(String message) {
        this.error = new ApiError(message);
    }

    public ApiError getError() {
        return error;
    }
}
