/*
 * Stand-in for the Nexi XPay SDK (it.nexi.xpay), which is not served here; it is not the real SDK.
 * Written from this app's calls only. It answers unpaid: see XPay.paid.
 */
package it.nexi.xpay.Models.WebApi.Errors;

public class ApiError {

    private final String message;

    public ApiError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
