/*
 * Stand-in for the Nexi XPay SDK (it.nexi.xpay), which is not served here; it is not the real SDK.
 * Written from this app's calls only. It answers unpaid: see XPay.paid.
 */
package it.nexi.xpay.Utils.Exceptions;

/**
 * Thrown by the real SDK on a rooted device; the stand-in never throws it.
 */
public class DeviceRootedException extends Exception {
}
