/*
 * Posted by ClientInitThread after it creates the client; run reports success to the thread's
 * listener if one was given.
 */
package com.mivetix.iride.client;

final class ClientInitNotifier implements Runnable{
    private ClientInitThread thread;
    private VehicleStatusHelper client;

    ClientInitNotifier(ClientInitThread thread, VehicleStatusHelper client) {
        this.thread = thread;
        this.client = client;
    }

    @Override
    public final void run() {
        if (this.thread.listener != null) {
            this.thread.listener.onComplete(true);
        }
    }
}
