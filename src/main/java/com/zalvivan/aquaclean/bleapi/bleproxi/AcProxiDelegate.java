/*
 * Declares one result callback per proxy operation, in groups: raw messages and ping, device
 * commands, fan and shower arm, common and profile settings, node lists and identification,
 * statistics, non-volatile memory, gateway access, clock, firmware update and bootloader, error
 * data, and system and generic parameters. Results come back through these void methods, not as
 * return values. An implementer must provide every method, since none has a default body. Most
 * callbacks name the node in nDestAddr and end with a TlError for the request, but the gateway,
 * bootloader-status and disconnect callbacks carry no node address.
 */
package com.zalvivan.aquaclean.bleapi.bleproxi;

/**
 * Interface describing callbacks received from sub-functions of the AquaClean proxy API
 */
public interface AcProxiDelegate {


    /**
     * Ping replies carry the returned payload bytes and, unlike most callbacks here, no TlError.
     */
    void didReceivePingEchoReply(int nDestAddr, byte[] vBytePayload);
    /**
     * These two report raw message traffic without a node address, and only the receive variant
     * delivers data.
     */
    void didSentMsgWithError(TlError error);
    void didRecvMsgWithData(byte[] vMsgData, TlError error);

    void didSetDeviceAddress(int nDestAddr, TlError error);
    /**
     * Notifications carry a command id with its raw bytes and no TlError.
     */
    void didReceiveNotification(int nDestAddr, int nCmdId, byte[] vCmdData);
    void didSetCommand(int nDestAddr, TlError error);
    void didGetGetFanPower(int nDestAddr, int nLevel, TlError error);
    void didSetFanPower(int nDestAddr, TlError error);
    /**
     * Besides the position value, the getter reports a paused flag.
     */
    void didGetDuschArmPosition(int nDestAddr, int nDuschPos, boolean bPaused, TlError error);
    void didSetDuschArmPosition(int nDestAddr, TlError error);
    void didSetDuschArmPosToLengthAllocTable(int nDestAddr, TlError error);
    /**
     * Settings come in four getter and setter pairs, crossing stored and active with common and
     * profile, and each getter reports only a setting id.
     */
    void didGetStoredCommonSetting(int nDestAddr, int nSettingId, TlError error);
    void didSetStoredCommonSetting(int nDestAddr, TlError error);
    void didGetActiveCommonSetting(int nDestAddr, int nSettingId, TlError error);
    void didSetActiveCommonSetting(int nDestAddr, TlError error);
    void didGetStoredProfileSetting(int nDestAddr, int nSettingId, TlError error);
    void didSetStoredProfileSetting(int nDestAddr, TlError error);
    void didGetActiveProfileSetting(int nDestAddr, int nSettingId, TlError error);
    void didSetActiveProfileSetting(int nDestAddr, TlError error);

    /**
     * The list size arrives as nSize next to the byte array, and the interface does not tie one to
     * the other's length.
     */
    void didGetNodeListForNode(int nDestAddr, int nSize, byte[] pNodeList, TlError error);
    void didGetVirtualNodeListForNode(int nDestAddr, int nSize, byte[] pNodeList, TlError error);
    void didGetDeviceTypeForNode(int nDestAddr, int nNodeDeviceType, TlError error);
    /**
     * Device and node identification both arrive as four strings, and the node variant adds a
     * hardware version string.
     */
    void didGetDeviceIdentificationForNode(int nDestAddr, String strProductId, String strBatchNbr,
                                           String strSerialNbr, String strOrderNbr, TlError error);
    void didSetDeviceIdentification(int nDestAddr, TlError error);
    void didGetDeviceInitialOperationDate(int nDestAddr, String strInitialOpDate, TlError error);
    void didSetDeviceInitialOperationDate(int nDestAddr, TlError error);
    void didGetNodeIdentificationForNode(int nDestAddr, String strProductId, String strBatchNbr,
                                         String strSerialNbr, String strOrderNbr, String strHwVersion, TlError error);
    void didSetNodeIdentification(int nDestAddr, TlError error);
    void didGetNodeInitialOperationDateForNode(int nDestAddr, String strInitialOpDate, TlError error);
    void didSetDeviceRegistrationLevel(int nDestAddr, TlError error);
    void didGetDeviceRegistrationLevel(int nDestAddr, int nRegistrationLevel, TlError error);
    void didSaveFactoryData(int nDestAddr, TlError error);
    void didSaveOperationDataForNode(int nDestAddr, TlError error);

    void didResetStatistics(int nDestAddr, TlError error);
    /**
     * Statistics getters use isToilet and isShower to mark which kind of data the values belong
     * to, while the counter variant has only isToilet.
     */
    void didGetStatisticsTimers(int nDestAddr, int[] timerList, boolean isToilet, boolean isShower, TlError error);
    void didGetStatisticsTimestamps(int nDestAddr, long[] tsList, boolean isToilet, boolean isShower, TlError error);
    void didGetStatisticsCounter(int nDestAddr, long dwCounterVal, boolean isToilet, TlError error);
    /**
     * Reports a flash start address, a block size and a block count as separate ints.
     */
    void didGetFlashDescriptorOfNode(int nDestAddr, int nCpuAddrFlashStart, int nBlockSize, int nNumBlock, TlError error);
    void didGetSOCBluetoothAddress(int nDestAddr, byte[] vBluetoothAddress, TlError error);
    void didGetMemCrc32ForNode(int nDestAddr, int nMemCrc32, TlError error);
    /**
     * Version details arrive as bytes with a separate length value.
     */
    void didGetSOCBootloaderVersions(int nDestAddr, byte[] versionDetails, int length, TlError error);
    void didGetSOCApplicationVersions(int nDestAddr, byte[] versionDetails, int length, TlError error);

