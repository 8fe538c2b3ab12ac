/*
 * Holds a user's profile and fills it from three sources: the app's own user JSON, a Facebook
 * graph response and a Google sign-in account. Each filler sets only the fields its source
 * provides and leaves the rest untouched, so calling several in turn merges their values. The two
 * social fillers also set a password derived from the e-mail, generated right after the e-mail is
 * stored.
 */
package it.elnetro.deleat.models;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import it.elnetro.deleat.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class User {

    private String userId;
    private String userName;
    private String userSurname;
    private String userPhone;
    private String userEmail;
    private String userPassword;
    private String userInviteCode;
    private boolean userNewsletter;

    public User() {
        super();
    }

    /**
     * Reads profile fields only; the id, password and invite code are never set here. The
     * newsletter flag is on only when its value equals 1.
     */
    public void setDataObj(JSONObject userObj) throws JSONException {
        if (userObj.has("name")) {
            setUserName(userObj.getString("name"));
        }
        if (userObj.has("surname")) {
            setUserSurname(userObj.getString("surname"));
        }
        if (userObj.has("telephone")) {
            setUserPhone(userObj.getString("telephone"));
        }
        if (userObj.has("email")) {
            setUserEmail(userObj.getString("email"));
        }
        if (userObj.has("newsletter")) {
            setUserNewsletter(userObj.getInt("newsletter") == 1);
        }
    }

    public void setDataFromFacebook(JSONObject mJSONResponse) throws JSONException {

        if (mJSONResponse.has("email")) {
            setUserEmail(mJSONResponse.getString("email"));
            // Must come after setUserEmail, because generateSocialPassword reads the e-mail just
            // stored. Without an email key no password is set.
            setUserPassword(generateSocialPassword());
        }
        if (mJSONResponse.has("first_name")) {
            setUserName(mJSONResponse.getString("first_name"));
        }
        if (mJSONResponse.has("last_name")) {
            setUserSurname(mJSONResponse.getString("last_name"));
        }
    }

    /**
     * Follows the same rules as the Facebook path, except that each value must be non-empty
     * according to Util.isEmpty rather than just present, since the account getters can return
     * null.
     */
    public void setDataFromGoogle(GoogleSignInAccount account) {

        if (!Util.isEmpty(account.getEmail())) {
            setUserEmail(account.getEmail());
            setUserPassword(generateSocialPassword());
        }
        if (!Util.isEmpty(account.getGivenName())) {
            setUserName(account.getGivenName());
        }
        if (!Util.isEmpty(account.getFamilyName())) {
            setUserSurname(account.getFamilyName());
        }
    }

    // Password used for accounts created through social login, derived from the e-mail
    private String generateSocialPassword() {
        // String.format renders a null e-mail as "null". Both callers store the e-mail first, so
        // the result always ends with the e-mail they just set.
        return String.format("SOCIAL_PASSWORD_PREFIX%s", getUserEmail());
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserSurname() {
        return userSurname;
    }

    public void setUserSurname(String userSurname) {
        this.userSurname = userSurname;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getUserInviteCode() {
        return userInviteCode;
    }

    public void setUserInviteCode(String userInviteCode) {
        this.userInviteCode = userInviteCode;
    }

    public boolean isUserNewsletter() {
        return userNewsletter;
    }

    public void setUserNewsletter(boolean userNewsletter) {
        this.userNewsletter = userNewsletter;
    }
}
