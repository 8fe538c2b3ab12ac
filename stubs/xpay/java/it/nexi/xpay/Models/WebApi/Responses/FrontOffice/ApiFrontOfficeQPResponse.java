/*
 * Stand-in for the Nexi XPay SDK (it.nexi.xpay), which is not served here; it is not the real SDK.
 * Written from this app's calls only. It answers unpaid: see XPay.paid.
 */
package it.nexi.xpay.Models.WebApi.Responses.FrontOffice;

import java.util.HashMap;

/**
 * What the payment page hands back: whether it is valid, and its parameters (num_contratto, pan,
 * scadenza_pan as yyyyMM, mail for PayPal, plus the request's keys).
 */
public class ApiFrontOfficeQPResponse {

    private final boolean valid;
    private final HashMap<String, String> extraParameters;

    public ApiFrontOfficeQPResponse(boolean valid, HashMap<String, String> extraParameters) {
        this.valid = valid;
        this.extraParameters = extraParameters;
    }

    public boolean isValid() {
        return valid;
    }

    public HashMap<String, String> getExtraParameters() {
        return extraParameters;
    }
}
