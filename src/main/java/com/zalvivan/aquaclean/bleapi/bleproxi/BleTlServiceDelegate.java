package com.zalvivan.aquaclean.bleapi.bleproxi;

/**
 * Completion callbacks for received and sent messages, with the transport status (TL_ERR_*).
 */
public interface BleTlServiceDelegate {

    void pMsgRecvCompleteCb(byte nStat, boolean bHasMsgTypeByte, short nMsgLen, byte[] vData);
    void pMsgSendCompleteCb(byte nStat);

}
