/*
 * Holds a saved payment method and fills it from two sources: setData reads the app's JSON, and
 * setDataFromNexi adds the contract, account and expiry from the extra parameters of a Nexi XPay
 * response. The expiry is kept in two forms, yyyyMM in paymentMethodExpiredDate and MM/yyyy in
 * paymentMethodFormattedExpiredDate, and the inFormat and outFormat instances convert between
 * them. setDataFromNexi branches on the stored type, so the type must be set before it is called.
 */
package it.elnetro.deleat.models;

import it.elnetro.deleat.util.Util;
import it.nexi.xpay.Models.WebApi.Responses.FrontOffice.ApiFrontOfficeQPResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentMethod {
    /**
     * Values compared with paymentMethodType in setDataFromNexi; only NEXI_TYPE and PAYPAL_TYPE
     * select a branch there.
     */
    public static final String NEXI_TYPE="Nexi";
    public static final String PAYPAL_TYPE="Paypal";
    public static final String CASH_TYPE="Contanti";
    private String paymentMethodType;
    private String paymentMethodContract;
    private String paymentMethodAccount;
    private String paymentMethodExpiredDate;
    private String paymentMethodFormattedExpiredDate;
    SimpleDateFormat inFormat = new SimpleDateFormat("yyyyMM", Locale.getDefault());
    SimpleDateFormat outFormat = new SimpleDateFormat("MM/yyyy", Locale.getDefault());

    /**
     * method is mandatory, because get throws JSONException when it is missing; it is stored as
     * text through String.valueOf.
     */
    public void setData(JSONObject objPayment) throws JSONException {
        setPaymentMethodType(String.valueOf(objPayment.get("method")));

        if (objPayment.has("token"))
            setPaymentMethodContract(objPayment.getString("token"));
        if (objPayment.has("account"))
            setPaymentMethodAccount(objPayment.getString("account"));
        if (objPayment.has("expired_card")) {
            String strDate= objPayment.getString("expired_card");
            if (!Util.isEmpty(strDate)) {
                // expired_card is read as MM/yyyy. It is stored unchanged as the formatted value,
                // then parsed with outFormat and rewritten with inFormat as yyyyMM. If parsing
                // fails, the stack trace is printed and paymentMethodExpiredDate keeps its earlier
                // value, while the formatted value has already been set.
                setPaymentMethodFormattedExpiredDate(strDate);
                try {
                    Date date = outFormat.parse(strDate);
                    if (date != null)
                        setPaymentMethodExpiredDate(inFormat.format(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * paymentMethodType must be set beforehand, because equals is called on it. Parameters that
     * Util.isEmpty reports as empty never overwrite existing fields, and a null parameter map
     * changes nothing. A type other than the two constants handled leaves the object untouched.
     */
    public void setDataFromNexi(ApiFrontOfficeQPResponse data){
        HashMap<String, String> genericParams = data.getExtraParameters();
        if (genericParams != null) {
            String contract = genericParams.get("num_contratto");

            if (getPaymentMethodType().equals(NEXI_TYPE)) {
                String account = genericParams.get("pan");
                String expiryDate = genericParams.get("scadenza_pan");
                if (!Util.isEmpty(contract))
                    setPaymentMethodContract(contract);
                if (!Util.isEmpty(account))
                    setPaymentMethodAccount(account);
                if (!Util.isEmpty(expiryDate)) {
                    // scadenza_pan arrives as yyyyMM, the opposite direction from setData: it is
                    // stored raw, then reformatted to MM/yyyy for display.
                    setPaymentMethodExpiredDate(expiryDate);
                    try {
                        Date date = inFormat.parse(expiryDate);
                        if (date != null)
                            setPaymentMethodFormattedExpiredDate(outFormat.format(date));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            } else if (getPaymentMethodType().equals(PAYPAL_TYPE)) {
                // For PayPal the account is taken from the mail parameter, and no expiry is read.
                String account = genericParams.get("mail");
                if (!Util.isEmpty(contract))
                    setPaymentMethodContract(contract);
                if (!Util.isEmpty(account))
                    setPaymentMethodAccount(account);
            }
        }
    }

    public String getPaymentMethodType() {
        return paymentMethodType;
    }

    public void setPaymentMethodType(String paymentMethodType) {
        this.paymentMethodType = paymentMethodType;
    }

    public String getPaymentMethodContract() {
        return paymentMethodContract;
    }

    public void setPaymentMethodContract(String paymentMethodContract) {
        this.paymentMethodContract = paymentMethodContract;
    }

    public String getPaymentMethodAccount() {
        return paymentMethodAccount;
    }

    public void setPaymentMethodAccount(String paymentMethodAccount) {
        this.paymentMethodAccount = paymentMethodAccount;
    }

    public String getPaymentMethodExpiredDate() {
        return paymentMethodExpiredDate;
    }

    public void setPaymentMethodExpiredDate(String paymentMethodExpiredDate) {
        this.paymentMethodExpiredDate = paymentMethodExpiredDate;
    }

    public String getPaymentMethodFormattedExpiredDate() {
        return paymentMethodFormattedExpiredDate;
    }

    public void setPaymentMethodFormattedExpiredDate(String paymentMethodFormattedExpiredDate) {
        this.paymentMethodFormattedExpiredDate = paymentMethodFormattedExpiredDate;
    }
}
