/*
 * Builds the rows for two lists: the three-page tutorial and the side menu. Each row stores a
 * drawable resolved through ContextCompat, plus string resource ids for its title and description
 * rather than the text itself, so the view layer must resolve them. setDataMenu returns a mixed
 * list in which plain Strings act as section headers and SimpleItem entries act as rows, and its
 * contents depend on whether a user is logged in. Both builders append to lists held by the
 * instance they are called on.
 */
package it.elnetro.deleat.models;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import it.elnetro.deleat.R;

import java.util.ArrayList;
import java.util.List;

public class SimpleItem {

    private Drawable simpleItemDrawable;
    /**
     * A string resource id, not display text.
     */
    private int simpleItemTitle;
    /**
     * A string resource id that stays 0 unless set. Only tutorial rows get a description, so every
     * menu row keeps 0 here.
     */
    private int simpleItemDescription;
    /**
     * Mixes String headers with SimpleItem rows, so readers must check the type of each element.
     */
    private List<Object> objectList = new ArrayList<>();
    private List<SimpleItem> simpleItemList = new ArrayList<>();

    /**
     * Appends the tutorial pages in display order. Calling it again on the same instance adds
     * three more entries instead of replacing the first three.
     */
    public List<SimpleItem> setDataTutorial(Context context) {

        SimpleItem firstItem = new SimpleItem();
        firstItem.setSimpleItemDrawable(ContextCompat.getDrawable(context, R.drawable.tutorial_first));
        firstItem.setSimpleItemTitle(R.string.cuisine_you_love);
        firstItem.setSimpleItemDescription(R.string.cuisine_you_love_description);
        simpleItemList.add(firstItem);

        SimpleItem secondItem = new SimpleItem();
        secondItem.setSimpleItemDrawable(ContextCompat.getDrawable(context, R.drawable.tutorial_second));
        secondItem.setSimpleItemTitle(R.string.custom_dish);
        secondItem.setSimpleItemDescription(R.string.custom_dish_description);
        simpleItemList.add(secondItem);

        SimpleItem thirdItem = new SimpleItem();
        thirdItem.setSimpleItemDrawable(ContextCompat.getDrawable(context, R.drawable.tutorial_third));
        thirdItem.setSimpleItemTitle(R.string.fast_delivery);
        thirdItem.setSimpleItemDescription(R.string.fast_delivery_description);
        simpleItemList.add(thirdItem);

        return simpleItemList;
    }

    /**
     * Order matters to the consumer: each header comes first, followed by its rows. A logged-in
     * user gets eight entries: Account header, details, password, logout, Other header, addresses,
     * notifications and privacy. A guest gets four: Account header, register, Other header and
     * privacy.
     */
    public List<Object> setDataMenu(Context context, boolean loggedUser) {

        objectList.add(context.getString(R.string.account));
        if (loggedUser) {

            SimpleItem yourDetails = new SimpleItem();
            yourDetails.setSimpleItemDrawable(ContextCompat.getDrawable(context, R.drawable.ic_menu_user));
            yourDetails.setSimpleItemTitle(R.string.menu_your_details);
            objectList.add(yourDetails);

            SimpleItem changePassword = new SimpleItem();
            changePassword.setSimpleItemDrawable(ContextCompat.getDrawable(context, R.drawable.ic_menu_lock));
            changePassword.setSimpleItemTitle(R.string.menu_change_password);
            objectList.add(changePassword);

            SimpleItem logout = new SimpleItem();
            logout.setSimpleItemDrawable(ContextCompat.getDrawable(context, R.drawable.ic_menu_access));
            logout.setSimpleItemTitle(R.string.menu_logout);
            objectList.add(logout);

            // The Other header is added inside each branch, so it always sits between the account
            // rows and the rows that follow.
            objectList.add(context.getString(R.string.other));

            SimpleItem deliveryAddresses = new SimpleItem();
            deliveryAddresses.setSimpleItemDrawable(ContextCompat.getDrawable(context, R.drawable.ic_pin_small_gray));
            deliveryAddresses.setSimpleItemTitle(R.string.menu_delivery_addresses);
            objectList.add(deliveryAddresses);

            SimpleItem notifications = new SimpleItem();
            notifications.setSimpleItemDrawable(ContextCompat.getDrawable(context, R.drawable.ic_menu_notification));
            notifications.setSimpleItemTitle(R.string.menu_notifications);
            objectList.add(notifications);

        } else {

            SimpleItem register = new SimpleItem();
            register.setSimpleItemDrawable(ContextCompat.getDrawable(context, R.drawable.ic_menu_user));
            register.setSimpleItemTitle(R.string.register_or_login);
            objectList.add(register);

            objectList.add(context.getString(R.string.other));
        }

        // Added after both branches, so the privacy row always closes the menu under the Other
        // header.
        SimpleItem privacyDisclaimer = new SimpleItem();
        privacyDisclaimer.setSimpleItemDrawable(ContextCompat.getDrawable(context, R.drawable.ic_info_small_transparent));
        privacyDisclaimer.setSimpleItemTitle(R.string.privacy_disclaimer);
        objectList.add(privacyDisclaimer);

        return objectList;
    }

    public Drawable getSimpleItemDrawable() {
        return simpleItemDrawable;
    }

    public void setSimpleItemDrawable(Drawable simpleItemDrawable) {
        this.simpleItemDrawable = simpleItemDrawable;
    }

    public int getSimpleItemTitle() {
        return simpleItemTitle;
    }

    public void setSimpleItemTitle(int simpleItemTitle) {
        this.simpleItemTitle = simpleItemTitle;
    }

    public int getSimpleItemDescription() {
        return simpleItemDescription;
    }

    public void setSimpleItemDescription(int simpleItemDescription) {
        this.simpleItemDescription = simpleItemDescription;
    }

    public List<Object> getObjectList() {
        return objectList;
    }

    public void setObjectList(List<Object> objectList) {
        this.objectList = objectList;
    }

    public List<SimpleItem> getSimpleItemList() {
        return simpleItemList;
    }

    public void setSimpleItemList(List<SimpleItem> simpleItemList) {
        this.simpleItemList = simpleItemList;
    }
}
