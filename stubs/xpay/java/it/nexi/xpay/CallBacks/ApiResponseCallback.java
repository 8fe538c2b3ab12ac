/*
 * Stand-in for the Nexi XPay SDK (it.nexi.xpay), which is not served here; it is not the real SDK.
 * Written from this app's calls only. It answers unpaid: see XPay.paid.
 */
package it.nexi.xpay.CallBacks;

import it.nexi.xpay.Models.WebApi.Errors.ApiErrorResponse;

/**
 * Outcome of a server call: exactly one method runs.
 */
public interface ApiResponseCallback<T> {

    void onSuccess(T response);

    void onError(ApiErrorResponse response);
}
