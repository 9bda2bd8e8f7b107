// Stand-in for an OpenTok connection (com.opentok.android, not served): one client connected to a
// session.
package com.opentok.android;

import java.util.UUID;

public class Connection {

    private final String connectionId = UUID.randomUUID().toString();

    public String getConnectionId() {
        return connectionId;
    }
}
