/*
 * Plain POS employee record with a PIN, names, POS ID, title, activation date and an active flag.
 */
package com.calvolia.fpr.entity;

import com.calvolia.foundation.HWEntityObject;

public class EOPOSEmpSiteMain extends HWEntityObject {

    public String empPin;

    public String firstName;

    public String lastName;

    public String posID;

    public String title;

    public String activationDate;

    public boolean isActive;

}
