/*
 * Callback told, through a success flag, when asynchronous client setup finishes.
 */
package com.mivetix.iride.client;

public interface CompletionListener {
    void onComplete(boolean success);
}
