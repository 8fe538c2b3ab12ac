/*
 * Stand-in for the Nexi XPay SDK (it.nexi.xpay), which is not served here; it is not the real SDK.
 * Written from this app's calls only. It answers unpaid: see XPay.paid.
 */
package it.nexi.xpay.Utils;

public class EnvironmentUtils {

    /**
     * Which Nexi system the calls go to: the test one or production.
     */
    public enum Environment {
        TEST,
        PROD
    }
}
