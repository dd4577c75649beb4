/*
 * Receives results from BleMessageLayer: send completion, parsed responses and notifications,
 * transport errors and disconnection. A null TlError there means success.
 */
package com.zalvivan.aquaclean.bleapi.bleproxi;

public interface BleMessageLayerDelegate {

    void didSendProtocolNotification(TlError tlErrorStatus);
    void didReceiveProtocolResponse(byte[] data, TlError tlErrorStatus);
    void didReceiveProtocolNotification(byte[] data, TlError tlErrorStatus);
    void didReceiveProtocolRequest(byte[] data, TlError tlErrorStatus);
    void didReceiveErrorStatus(TlError errCode);
    void didDisconnected();

}
