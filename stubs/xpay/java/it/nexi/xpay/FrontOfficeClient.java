/*
 * Stand-in for the Nexi XPay SDK (it.nexi.xpay), which is not served here; it is not the real SDK.
 * Written from this app's calls only. It answers unpaid: see XPay.paid.
 */
package it.nexi.xpay;

import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

import it.nexi.xpay.CallBacks.FrontOfficeCallbackQP;
import it.nexi.xpay.Models.WebApi.Errors.ApiErrorResponse;
import it.nexi.xpay.Models.WebApi.Requests.FrontOffice.ApiFrontOfficeQPRequest;
import it.nexi.xpay.Models.WebApi.Responses.FrontOffice.ApiFrontOfficeQPResponse;
import it.nexi.xpay.Utils.EnvironmentUtils;

/**
 * The hosted payment page (type of XPay.FrontOffice).
 */
public class FrontOfficeClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private EnvironmentUtils.Environment environment = EnvironmentUtils.Environment.TEST;

    FrontOfficeClient() {
    }

    public void setEnvironment(EnvironmentUtils.Environment environment) {
        this.environment = environment;
    }

    /**
     * Opens the payment page for the request. Exactly one callback runs, posted to the main thread:
     * onError for a request without alias or transaction code, onCancel while XPay.paid is false
     * (the page is never completed), otherwise onConfirm with the contract of the request and the
     * account registered under it.
     */
    public void paga(final ApiFrontOfficeQPRequest request, boolean navigation, final FrontOfficeCallbackQP callback) {
        if (isEmpty(request.getAlias()) || isEmpty(request.getCodTrans())) {
            handler.post(() -> callback.onError(new ApiErrorResponse("Richiesta non valida: alias o codice transazione mancante")));
        } else if (!XPay.paid) {
            handler.post(() -> callback.onCancel(new ApiFrontOfficeQPResponse(false, new HashMap<String, String>())));
        } else {
            final HashMap<String, String> parameters = new HashMap<>(request.getExtraKeys());
            parameters.put("codTrans", request.getCodTrans());
            parameters.put("divisa", request.getCurrency());
            parameters.put("importo", String.valueOf(request.getAmount()));
            if ("PAYPAL".equals(request.getExtraKeys().get("selectedcard"))) {
                parameters.put("mail", request.getCodTrans().toLowerCase(Locale.ROOT) + "@paypal.invalid");
            } else {
                parameters.put("pan", maskedPan());
                parameters.put("scadenza_pan", expiry());
            }
            handler.post(() -> callback.onConfirm(new ApiFrontOfficeQPResponse(true, parameters)));
        }
    }

    /**
     * A card number shown as the page returns it: first six and last four digits.
     */
    private String maskedPan() {
        StringBuilder builder = new StringBuilder("4");
        for (int i = 1; i < 6; i++) builder.append(random.nextInt(10));
        builder.append("******");
        for (int i = 0; i < 4; i++) builder.append(random.nextInt(10));
        return builder.toString();
    }

    /**
     * Expiry as yyyyMM, one to five years ahead.
     */
    private String expiry() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, 12 + random.nextInt(48));
        return new SimpleDateFormat("yyyyMM", Locale.ROOT).format(calendar.getTime());
    }

    static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
