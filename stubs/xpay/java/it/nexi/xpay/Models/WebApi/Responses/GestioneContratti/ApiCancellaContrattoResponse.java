/*
 * Stand-in for the Nexi XPay SDK (it.nexi.xpay), which is not served here; it is not the real SDK.
 * Written from this app's calls only. It answers unpaid: see XPay.paid.
 */
package it.nexi.xpay.Models.WebApi.Responses.GestioneContratti;

public class ApiCancellaContrattoResponse {

    private final boolean success;

    public ApiCancellaContrattoResponse(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
