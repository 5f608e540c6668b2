package com.mivaria.operate.im.port.spi;

import com.mivaria.operate.im.port.api.PushResult;

import java.util.List;

/**
 * What the IM push service calls with the messages it received.
 */
public interface OnMessageReceiverListener {

    void onMessageReceived(List<PushResult> results);
}
