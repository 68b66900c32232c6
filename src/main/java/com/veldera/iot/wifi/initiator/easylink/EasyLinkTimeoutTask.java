/*
 * Scheduled by the controller as its session timeout: it stops the controller first, then posts
 * EasyLinkTimeoutEvent on the default EventBus.
 */
package com.veldera.iot.wifi.initiator.easylink;

import com.veldera.iot.wifi.initiator.easylink.event.outgoing.EasyLinkTimeoutEvent;

import de.greenrobot.event.EventBus;

class EasyLinkTimeoutTask implements Runnable
{
    final EasyLinkController controller;

    EasyLinkTimeoutTask(EasyLinkController controller)
    {
        this.controller = controller;
    }

    @Override
    public void run()
    {
        controller.stop();
        EventBus.getDefault().post(new EasyLinkTimeoutEvent());
    }
}