    /**
     * A read reports the offset together with the data read, while a write reports only the
     * offset.
     */
    void didGetReadNvMemStatusForNode(int nDestAddr, int offset, byte[] pData, TlError error);
    void didGetWriteNvMemStatusForNode(int nDestAddr, int offset, TlError error);
    void didSwitchToBootloaderModeNode(int nDestAddr, TlError error);

    /**
     * Gateway callbacks carry no node address, and the two access callbacks add a boolean response
     * code.
     */
    void didGwCommandEnterInnerNodeAccess(boolean responseCode, TlError error);
    void didGwLeaveInnerNodeAccess(boolean responseCode, TlError error);
    void didGwSetMode(TlError error);

    void didGetRealtimeClockForNode(int nDestAddr, int nUnixTime, TlError error);
    void didSetRealtimeClockForNode(int nDestAddr, TlError error);

    void didSetMaxUptimeMsForNode(int nDestAddr, TlError error);
    void didEnableFirmwareUpdate(int nDestAddr, TlError error);
    void didGetFirmwarePackageVersion(int nDestAddr, int nMajorVersion, int nMinorVersion, TlError error);
    /**
     * Version list entries arrive as an array with a separate device count.
     */
    void didGetFwVersionList(int nDestAddr, int nDeviceCount,
                             FwVersionListEntry[] entries, TlError error);
    void didGetErrorCountersForNode(int nDestAddr, byte[] bytes, TlError error);
    void didResetErrorCountersForNode(int nDestAddr, TlError error);

    /**
     * Error segment data comes as a two-dimensional int array, and the node parameter here is
     * named nDestNode rather than nDestAddr.
     */
    void didGetErrorSegmentForNode(int nDestNode, int[][] errorData, boolean isToilet, TlError error);
    void didResetErrorSegmentForNode(int nDestNode, boolean isToilet, TlError error);
    void didGetUsageStatisticForNode(int nDestAddr, int nUsageType, int dwCounterVal, TlError error);

    void didCommandUpgradeForNode(int nDestAddr, TlError error);
    void didGetUpdateStateForNode(int nDestAddr, int nUpdateState, TlError error);

    /**
     * Bootloader result callbacks take an int status in place of a node address.
     */
    void didGetBootloaderRs(int status, byte[] digest, TlError error);

    void didGetBootloaderCapability(int status, long capability, TlError error);
    void didGetBootloaderTs(int status, int systemTs, TlError error);
    void didLeaveBootloaderModeForNode(int nDestAddr, TlError error);
    void didGetNodeFirmwareTsForNode(int nDestAddr, int nFirmwareUnixTs, TlError error);
    /**
     * Statistics errors arrive as a two-dimensional long array, and the status parameter here is
     * named tlStatus.
     */
    void didGetStatisticsErrors(int nDestAddr, long[][] values, boolean isToilet, TlError tlStatus);
    /**
     * Descale statistics are spread over seven separate values before the TlError, mixing int and
     * long types.
     */
    void didGetStatisticsDescale(int nDestAddr, int descaleStart, int descaleDone, int descaleError,
                                 int referenceTime, long currentTime, long durationOfLastDescale,
                                 int status, TlError error);
    void didSetStatisticsDescale(int nDestAddr, TlError error);
    void didGetStatisticsHistogram(int nDestAddr, long[] bins, boolean isToilet, TlError error);

    /**
     * This is the only callback with no parameters.
     */
    void didDisconnect();

    /**
     * SAP number list entries, like the version list, come as an array with a separate device
     * count.
     */
    void didGetFirmwareSapNumberList(int nDestAddr, int nDeviceCount,
                                     FwSapNumberListEntry[] entries, TlError error);

    void didSetFirmwarePackageVersion(int nDestAddr, TlError error);

    void didGetDeviceSpecialFunctions(int nDestAddr, int specialFunctions, TlError error);
    void didGetDeviceCapabilityState(int nDestAddr, int capabilityState, TlError error);
    void didSetDeviceSpecialFunctions(int nDestAddr, TlError error);

    void didGetFirmwareSapNumber(int nDestAddr, String strSapNumber, TlError error);

    /**
     * System and generic parameter values are longs, and the list variants return them as
     * long[][].
     */
    void didGetAspSystemParameterForNode(int nDestAddr, int nSubFuncId, long dwSystemParamVal, TlError error);
    void didGetAspSystemParameterListForNode(int nDestAddr, int nSubFuncId, long[][] pllSystemParamVal, TlError error);

    void didGetAgpGenericParameterForNode(int nDestAddr, int nParamId, long dwParamVal, TlError error);
    void didSetAgpGenericParameterForNode(int nDestAddr, TlError error);
    void didGetAgpGenericParameterListForNode(int nDestAddr, int nParamIdArrayLength,
                                              long[][] paramList, TlError error);
    void didSetAgpGenericParameterListForNode(int nDestAddr, TlError error);

}
