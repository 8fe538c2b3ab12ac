/*
 * Stand-in for the Nexi XPay SDK (it.nexi.xpay), which is not served here; it is not the real SDK.
 * Written from this app's calls only. It answers unpaid: see XPay.paid.
 */
package it.nexi.xpay;

import android.os.Handler;
import android.os.Looper;

import it.nexi.xpay.CallBacks.ApiResponseCallback;
import it.nexi.xpay.Models.WebApi.Errors.ApiErrorResponse;
import it.nexi.xpay.Models.WebApi.Requests.GestioneContratti.ApiCancellaContrattoRequest;
import it.nexi.xpay.Models.WebApi.Responses.GestioneContratti.ApiCancellaContrattoResponse;
import it.nexi.xpay.Utils.EnvironmentUtils;

/**
 * The saved-contract calls (type of XPay.GestioneContratti).
 */
public class GestioneContrattiClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private EnvironmentUtils.Environment environment = EnvironmentUtils.Environment.TEST;

    GestioneContrattiClient() {
    }

    public void setEnvironment(EnvironmentUtils.Environment environment) {
        this.environment = environment;
    }

    /**
     * Cancels a saved contract. Posted to the main thread: onError without alias, onSuccess with
     * isSuccess() false without a contract number, otherwise onSuccess with isSuccess() true.
     */
    public void cancellaContratto(final ApiCancellaContrattoRequest request,
                                  final ApiResponseCallback<ApiCancellaContrattoResponse> callback) {
        if (FrontOfficeClient.isEmpty(request.getAlias())) {
            handler.post(() -> callback.onError(new ApiErrorResponse("Richiesta non valida: alias mancante")));
        } else {
            final boolean success = !FrontOfficeClient.isEmpty(request.getNumContratto());
            handler.post(() -> callback.onSuccess(new ApiCancellaContrattoResponse(success)));
        }
    }
}
