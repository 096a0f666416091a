package com.telrito.comm;

import com.telrito.value.WValue;

import java.io.IOException;

/** Starts the IONet stand-in of stubs/ once for all the tests of a run. */
public final class StandIn {

    private static IONetStandIn server;

    public static synchronized void start() throws IOException {
        if (server == null)
            server = IONetStandIn.start("stubs/ionet-data.txt");
    }

    /** As if the server went away: closes every logged-on client's connection. */
    public static void dropAll() throws IOException {
        // Only clients past the log-on are in this list.
        for (IONetStandIn.Client client : server.clients)
            client.socket.close();
    }

    /** As a line "METHOD VALUE" typed on the stand-in's input. */
    public static void send(int method, WValue value) {
        server.sendToBound(method, value);
    }
}
