package it.elnetro.deleat.util;

import it.nexi.xpay.Utils.EnvironmentUtils;

public class Constants {

    // Link to the app in the store, sent with the invite code
    public static final String DOWNLOAD_APP_URL = "https://play.google.com/store/apps/details?id=it.elnetro.deleat";

    // Nexi XPay environment of the payment page and of the contract calls
    public static final EnvironmentUtils.Environment NEXI_ENVIRONMENT = EnvironmentUtils.Environment.TEST;
}
