package com.veldera.iot.wifi.initiator.easylink;

import com.veldera.iot.wifi.initiator.easylink.event.outgoing.EasyLinkTimeoutEvent;

import de.greenrobot.event.EventBus;

class EasyLinkTimeoutTask implements Runnable
{
    final EasyLinkController wifiInitiatorSender;

    EasyLinkTimeoutTask(EasyLinkController wifiInitiatorSender)
    {
        this.wifiInitiatorSender = wifiInitiatorSender;
    }

    @Override
    public void run()
    {
        wifiInitiatorSender.stop();
        EventBus.getDefault().post(new EasyLinkTimeoutEvent());
    }
}
