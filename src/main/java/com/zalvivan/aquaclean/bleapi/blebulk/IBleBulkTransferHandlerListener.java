/*
 * Callbacks for link connect and disconnect and received notification payloads.
 */
package com.zalvivan.aquaclean.bleapi.blebulk;

public interface IBleBulkTransferHandlerListener {
    void onConnect();
    void onDisconnect();
    void onReceivedData(byte data[]);
}
