package com.zalvivan.aquaclean.bleapi.bleproxi;

/**
 * Completion callbacks for received and sent messages, keyed by message id.
 */
public interface BleTlServiceDelegate {

    void pMsgRecvCompleteCb(byte nMsgId, boolean bError, short nErrorCode, byte[] vData);
    void pMsgSendCompleteCb(byte nMsgId);

}
