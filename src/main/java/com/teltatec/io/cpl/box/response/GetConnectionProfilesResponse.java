/*
 * Carries the connection profiles a worker reports. The field stays null until
 * setConnectionProfiles is called, because no constructor sets it.
 */
package com.teltatec.io.cpl.box.response;

import com.teltatec.io.cpl.box.metadata.ConnectionProfiles;

public class GetConnectionProfilesResponse extends Response {

    private ConnectionProfiles connectionProfiles;

    public ConnectionProfiles getConnectionProfiles() {
        return connectionProfiles;
    }

    public void setConnectionProfiles(ConnectionProfiles connectionProfiles) {
        this.connectionProfiles = connectionProfiles;
    }
}
