/*
 * Stand-in for the Nexi XPay SDK (it.nexi.xpay), which is not served here; it is not the real SDK.
 * Written from this app's calls only. It answers unpaid: see XPay.paid.
 */
package it.nexi.xpay;

import android.content.Context;

import it.nexi.xpay.Utils.Exceptions.DeviceRootedException;

/**
 * Entry point: the hosted payment page (FrontOffice) and the saved-contract calls
 * (GestioneContratti). Callbacks always arrive later on the main thread, as the page would.
 */
public class XPay {

    /**
     * The payment page never completes unless this is true: paga then reports cancel. Only test
     * code sets it; with true, paga confirms with a registered contract.
     */
    public static boolean paid = false;

    public final FrontOfficeClient FrontOffice;
    public final GestioneContrattiClient GestioneContratti;

    /**
     * The real SDK refuses rooted devices; the stand-in never does, but keeps the checked exception
     * its callers catch.
     */
    public XPay(Context context, String secretKey) throws DeviceRootedException {
        FrontOffice = new FrontOfficeClient();
        GestioneContratti = new GestioneContrattiClient();
    }
}
