/*
 * Stand-in for the Esptouch library (a fork of Espressif's com.espressif.iot.esptouch, repackaged as
 * com.wbw.espressif.esp, that can't be had here): the task interface, with only the members the app calls.
 */
package com.wbw.espressif.esp;

public interface IEsptouchTask {

    /** interval of guide and data datagrams, timeout of the guide and data phases, in ms */
    void setPara(long intervalGuideMs, long intervalDataMs, long timeoutGuideMs, long timeoutDataMs);

    /** blocks until a device answers, the timeout passes or interrupt() is called */
    IEsptouchResult executeForResult();

    void interrupt();

    boolean isCancelled();
}
