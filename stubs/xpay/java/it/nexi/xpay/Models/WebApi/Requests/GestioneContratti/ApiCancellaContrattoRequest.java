/*
 * Stand-in for the Nexi XPay SDK (it.nexi.xpay), which is not served here; it is not the real SDK.
 * Written from this app's calls only. It answers unpaid: see XPay.paid.
 */
package it.nexi.xpay.Models.WebApi.Requests.GestioneContratti;

/**
 * Asks to cancel the saved contract numContratto of the merchant alias.
 */
public class ApiCancellaContrattoRequest {

    private final String alias;
    private final String numContratto;

    public ApiCancellaContrattoRequest(String alias, String numContratto) {
        this.alias = alias;
        this.numContratto = numContratto;
    }

    public String getAlias() {
        return alias;
    }

    public String getNumContratto() {
        return numContratto;
    }
}
