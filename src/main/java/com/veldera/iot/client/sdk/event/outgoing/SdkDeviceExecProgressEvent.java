/*
 * Immutable progress event pairing a current count with a total. Nothing here checks that cur
 * stays within total.
 */
package com.veldera.iot.client.sdk.event.outgoing;

public class SdkDeviceExecProgressEvent
{
    private final int cur;
    private final int total;

    public SdkDeviceExecProgressEvent(int cur, int total)
    {
        this.cur = cur;
        this.total = total;
    }

    public int getCur() {
        return cur;
    }

    public int getTotal() {
        return total;
    }
}
