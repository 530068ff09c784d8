/*
 * Immutable carrier of the subscription reply text, unparsed; receivers read it through getJob.
 */
package com.mivetix.iride.event.response;

/**
 * The server's answer to a job subscription, as the raw socket message.
 */
public final class JobSubscribeEvent {
    private final String job;

    public JobSubscribeEvent(String job) {
        this.job = job;
    }

    public final String getJob() {
        return job;
    }
}
