package com.telbero.android.lib.push;

/**
 * Marks the component that turns incoming push messages into notifications.
 */
public interface PushMessageHandler {
}
