/*
 * Stand-in for the Nexi XPay SDK (it.nexi.xpay), which is not served here; it is not the real SDK.
 * Written from this app's calls only. It answers unpaid: see XPay.paid.
 */
package it.nexi.xpay.CallBacks;

import it.nexi.xpay.Models.WebApi.Errors.ApiErrorResponse;
import it.nexi.xpay.Models.WebApi.Responses.FrontOffice.ApiFrontOfficeQPResponse;

/**
 * Outcome of the payment page: exactly one method runs per paga call.
 */
public interface FrontOfficeCallbackQP {

    void onConfirm(ApiFrontOfficeQPResponse response);

    void onError(ApiErrorResponse response);

    void onCancel(ApiFrontOfficeQPResponse response);
}
