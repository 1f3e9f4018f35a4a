/*
 * Gson target for a Box email alias listing, holding the aliases read from the "entries" array.
 */
package com.teltatec.saas.wrapper.box;

import com.google.gson.annotations.SerializedName;

public class EmailAliases {
    @SerializedName("entries")
    private EmailAlias[] emailAliases;

    public EmailAlias[] getEmailAliases() {
        return emailAliases;
    }

    public void setEmailAliases(EmailAlias[] emailAliases) {
        this.emailAliases = emailAliases;
    }

}
