/*
 * Each call returns a new SSL socket from SSLSocketFactory.getDefault() that is not yet connected;
 * the caller connects it.
 */
package com.mivetix.iride.net;

import java.io.IOException;
import java.net.Socket;

import javax.net.ssl.SSLSocketFactory;

/**
 * Makes the SSL sockets for wss:// connections, from the platform's default SSL context.
 */
public final class SslSocketFactory {

    public Socket createSocket() throws IOException {
        return SSLSocketFactory.getDefault().createSocket();
    }
}
