/*
 * Four connection states: not initialized, local, remote and offline.
 */
package com.veldera.iot.client.sdk.broadlink.dto;

public enum ConnectState {
    NOT_INIT,
    LOCAL,
    REMOTE,
    OFFLINE;
}
