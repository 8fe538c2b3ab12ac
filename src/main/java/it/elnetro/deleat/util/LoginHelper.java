package it.elnetro.deleat.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.content.Context;

import java.util.Arrays;

/**
 * Keeps the device account of the logged-in user up to date. The account is named after the
 * user's email and holds the password, as the login and registration screens add it.
 */
public class LoginHelper {

    private static final String ACCOUNT_TYPE = "it.elnetro.deleat";

    /**
     * The account is named after the email, so it is removed and added again under the new email
     * with the same password. The callback runs on the main thread once that is done. With no
     * account nothing happens.
     */
    public static void updateUserEmail(Context context, String email, AccountManagerCallback<Boolean> callback) {
        final AccountManager accountManager = AccountManager.get(context);
        Account[] accounts = accountManager.getAccountsByType(ACCOUNT_TYPE);
        if (accounts.length > 0) {
            final String password = accountManager.getPassword(accounts[0]);
            accountManager.removeAccount(accounts[0], future -> {
                accountManager.addAccountExplicitly(new Account(email, ACCOUNT_TYPE), password, null);
                callback.run(future);
            }, null);
        }
    }

    /**
     * Adds the account with the password, as a login does. An account of that name already on the
     * device is kept and takes the password. False only if neither can be done.
     */
    public static boolean addAccount(AccountManager accountManager, Account account, String password) {
        if (accountManager.addAccountExplicitly(account, password, null))
            return true;
        if (!Arrays.asList(accountManager.getAccountsByType(account.type)).contains(account))
            return false;
        accountManager.setPassword(account, password);
        return true;
    }

    public static void updateUserPassword(Context context, String password) {
        AccountManager accountManager = AccountManager.get(context);
        Account[] accounts = accountManager.getAccountsByType(ACCOUNT_TYPE);
        if (accounts.length > 0) {
            accountManager.setPassword(accounts[0], password);
        }
    }
}
