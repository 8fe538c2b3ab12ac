/*
 * Stand-in for the Nexi XPay SDK (it.nexi.xpay), which is not served here; it is not the real SDK.
 * Written from this app's calls only. It answers unpaid: see XPay.paid.
 */
package it.nexi.xpay.Models.WebApi.Requests.FrontOffice;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A payment page request: merchant alias, transaction code, currency, amount in cents, and extra
 * keys passed through to the page (service type, contract number, accepted cards).
 */
public class ApiFrontOfficeQPRequest {

    private final String alias;
    private final String codTrans;
    private final String currency;
    private final long amount;
    private final Map<String, String> extraKeys = new LinkedHashMap<>();

    public ApiFrontOfficeQPRequest(String alias, String codTrans, String currency, long amount) {
        this.alias = alias;
        this.codTrans = codTrans;
        this.currency = currency;
        this.amount = amount;
    }

    public void addExtraKey(String key, String value) {
        extraKeys.put(key, value);
    }

    public String getAlias() {
        return alias;
    }

    public String getCodTrans() {
        return codTrans;
    }

    public String getCurrency() {
        return currency;
    }

    public long getAmount() {
        return amount;
    }

    public Map<String, String> getExtraKeys() {
        return extraKeys;
    }
}
