package com.evrotia.goweather;

import com.evrotia.goweather.network.HostRewriter;

import localserver.LocalServer;

/** The one local replacement server for the tests: started once, the app's hosts pointed at it. */
public final class TestServer {
    private static LocalServer sServer;

    public static synchronized LocalServer get() {
        if (sServer == null) {
            try {
                sServer = LocalServer.start();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        HostRewriter.setServer(sServer.url());
        return sServer;
    }
}
