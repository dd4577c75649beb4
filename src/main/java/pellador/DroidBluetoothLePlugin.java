/*
 * Passes callbacks from a Bluetooth LE library on to a managed type hosted by the Mono runtime.
 * The class implements the proxy delegate, the uploader delegate and the bulk-transfer listener
 * interfaces. Each interface method passes its arguments unchanged to a private native method of
 * the same name with an n_ prefix. The static block describes each of those native methods in one
 * string and registers the class, so that calls to them resolve to managed handlers. The
 * constructor activates the managed peer, and the refList pair keeps Java objects reachable for
 * that peer.
 */
package pellador;

/**
 * Holds no state of its own besides refList, and no method checks, copies or converts an argument.
 * A null string, an empty array or a null TlError therefore reaches the native side exactly as the
 * library passed it, and any handling of those cases happens on the managed side.
 */
public class DroidBluetoothLePlugin
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.zalvivan.aquaclean.bleapi.bleproxi.AcProxiDelegate,
		com.zalvivan.aquaclean.bleapi.bleproxi.BleUploaderDelegate,
		com.zalvivan.aquaclean.bleapi.blebulk.IBleBulkTransferInitiatorListener
{
	/**
	 * Each newline-terminated entry has four colon-separated parts: the native method name, its
	 * JNI descriptor, the managed connector name, and the invoker type followed by a comma and its
	 * assembly. For the disconnect callback the parts are n_didDisconnect, ()V,
	 * GetDidDisconnectHandler and IAcProxiDelegateInvoker in AcProAndroidBLE.
	 */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_didCommandUpgradeForNode:(ILcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidCommandUpgradeForNode_ILcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didDisconnect:()V:GetDidDisconnectHandler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didEnableFirmwareUpdate:(ILcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidEnableFirmwareUpdate_ILcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didGetActiveCommonSetting:(IILcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidGetActiveCommonSetting_IILcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didGetActiveProfileSetting:(IILcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidGetActiveProfileSetting_IILcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didGetAgpGenericParameterForNode:(IIJLcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidGetAgpGenericParameterForNode_IIJLcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didGetAgpGenericParameterListForNode:(II[[JLcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidGetAgpGenericParameterListForNode_IIarrayarrayJLcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didGetAspSystemParameterForNode:(IIJLcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidGetAspSystemParameterForNode_IIJLcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didGetAspSystemParameterListForNode:(II[[JLcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidGetAspSystemParameterListForNode_IIarrayarrayJLcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didGetBootloaderCapability:(IJLcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidGetBootloaderCapability_IJLcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didGetBootloaderRs:(I[BLcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidGetBootloaderRs_IarrayBLcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didGetBootloaderTs:(IILcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidGetBootloaderTs_IILcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didGetDeviceCapabilityState:(IILcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidGetDeviceCapabilityState_IILcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didGetDeviceIdentificationForNode:(ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidGetDeviceIdentificationForNode_ILjava_lang_String_Ljava_lang_String_Ljava_lang_String_Ljava_lang_String_Lcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didGetDeviceInitialOperationDate:(ILjava/lang/String;Lcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidGetDeviceInitialOperationDate_ILjava_lang_String_Lcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didGetDeviceRegistrationLevel:(IILcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidGetDeviceRegistrationLevel_IILcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didGetDeviceSpecialFunctions:(IILcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidGetDeviceSpecialFunctions_IILcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didGetDeviceTypeForNode:(IILcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidGetDeviceTypeForNode_IILcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didGetDuschArmPosition:(IIZLcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidGetDuschArmPosition_IIZLcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didGetErrorCountersForNode:(I[BLcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidGetErrorCountersForNode_IarrayBLcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didGetErrorSegmentForNode:(I[[IZLcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidGetErrorSegmentForNode_IarrayarrayIZLcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didGetFirmwarePackageVersion:(IIILcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidGetFirmwarePackageVersion_IIILcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didGetFirmwareSapNumber:(ILjava/lang/String;Lcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidGetFirmwareSapNumber_ILjava_lang_String_Lcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didGetFirmwareSapNumberList:(II[Lcom/zalvivan/aquaclean/bleapi/bleproxi/FwSapNumberListEntry;Lcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidGetFirmwareSapNumberList_IIarrayLcom_zalvivan_aquaclean_bleapi_bleproxi_FwSapNumberListEntry_Lcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didGetFlashDescriptorOfNode:(IIIILcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidGetFlashDescriptorOfNode_IIIILcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didGetFwVersionList:(II[Lcom/zalvivan/aquaclean/bleapi/bleproxi/FwVersionListEntry;Lcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidGetFwVersionList_IIarrayLcom_zalvivan_aquaclean_bleapi_bleproxi_FwVersionListEntry_Lcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didGetGetFanPower:(IILcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidGetGetFanPower_IILcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didGetMemCrc32ForNode:(IILcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidGetMemCrc32ForNode_IILcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didGetNodeFirmwareTsForNode:(IILcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidGetNodeFirmwareTsForNode_IILcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didGetNodeIdentificationForNode:(ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidGetNodeIdentificationForNode_ILjava_lang_String_Ljava_lang_String_Ljava_lang_String_Ljava_lang_String_Ljava_lang_String_Lcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didGetNodeInitialOperationDateForNode:(ILjava/lang/String;Lcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidGetNodeInitialOperationDateForNode_ILjava_lang_String_Lcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didGetNodeListForNode:(II[BLcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidGetNodeListForNode_IIarrayBLcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didGetReadNvMemStatusForNode:(II[BLcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidGetReadNvMemStatusForNode_IIarrayBLcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didGetRealtimeClockForNode:(IILcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidGetRealtimeClockForNode_IILcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didGetSOCApplicationVersions:(I[BILcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidGetSOCApplicationVersions_IarrayBILcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didGetSOCBluetoothAddress:(I[BLcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidGetSOCBluetoothAddress_IarrayBLcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didGetSOCBootloaderVersions:(I[BILcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidGetSOCBootloaderVersions_IarrayBILcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didGetStatisticsCounter:(IJZLcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidGetStatisticsCounter_IJZLcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didGetStatisticsDescale:(IIIIIJJILcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidGetStatisticsDescale_IIIIIJJILcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didGetStatisticsErrors:(I[[JZLcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidGetStatisticsErrors_IarrayarrayJZLcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didGetStatisticsHistogram:(I[JZLcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidGetStatisticsHistogram_IarrayJZLcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didGetStatisticsTimers:(I[IZZLcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidGetStatisticsTimers_IarrayIZZLcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didGetStatisticsTimestamps:(I[JZZLcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidGetStatisticsTimestamps_IarrayJZZLcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didGetStoredCommonSetting:(IILcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidGetStoredCommonSetting_IILcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didGetStoredProfileSetting:(IILcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidGetStoredProfileSetting_IILcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didGetUpdateStateForNode:(IILcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidGetUpdateStateForNode_IILcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didGetUsageStatisticForNode:(IIILcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidGetUsageStatisticForNode_IIILcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didGetVirtualNodeListForNode:(II[BLcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidGetVirtualNodeListForNode_IIarrayBLcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didGetWriteNvMemStatusForNode:(IILcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidGetWriteNvMemStatusForNode_IILcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didGwCommandEnterInnerNodeAccess:(ZLcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidGwCommandEnterInnerNodeAccess_ZLcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didGwLeaveInnerNodeAccess:(ZLcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidGwLeaveInnerNodeAccess_ZLcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didGwSetMode:(Lcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidGwSetMode_Lcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didLeaveBootloaderModeForNode:(ILcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidLeaveBootloaderModeForNode_ILcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didReceiveNotification:(II[B)V:GetDidReceiveNotification_IIarrayBHandler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didReceivePingEchoReply:(I[B)V:GetDidReceivePingEchoReply_IarrayBHandler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didRecvMsgWithData:([BLcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidRecvMsgWithData_arrayBLcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didResetErrorCountersForNode:(ILcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidResetErrorCountersForNode_ILcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didResetErrorSegmentForNode:(IZLcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidResetErrorSegmentForNode_IZLcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didResetStatistics:(ILcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidResetStatistics_ILcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didSaveFactoryData:(ILcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidSaveFactoryData_ILcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didSaveOperationDataForNode:(ILcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidSaveOperationDataForNode_ILcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didSentMsgWithError:(Lcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidSentMsgWithError_Lcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didSetActiveCommonSetting:(ILcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidSetActiveCommonSetting_ILcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didSetActiveProfileSetting:(ILcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidSetActiveProfileSetting_ILcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didSetAgpGenericParameterForNode:(ILcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidSetAgpGenericParameterForNode_ILcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didSetAgpGenericParameterListForNode:(ILcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidSetAgpGenericParameterListForNode_ILcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didSetCommand:(ILcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidSetCommand_ILcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didSetDeviceAddress:(ILcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidSetDeviceAddress_ILcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didSetDeviceIdentification:(ILcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidSetDeviceIdentification_ILcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didSetDeviceInitialOperationDate:(ILcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidSetDeviceInitialOperationDate_ILcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didSetDeviceRegistrationLevel:(ILcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidSetDeviceRegistrationLevel_ILcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didSetDeviceSpecialFunctions:(ILcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidSetDeviceSpecialFunctions_ILcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didSetDuschArmPosToLengthAllocTable:(ILcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidSetDuschArmPosToLengthAllocTable_ILcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didSetDuschArmPosition:(ILcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidSetDuschArmPosition_ILcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didSetFanPower:(ILcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidSetFanPower_ILcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didSetFirmwarePackageVersion:(ILcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidSetFirmwarePackageVersion_ILcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didSetMaxUptimeMsForNode:(ILcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidSetMaxUptimeMsForNode_ILcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didSetNodeIdentification:(ILcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidSetNodeIdentification_ILcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didSetRealtimeClockForNode:(ILcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidSetRealtimeClockForNode_ILcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didSetStatisticsDescale:(ILcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidSetStatisticsDescale_ILcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didSetStoredCommonSetting:(ILcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidSetStoredCommonSetting_ILcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didSetStoredProfileSetting:(ILcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidSetStoredProfileSetting_ILcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didSwitchToBootloaderModeNode:(ILcom/zalvivan/aquaclean/bleapi/bleproxi/TlError;)V:GetDidSwitchToBootloaderModeNode_ILcom_zalvivan_aquaclean_bleapi_bleproxi_TlError_Handler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IAcProxiDelegateInvoker, AcProAndroidBLE\n" +
			"n_didWriteBytesOfTotal:(II)V:GetDidWriteBytesOfTotal_IIHandler:Com.Zalvivan.Aquaclean.Bleapi.Bleproxi.IBleUploaderDelegateInvoker, AcProAndroidBLE\n" +
			"n_onConnect:(Ljava/lang/String;)V:GetOnConnect_Ljava_lang_String_Handler:Com.Zalvivan.Aquaclean.Bleapi.Blebulk.IBleBulkTransferInitiatorListenerInvoker, AcProAndroidBLE\n" +
			"n_onDeviceScan:(Ljava/lang/String;Ljava/lang/String;I[B)V:GetOnDeviceScan_Ljava_lang_String_Ljava_lang_String_IarrayBHandler:Com.Zalvivan.Aquaclean.Bleapi.Blebulk.IBleBulkTransferInitiatorListenerInvoker, AcProAndroidBLE\n" +
			"n_onDeviceScanError:(Ljava/lang/String;)V:GetOnDeviceScanError_Ljava_lang_String_Handler:Com.Zalvivan.Aquaclean.Bleapi.Blebulk.IBleBulkTransferInitiatorListenerInvoker, AcProAndroidBLE\n" +
			"n_onDisconnect:(Ljava/lang/String;)V:GetOnDisconnect_Ljava_lang_String_Handler:Com.Zalvivan.Aquaclean.Bleapi.Blebulk.IBleBulkTransferInitiatorListenerInvoker, AcProAndroidBLE\n" +
			"n_onEndOfScan:()V:GetOnEndOfScanHandler:Com.Zalvivan.Aquaclean.Bleapi.Blebulk.IBleBulkTransferInitiatorListenerInvoker, AcProAndroidBLE\n" +
			"n_onRegistered:(Ljava/lang/String;)V:GetOnRegistered_Ljava_lang_String_Handler:Com.Zalvivan.Aquaclean.Bleapi.Blebulk.IBleBulkTransferInitiatorListenerInvoker, AcProAndroidBLE\n" +
			"n_onServiceDiscovered:(Ljava/lang/String;Z)V:GetOnServiceDiscovered_Ljava_lang_String_ZHandler:Com.Zalvivan.Aquaclean.Bleapi.Blebulk.IBleBulkTransferInitiatorListenerInvoker, AcProAndroidBLE\n" +
			"";
		// Binds the native n_* callbacks to their managed handlers in the Mono runtime.
		mono.android.Runtime.register ("BTLibWrapperAndroid.DroidBluetoothLePlugin, BTLibWrapperAndroid", DroidBluetoothLePlugin.class, __md_methods);
	}


	/**
	 * No-argument constructor, the one the library or other Java code uses to create the callback
	 * object before handing it to the BLE stack.
	 */
	public DroidBluetoothLePlugin ()
	{
		// Java requires super() to run first, so the object is fully constructed before it is
		// handed to the runtime below.
		super ();
		// getClass() equals this class only for a direct instance, so for a subclass the test is
		// false and this constructor activates nothing. Activate receives the managed type name,
		// an empty constructor signature and an empty argument array, which matches the
		// no-argument constructor, and ties this Java instance to a managed object.
		if (getClass () == DroidBluetoothLePlugin.class)
			mono.android.TypeManager.Activate ("BTLibWrapperAndroid.DroidBluetoothLePlugin, BTLibWrapperAndroid", "", this, new java.lang.Object[] {  });
	}


	/**
	 * Registered with descriptor (ILcom/.../TlError;)V, so an int and then a TlError reach
	 * n_didCommandUpgradeForNode in that order. The connector name is the same descriptor with
	 * slashes and the closing semicolon turned into underscores, followed by Handler.
	 */
	public void didCommandUpgradeForNode (int p0, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p1)
	{
		n_didCommandUpgradeForNode (p0, p1);
	}

	/**
	 * Has no Java body; the call is resolved through the registration in the static block.
	 * Renaming this method or changing its parameters without editing the matching __md_methods
	 * entry breaks that match.
	 */
	private native void n_didCommandUpgradeForNode (int p0, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p1);


	/**
	 * The only proxy-delegate callback without parameters: its descriptor is ()V, and its
	 * connector GetDidDisconnectHandler has no underscore suffix because there is nothing to
	 * mangle.
	 */
	public void didDisconnect ()
	{
		n_didDisconnect ();
	}

	private native void n_didDisconnect ();


	/**
	 * Same shape as the upgrade callback: descriptor (IL...TlError;)V, an int followed by the
	 * TlError. Both values are passed through unchanged even when the TlError is null.
	 */
	public void didEnableFirmwareUpdate (int p0, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p1)
	{
		n_didEnableFirmwareUpdate (p0, p1);
	}

	private native void n_didEnableFirmwareUpdate (int p0, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p1);


	/**
	 * Descriptor (IIL...TlError;)V: two ints followed by the TlError. In the connector this
	 * becomes GetDidGetActiveCommonSetting_IILcom_..._TlError_Handler, one letter per primitive
	 * and the class path with underscores.
	 */
	public void didGetActiveCommonSetting (int p0, int p1, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p2)
	{
		n_didGetActiveCommonSetting (p0, p1, p2);
	}

	/**
	 * Parameter order must stay int, int, TlError so that it matches the (II...) descriptor
	 * registered for this name.
	 */
	private native void n_didGetActiveCommonSetting (int p0, int p1, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p2);


	/**
	 * Mirrors the active-common-setting callback, with the same (IIL...TlError;)V descriptor. The
	 * two differ only in the managed handler they reach, so swapping their bodies would send each
	 * result to the other handler.
	 */
	public void didGetActiveProfileSetting (int p0, int p1, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p2)
	{
		n_didGetActiveProfileSetting (p0, p1, p2);
	}

	private native void n_didGetActiveProfileSetting (int p0, int p1, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p2);


	public void didGetAgpGenericParameterForNode (int p0, int p1, long p2, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p3)
	{
		n_didGetAgpGenericParameterForNode (p0, p1, p2, p3);
	}

	private native void n_didGetAgpGenericParameterForNode (int p0, int p1, long p2, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p3);


	/**
	 * long[][] appears as [[J in the descriptor and as arrayarrayJ in the connector, one "array"
	 * per dimension. Both the outer array and its rows pass as the same references the caller
	 * supplied.
	 */
	public void didGetAgpGenericParameterListForNode (int p0, int p1, long[][] p2, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p3)
	{
		n_didGetAgpGenericParameterListForNode (p0, p1, p2, p3);
	}

	private native void n_didGetAgpGenericParameterListForNode (int p0, int p1, long[][] p2, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p3);


	/**
	 * Same int, int, long, TlError layout as the generic-parameter read, registered as
	 * (IIJL...TlError;)V with its own connector GetDidGetAspSystemParameterForNode_IIJ...
	 */
	public void didGetAspSystemParameterForNode (int p0, int p1, long p2, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p3)
	{
		n_didGetAspSystemParameterForNode (p0, p1, p2, p3);
	}

	private native void n_didGetAspSystemParameterForNode (int p0, int p1, long p2, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p3);


	/**
	 * Same two-dimensional long layout as the generic-parameter list. The matching entry reads
	 * (II[[JL...TlError;)V, so a ragged or empty long[][] is handed over exactly as received.
	 */
	public void didGetAspSystemParameterListForNode (int p0, int p1, long[][] p2, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p3)
	{
		n_didGetAspSystemParameterListForNode (p0, p1, p2, p3);
	}

	private native void n_didGetAspSystemParameterListForNode (int p0, int p1, long[][] p2, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p3);


	/**
	 * Descriptor (IJL...TlError;)V: an int, then a long, then the TlError. The connector suffix IJ
	 * keeps that order, so reordering the Java parameters would no longer match it.
	 */
	public void didGetBootloaderCapability (int p0, long p1, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p2)
	{
		n_didGetBootloaderCapability (p0, p1, p2);
	}

	private native void n_didGetBootloaderCapability (int p0, long p1, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p2);


	/**
	 * byte[] is [B in the descriptor and arrayB in the connector, giving
	 * GetDidGetBootloaderRs_IarrayBLcom_..._TlError_Handler. A zero-length or null array passes
	 * through untouched.
	 */
	public void didGetBootloaderRs (int p0, byte[] p1, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p2)
	{
		n_didGetBootloaderRs (p0, p1, p2);
	}

	private native void n_didGetBootloaderRs (int p0, byte[] p1, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p2);


	/**
	 * Two ints and a TlError, descriptor (IIL...TlError;)V; the same shape as most of the getter
	 * callbacks that return one int value.
	 */
	public void didGetBootloaderTs (int p0, int p1, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p2)
	{
		n_didGetBootloaderTs (p0, p1, p2);
	}

	private native void n_didGetBootloaderTs (int p0, int p1, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p2);


	/**
	 * Registered as (IIL...TlError;)V. Both ints go out in declared order, p0 first.
	 */
	public void didGetDeviceCapabilityState (int p0, int p1, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p2)
	{
		n_didGetDeviceCapabilityState (p0, p1, p2);
	}

	private native void n_didGetDeviceCapabilityState (int p0, int p1, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p2);


	public void didGetDeviceIdentificationForNode (int p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p5)
	{
		n_didGetDeviceIdentificationForNode (p0, p1, p2, p3, p4, p5);
	}

	private native void n_didGetDeviceIdentificationForNode (int p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p5);


	/**
	 * Descriptor (ILjava/lang/String;L...TlError;)V: an int, a String and a TlError. The String is
	 * passed as the same reference and is not parsed or checked here.
	 */
	public void didGetDeviceInitialOperationDate (int p0, java.lang.String p1, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p2)
	{
		n_didGetDeviceInitialOperationDate (p0, p1, p2);
	}

	private native void n_didGetDeviceInitialOperationDate (int p0, java.lang.String p1, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p2);


	/**
	 * Another (IIL...TlError;)V callback; its connector GetDidGetDeviceRegistrationLevel_II...
	 * pairs it with its own managed handler.
	 */
	public void didGetDeviceRegistrationLevel (int p0, int p1, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p2)
	{
		n_didGetDeviceRegistrationLevel (p0, p1, p2);
	}

	private native void n_didGetDeviceRegistrationLevel (int p0, int p1, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p2);


	/**
	 * Same int, int, TlError layout, registered with the connector
	 * GetDidGetDeviceSpecialFunctions_IILcom_..._TlError_Handler.
	 */
	public void didGetDeviceSpecialFunctions (int p0, int p1, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p2)
	{
		n_didGetDeviceSpecialFunctions (p0, p1, p2);
	}

	private native void n_didGetDeviceSpecialFunctions (int p0, int p1, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p2);


	/**
	 * Descriptor (IIL...TlError;)V: two ints passed in order, then the error object.
	 */
	public void didGetDeviceTypeForNode (int p0, int p1, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p2)
	{
		n_didGetDeviceTypeForNode (p0, p1, p2);
	}

	private native void n_didGetDeviceTypeForNode (int p0, int p1, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p2);


	/**
	 * boolean is Z in JNI, so int, int, boolean, TlError is registered as (IIZL...TlError;)V, and
	 * the connector carries IIZ.
	 */
	public void didGetDuschArmPosition (int p0, int p1, boolean p2, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p3)
	{
		n_didGetDuschArmPosition (p0, p1, p2, p3);
	}

	private native void n_didGetDuschArmPosition (int p0, int p1, boolean p2, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p3);


	/**
	 * Descriptor (I[BL...TlError;)V: an int, then a byte[] that the native side receives as the
	 * same array reference, then the TlError.
	 */
	public void didGetErrorCountersForNode (int p0, byte[] p1, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p2)
	{
		n_didGetErrorCountersForNode (p0, p1, p2);
	}

	private native void n_didGetErrorCountersForNode (int p0, byte[] p1, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p2);


	/**
	 * int[][] is [[I, so the full descriptor is (I[[IZL...TlError;)V: int, two-dimensional int
	 * array, boolean, TlError. The connector spells it IarrayarrayIZ.
	 */
	public void didGetErrorSegmentForNode (int p0, int[][] p1, boolean p2, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p3)
	{
		n_didGetErrorSegmentForNode (p0, p1, p2, p3);
	}

	private native void n_didGetErrorSegmentForNode (int p0, int[][] p1, boolean p2, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p3);


	/**
	 * Three ints before the TlError give the descriptor (IIIL...TlError;)V and the connector
	 * suffix IIIL...
	 */
	public void didGetFirmwarePackageVersion (int p0, int p1, int p2, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p3)
	{
		n_didGetFirmwarePackageVersion (p0, p1, p2, p3);
	}

	private native void n_didGetFirmwarePackageVersion (int p0, int p1, int p2, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p3);


	/**
	 * Same layout as the initial-operation-date callback: an int, a String and a TlError,
	 * registered as (ILjava/lang/String;L...TlError;)V.
	 */
	public void didGetFirmwareSapNumber (int p0, java.lang.String p1, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p2)
	{
		n_didGetFirmwareSapNumber (p0, p1, p2);
	}

	private native void n_didGetFirmwareSapNumber (int p0, java.lang.String p1, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p2);


	/**
	 * Object arrays appear as "[L" plus the class path and ";" in the signature. For
	 * FwSapNumberListEntry[] that is
	 * "[Lcom/zalvivan/aquaclean/bleapi/bleproxi/FwSapNumberListEntry;" and, in the connector name,
	 * "arrayLcom_zalvivan_aquaclean_bleapi_bleproxi_FwSapNumberListEntry_".
	 */
	public void didGetFirmwareSapNumberList (int p0, int p1, com.zalvivan.aquaclean.bleapi.bleproxi.FwSapNumberListEntry[] p2, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p3)
	{
		// The entry array is passed to the native side as the same reference, so any change the
		// managed handler makes to its elements is visible to the caller afterwards.
		n_didGetFirmwareSapNumberList (p0, p1, p2, p3);
	}

	private native void n_didGetFirmwareSapNumberList (int p0, int p1, com.zalvivan.aquaclean.bleapi.bleproxi.FwSapNumberListEntry[] p2, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p3);


	/**
	 * Four ints and a TlError: descriptor (IIIIL...TlError;)V, connector suffix IIIIL... The four
	 * ints go out strictly in declared order.
	 */
	public void didGetFlashDescriptorOfNode (int p0, int p1, int p2, int p3, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p4)
	{
		n_didGetFlashDescriptorOfNode (p0, p1, p2, p3, p4);
	}

	private native void n_didGetFlashDescriptorOfNode (int p0, int p1, int p2, int p3, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p4);


	/**
	 * The same object-array rule as the SAP number list applies, this time with FwVersionListEntry
	 * in place of FwSapNumberListEntry in both the descriptor and the connector.
	 */
	public void didGetFwVersionList (int p0, int p1, com.zalvivan.aquaclean.bleapi.bleproxi.FwVersionListEntry[] p2, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p3)
	{
		n_didGetFwVersionList (p0, p1, p2, p3);
	}

	private native void n_didGetFwVersionList (int p0, int p1, com.zalvivan.aquaclean.bleapi.bleproxi.FwVersionListEntry[] p2, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p3);


	/**
	 * The doubled "GetGet" in this name is repeated in the registered entry n_didGetGetFanPower
	 * and in the connector GetDidGetGetFanPower_II..., so the name must stay exactly as written
	 * for registration to match.
	 */
	public void didGetGetFanPower (int p0, int p1, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p2)
	{
		n_didGetGetFanPower (p0, p1, p2);
	}

	private native void n_didGetGetFanPower (int p0, int p1, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p2);


	/**
	 * Registered as (IIL...TlError;)V. The second int is passed as a plain Java int, which is
	 * signed, so the managed side gets the raw 32-bit value unchanged.
	 */
	public void didGetMemCrc32ForNode (int p0, int p1, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p2)
	{
		n_didGetMemCrc32ForNode (p0, p1, p2);
	}

	private native void n_didGetMemCrc32ForNode (int p0, int p1, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p2);


	/**
	 * Two ints and a TlError, connector GetDidGetNodeFirmwareTsForNode_IILcom_..._TlError_Handler.
	 */
	public void didGetNodeFirmwareTsForNode (int p0, int p1, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p2)
	{
		n_didGetNodeFirmwareTsForNode (p0, p1, p2);
	}

	private native void n_didGetNodeFirmwareTsForNode (int p0, int p1, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p2);


	/**
	 * Five Strings between the leading int and the TlError give a descriptor with
	 * Ljava/lang/String; repeated five times, one more than the device-identification callback.
	 * The argument count and order must match that entry.
	 */
	public void didGetNodeIdentificationForNode (int p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4, java.lang.String p5, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p6)
	{
		n_didGetNodeIdentificationForNode (p0, p1, p2, p3, p4, p5, p6);
	}

	private native void n_didGetNodeIdentificationForNode (int p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4, java.lang.String p5, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p6);


	/**
	 * Descriptor (ILjava/lang/String;L...TlError;)V, the same shape as the device-level
	 * initial-operation-date callback, but bound to its own handler.
	 */
	public void didGetNodeInitialOperationDateForNode (int p0, java.lang.String p1, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p2)
	{
		n_didGetNodeInitialOperationDateForNode (p0, p1, p2);
	}

	private native void n_didGetNodeInitialOperationDateForNode (int p0, java.lang.String p1, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p2);


	/**
	 * Descriptor (II[BL...TlError;)V: two ints, a byte[] and a TlError. The byte array is not
	 * copied or length-checked here.
	 */
	public void didGetNodeListForNode (int p0, int p1, byte[] p2, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p3)
	{
		n_didGetNodeListForNode (p0, p1, p2, p3);
	}

	private native void n_didGetNodeListForNode (int p0, int p1, byte[] p2, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p3);


	/**
	 * Same int, int, byte[], TlError layout as the node list callback, registered with the
	 * connector suffix IIarrayBL...
	 */
	public void didGetReadNvMemStatusForNode (int p0, int p1, byte[] p2, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p3)
	{
		n_didGetReadNvMemStatusForNode (p0, p1, p2, p3);
	}

	private native void n_didGetReadNvMemStatusForNode (int p0, int p1, byte[] p2, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p3);


	/**
	 * Registered as (IIL...TlError;)V. The int value arrives as a Java int with no unit conversion
	 * in this wrapper.
	 */
	public void didGetRealtimeClockForNode (int p0, int p1, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p2)
	{
		n_didGetRealtimeClockForNode (p0, p1, p2);
	}

	private native void n_didGetRealtimeClockForNode (int p0, int p1, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p2);


	/**
	 * A byte[] in the middle of the parameters: (I[BIL...TlError;)V reads as int, byte[], int,
	 * TlError, and the connector writes it as IarrayBI.
	 */
	public void didGetSOCApplicationVersions (int p0, byte[] p1, int p2, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p3)
	{
		n_didGetSOCApplicationVersions (p0, p1, p2, p3);
	}

	private native void n_didGetSOCApplicationVersions (int p0, byte[] p1, int p2, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p3);


	/**
	 * Descriptor (I[BL...TlError;)V. The byte[] is passed through as received, whatever its
	 * length.
	 */
	public void didGetSOCBluetoothAddress (int p0, byte[] p1, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p2)
	{
		n_didGetSOCBluetoothAddress (p0, p1, p2);
	}

	private native void n_didGetSOCBluetoothAddress (int p0, byte[] p1, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p2);


	/**
	 * Same int, byte[], int, TlError layout as the application-versions callback, with the
	 * descriptor (I[BIL...TlError;)V.
	 */
	public void didGetSOCBootloaderVersions (int p0, byte[] p1, int p2, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p3)
	{
		n_didGetSOCBootloaderVersions (p0, p1, p2, p3);
	}

	private native void n_didGetSOCBootloaderVersions (int p0, byte[] p1, int p2, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p3);


	/**
	 * Descriptor (IJZL...TlError;)V: int, long, boolean, TlError. The connector
	 * GetDidGetStatisticsCounter_IJZ... keeps the same order.
	 */
	public void didGetStatisticsCounter (int p0, long p1, boolean p2, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p3)
	{
		n_didGetStatisticsCounter (p0, p1, p2, p3);
	}

	private native void n_didGetStatisticsCounter (int p0, long p1, boolean p2, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p3);


	/**
	 * The longest descriptor here: (IIIIIJJIL...TlError;)V, which is five ints, two longs, one int
	 * and the TlError, nine arguments in all. Trace the letters against p0 to p8 before changing
	 * any parameter type.
	 */
	public void didGetStatisticsDescale (int p0, int p1, int p2, int p3, int p4, long p5, long p6, int p7, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p8)
	{
		n_didGetStatisticsDescale (p0, p1, p2, p3, p4, p5, p6, p7, p8);
	}

	private native void n_didGetStatisticsDescale (int p0, int p1, int p2, int p3, int p4, long p5, long p6, int p7, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p8);


	/**
	 * Descriptor (I[[JZL...TlError;)V: an int, a long[][], a boolean and the TlError. The
	 * connector writes the array as arrayarrayJ.
	 */
	public void didGetStatisticsErrors (int p0, long[][] p1, boolean p2, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p3)
	{
		n_didGetStatisticsErrors (p0, p1, p2, p3);
	}

	private native void n_didGetStatisticsErrors (int p0, long[][] p1, boolean p2, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p3);


	/**
	 * A single-dimension long array is [J, so the descriptor is (I[JZL...TlError;)V and the
	 * connector suffix is IarrayJZ.
	 */
	public void didGetStatisticsHistogram (int p0, long[] p1, boolean p2, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p3)
	{
		n_didGetStatisticsHistogram (p0, p1, p2, p3);
	}

	private native void n_didGetStatisticsHistogram (int p0, long[] p1, boolean p2, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p3);


	/**
	 * Two booleans follow the int[]: (I[IZZL...TlError;)V. Swapping p2 and p3 would still match
	 * the descriptor, but would send each flag to the wrong place on the managed side.
	 */
	public void didGetStatisticsTimers (int p0, int[] p1, boolean p2, boolean p3, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p4)
	{
		n_didGetStatisticsTimers (p0, p1, p2, p3, p4);
	}

	private native void n_didGetStatisticsTimers (int p0, int[] p1, boolean p2, boolean p3, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p4);


	/**
	 * Same layout as the timers callback, except that the array is long[] ([J) rather than int[]
	 * ([I). The descriptor is (I[JZZL...TlError;)V.
	 */
	public void didGetStatisticsTimestamps (int p0, long[] p1, boolean p2, boolean p3, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p4)
	{
		n_didGetStatisticsTimestamps (p0, p1, p2, p3, p4);
	}

	private native void n_didGetStatisticsTimestamps (int p0, long[] p1, boolean p2, boolean p3, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p4);


	/**
	 * Descriptor (IIL...TlError;)V; it reaches the stored-setting handler, which is separate from
	 * the active-setting one.
	 */
	public void didGetStoredCommonSetting (int p0, int p1, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p2)
	{
		n_didGetStoredCommonSetting (p0, p1, p2);
	}

	private native void n_didGetStoredCommonSetting (int p0, int p1, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p2);


	/**
	 * Two ints and a TlError, connector GetDidGetStoredProfileSetting_IILcom_..._TlError_Handler.
	 */
	public void didGetStoredProfileSetting (int p0, int p1, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p2)
	{
		n_didGetStoredProfileSetting (p0, p1, p2);
	}

	private native void n_didGetStoredProfileSetting (int p0, int p1, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p2);


	/**
	 * Registered as (IIL...TlError;)V. Both ints and the error pass through in one call with no
	 * branching.
	 */
	public void didGetUpdateStateForNode (int p0, int p1, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p2)
	{
		n_didGetUpdateStateForNode (p0, p1, p2);
	}

	private native void n_didGetUpdateStateForNode (int p0, int p1, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p2);


	/**
	 * Three ints before the TlError: descriptor (IIIL...TlError;)V, connector suffix IIIL...
	 */
	public void didGetUsageStatisticForNode (int p0, int p1, int p2, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p3)
	{
		n_didGetUsageStatisticForNode (p0, p1, p2, p3);
	}

	private native void n_didGetUsageStatisticForNode (int p0, int p1, int p2, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p3);


	/**
	 * Same int, int, byte[], TlError layout as the node list callback, with its own connector
	 * GetDidGetVirtualNodeListForNode_IIarrayB...
	 */
	public void didGetVirtualNodeListForNode (int p0, int p1, byte[] p2, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p3)
	{
		n_didGetVirtualNodeListForNode (p0, p1, p2, p3);
	}

	private native void n_didGetVirtualNodeListForNode (int p0, int p1, byte[] p2, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p3);


	/**
	 * Descriptor (IIL...TlError;)V; two ints passed in order, then the TlError.
	 */
	public void didGetWriteNvMemStatusForNode (int p0, int p1, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p2)
	{
		n_didGetWriteNvMemStatusForNode (p0, p1, p2);
	}

	private native void n_didGetWriteNvMemStatusForNode (int p0, int p1, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p2);


	/**
	 * A boolean first parameter: descriptor (ZL...TlError;)V and connector
	 * GetDidGwCommandEnterInnerNodeAccess_ZLcom_..._TlError_Handler.
	 */
	public void didGwCommandEnterInnerNodeAccess (boolean p0, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p1)
	{
		n_didGwCommandEnterInnerNodeAccess (p0, p1);
	}

	private native void n_didGwCommandEnterInnerNodeAccess (boolean p0, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p1);


	/**
	 * Same boolean and TlError layout, (ZL...TlError;)V, but bound to the leave handler. Pairing
	 * enter and leave correctly depends on the names in the two entries.
	 */
	public void didGwLeaveInnerNodeAccess (boolean p0, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p1)
	{
		n_didGwLeaveInnerNodeAccess (p0, p1);
	}

	private native void n_didGwLeaveInnerNodeAccess (boolean p0, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p1);


	/**
	 * Only a TlError: descriptor (L...TlError;)V. The connector starts directly with the class
	 * path, as in GetDidGwSetMode_Lcom_..._TlError_Handler.
	 */
	public void didGwSetMode (com.zalvivan.aquaclean.bleapi.bleproxi.TlError p0)
	{
		n_didGwSetMode (p0);
	}

	private native void n_didGwSetMode (com.zalvivan.aquaclean.bleapi.bleproxi.TlError p0);


	/**
	 * Descriptor (IL...TlError;)V: one int and the TlError, passed through unchanged.
	 */
	public void didLeaveBootloaderModeForNode (int p0, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p1)
	{
		n_didLeaveBootloaderModeForNode (p0, p1);
	}

	private native void n_didLeaveBootloaderModeForNode (int p0, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p1);


	/**
	 * One of the callbacks without a TlError: (II[B)V. Because the last token is a primitive array
	 * rather than a class, the connector ends arrayBHandler with no underscore before Handler.
	 */
	public void didReceiveNotification (int p0, int p1, byte[] p2)
	{
		n_didReceiveNotification (p0, p1, p2);
	}

	private native void n_didReceiveNotification (int p0, int p1, byte[] p2);


	/**
	 * Descriptor (I[B)V: an int and a byte[], with no error object. The connector is
	 * GetDidReceivePingEchoReply_IarrayBHandler.
	 */
	public void didReceivePingEchoReply (int p0, byte[] p1)
	{
		n_didReceivePingEchoReply (p0, p1);
	}

	private native void n_didReceivePingEchoReply (int p0, byte[] p1);


	/**
	 * The byte[] comes first: ([BL...TlError;)V, so the connector begins arrayB directly after the
	 * underscore. The array reference is forwarded as received.
	 */
	public void didRecvMsgWithData (byte[] p0, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p1)
	{
		n_didRecvMsgWithData (p0, p1);
	}

	private native void n_didRecvMsgWithData (byte[] p0, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p1);


	/**
	 * Descriptor (IL...TlError;)V, the common single-int result shape used by most set and reset
	 * callbacks below.
	 */
	public void didResetErrorCountersForNode (int p0, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p1)
	{
		n_didResetErrorCountersForNode (p0, p1);
	}

	private native void n_didResetErrorCountersForNode (int p0, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p1);


	/**
	 * int, boolean, TlError, registered as (IZL...TlError;)V with the connector suffix IZL...
	 */
	public void didResetErrorSegmentForNode (int p0, boolean p1, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p2)
	{
		n_didResetErrorSegmentForNode (p0, p1, p2);
	}

	private native void n_didResetErrorSegmentForNode (int p0, boolean p1, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p2);


	/**
	 * Same single-int shape: (IL...TlError;)V. The int and the error reach n_didResetStatistics in
	 * declared order.
	 */
	public void didResetStatistics (int p0, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p1)
	{
		n_didResetStatistics (p0, p1);
	}

	private native void n_didResetStatistics (int p0, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p1);


	/**
	 * Descriptor (IL...TlError;)V, connector GetDidSaveFactoryData_ILcom_..._TlError_Handler.
	 */
	public void didSaveFactoryData (int p0, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p1)
	{
		n_didSaveFactoryData (p0, p1);
	}

	private native void n_didSaveFactoryData (int p0, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p1);


	/**
	 * One int and a TlError, registered as (IL...TlError;)V.
	 */
	public void didSaveOperationDataForNode (int p0, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p1)
	{
		n_didSaveOperationDataForNode (p0, p1);
	}

	private native void n_didSaveOperationDataForNode (int p0, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p1);


	/**
	 * Carries only the TlError, like didGwSetMode: descriptor (L...TlError;)V. A null TlError
	 * reaches the native side as null.
	 */
	public void didSentMsgWithError (com.zalvivan.aquaclean.bleapi.bleproxi.TlError p0)
	{
		n_didSentMsgWithError (p0);
	}

	private native void n_didSentMsgWithError (com.zalvivan.aquaclean.bleapi.bleproxi.TlError p0);


	/**
	 * Descriptor (IL...TlError;)V; the setter acknowledgement carries only the int result and the
	 * error, not the value that was written.
	 */
	public void didSetActiveCommonSetting (int p0, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p1)
	{
		n_didSetActiveCommonSetting (p0, p1);
	}

	private native void n_didSetActiveCommonSetting (int p0, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p1);


	/**
	 * Same acknowledgement shape, (IL...TlError;)V, bound to the profile-setting handler.
	 */
	public void didSetActiveProfileSetting (int p0, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p1)
	{
		n_didSetActiveProfileSetting (p0, p1);
	}

	private native void n_didSetActiveProfileSetting (int p0, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p1);


	/**
	 * Registered as (IL...TlError;)V, even though the matching getter has a long value; only the
	 * int and the error come back.
	 */
	public void didSetAgpGenericParameterForNode (int p0, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p1)
	{
		n_didSetAgpGenericParameterForNode (p0, p1);
	}

	private native void n_didSetAgpGenericParameterForNode (int p0, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p1);


	/**
	 * Single int plus TlError, connector GetDidSetAgpGenericParameterListForNode_IL...
	 */
	public void didSetAgpGenericParameterListForNode (int p0, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p1)
	{
		n_didSetAgpGenericParameterListForNode (p0, p1);
	}

	private native void n_didSetAgpGenericParameterListForNode (int p0, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p1);


	/**
	 * Descriptor (IL...TlError;)V; the int and the error pass through in one call.
	 */
	public void didSetCommand (int p0, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p1)
	{
		n_didSetCommand (p0, p1);
	}

	private native void n_didSetCommand (int p0, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p1);


	/**
	 * Same single-int acknowledgement shape, (IL...TlError;)V.
	 */
	public void didSetDeviceAddress (int p0, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p1)
	{
		n_didSetDeviceAddress (p0, p1);
	}

	private native void n_didSetDeviceAddress (int p0, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p1);


	/**
	 * Registered as (IL...TlError;)V. No identification strings come back here, only the int and
	 * the TlError.
	 */
	public void didSetDeviceIdentification (int p0, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p1)
	{
		n_didSetDeviceIdentification (p0, p1);
	}

	private native void n_didSetDeviceIdentification (int p0, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p1);


	/**
	 * Descriptor (IL...TlError;)V, connector
	 * GetDidSetDeviceInitialOperationDate_ILcom_..._TlError_Handler.
	 */
	public void didSetDeviceInitialOperationDate (int p0, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p1)
	{
		n_didSetDeviceInitialOperationDate (p0, p1);
	}

	private native void n_didSetDeviceInitialOperationDate (int p0, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p1);


	/**
	 * Single int and TlError, registered as (IL...TlError;)V.
	 */
	public void didSetDeviceRegistrationLevel (int p0, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p1)
	{
		n_didSetDeviceRegistrationLevel (p0, p1);
	}

	private native void n_didSetDeviceRegistrationLevel (int p0, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p1);


	/**
	 * Same acknowledgement shape; the connector is GetDidSetDeviceSpecialFunctions_IL...
	 */
	public void didSetDeviceSpecialFunctions (int p0, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p1)
	{
		n_didSetDeviceSpecialFunctions (p0, p1);
	}

	private native void n_didSetDeviceSpecialFunctions (int p0, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p1);


	/**
	 * Descriptor (IL...TlError;)V. The long name must match its entry character for character,
	 * including the Dusch spelling.
	 */
	public void didSetDuschArmPosToLengthAllocTable (int p0, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p1)
	{
		n_didSetDuschArmPosToLengthAllocTable (p0, p1);
	}

	private native void n_didSetDuschArmPosToLengthAllocTable (int p0, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p1);


	/**
	 * Single int and TlError: (IL...TlError;)V, bound to the arm-position setter handler rather
	 * than to the table handler above.
	 */
	public void didSetDuschArmPosition (int p0, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p1)
	{
		n_didSetDuschArmPosition (p0, p1);
	}

	private native void n_didSetDuschArmPosition (int p0, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p1);


	/**
	 * Registered as (IL...TlError;)V; unlike the getter's doubled name, this entry reads
	 * n_didSetFanPower.
	 */
	public void didSetFanPower (int p0, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p1)
	{
		n_didSetFanPower (p0, p1);
	}

	private native void n_didSetFanPower (int p0, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p1);


	/**
	 * Descriptor (IL...TlError;)V, connector GetDidSetFirmwarePackageVersion_IL...
	 */
	public void didSetFirmwarePackageVersion (int p0, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p1)
	{
		n_didSetFirmwarePackageVersion (p0, p1);
	}

	private native void n_didSetFirmwarePackageVersion (int p0, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p1);


	/**
	 * Single int and TlError. The name carries Ms, but no conversion happens here; the int is
	 * forwarded as is.
	 */
	public void didSetMaxUptimeMsForNode (int p0, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p1)
	{
		n_didSetMaxUptimeMsForNode (p0, p1);
	}

	private native void n_didSetMaxUptimeMsForNode (int p0, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p1);


	/**
	 * Registered as (IL...TlError;)V, the same shape as the device-identification setter.
	 */
	public void didSetNodeIdentification (int p0, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p1)
	{
		n_didSetNodeIdentification (p0, p1);
	}

	private native void n_didSetNodeIdentification (int p0, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p1);


	/**
	 * Descriptor (IL...TlError;)V; the int and the error pass through unchanged.
	 */
	public void didSetRealtimeClockForNode (int p0, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p1)
	{
		n_didSetRealtimeClockForNode (p0, p1);
	}

	private native void n_didSetRealtimeClockForNode (int p0, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p1);


	/**
	 * Single int and TlError, connector GetDidSetStatisticsDescale_ILcom_..._TlError_Handler.
	 */
	public void didSetStatisticsDescale (int p0, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p1)
	{
		n_didSetStatisticsDescale (p0, p1);
	}

	private native void n_didSetStatisticsDescale (int p0, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p1);


	/**
	 * Same acknowledgement shape, (IL...TlError;)V, bound to the stored common setting handler.
	 */
	public void didSetStoredCommonSetting (int p0, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p1)
	{
		n_didSetStoredCommonSetting (p0, p1);
	}

	private native void n_didSetStoredCommonSetting (int p0, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p1);


	/**
	 * Descriptor (IL...TlError;)V, connector GetDidSetStoredProfileSetting_IL...
	 */
	public void didSetStoredProfileSetting (int p0, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p1)
	{
		n_didSetStoredProfileSetting (p0, p1);
	}

	private native void n_didSetStoredProfileSetting (int p0, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p1);


	/**
	 * Registered as (IL...TlError;)V; the name keeps "ModeNode" without "For", and its entry must
	 * match that.
	 */
	public void didSwitchToBootloaderModeNode (int p0, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p1)
	{
		n_didSwitchToBootloaderModeNode (p0, p1);
	}

	private native void n_didSwitchToBootloaderModeNode (int p0, com.zalvivan.aquaclean.bleapi.bleproxi.TlError p1);


	/**
	 * The only uploader-delegate method, so its entry names IBleUploaderDelegateInvoker. Its
	 * descriptor (II)V ends in primitives, giving the connector GetDidWriteBytesOfTotal_IIHandler.
	 * The wrapper does not compare p0 with p1.
	 */
	public void didWriteBytesOfTotal (int p0, int p1)
	{
		n_didWriteBytesOfTotal (p0, p1);
	}

	/**
	 * Listed just before the listener entries, and registered against the uploader invoker rather
	 * than the proxy invoker.
	 */
	private native void n_didWriteBytesOfTotal (int p0, int p1);


	/**
	 * The first of the listener methods, whose entries name
	 * IBleBulkTransferInitiatorListenerInvoker. Descriptor (Ljava/lang/String;)V, connector
	 * GetOnConnect_Ljava_lang_String_Handler.
	 */
	public void onConnect (java.lang.String p0)
	{
		n_onConnect (p0);
	}

	private native void n_onConnect (java.lang.String p0);


	/**
	 * Descriptor (Ljava/lang/String;Ljava/lang/String;I[B)V: two Strings, an int, then a byte[].
	 * The connector ends _IarrayBHandler because the last token is a primitive array.
	 */
	public void onDeviceScan (java.lang.String p0, java.lang.String p1, int p2, byte[] p3)
	{
		n_onDeviceScan (p0, p1, p2, p3);
	}

	private native void n_onDeviceScan (java.lang.String p0, java.lang.String p1, int p2, byte[] p3);


	/**
	 * One String, (Ljava/lang/String;)V; the string is forwarded without inspection, whether null
	 * or empty.
	 */
	public void onDeviceScanError (java.lang.String p0)
	{
		n_onDeviceScanError (p0);
	}

	private native void n_onDeviceScanError (java.lang.String p0);


	/**
	 * Same single-String shape as onConnect, bound to its own handler
	 * GetOnDisconnect_Ljava_lang_String_Handler.
	 */
	public void onDisconnect (java.lang.String p0)
	{
		n_onDisconnect (p0);
	}

	private native void n_onDisconnect (java.lang.String p0);


	/**
	 * No parameters: ()V and the connector GetOnEndOfScanHandler, the listener's counterpart to
	 * didDisconnect.
	 */
	public void onEndOfScan ()
	{
		n_onEndOfScan ();
	}

	private native void n_onEndOfScan ();


	/**
	 * Descriptor (Ljava/lang/String;)V; the same shape as the other single-String listener
	 * methods.
	 */
	public void onRegistered (java.lang.String p0)
	{
		n_onRegistered (p0);
	}

	private native void n_onRegistered (java.lang.String p0);


	/**
	 * A String and a boolean: (Ljava/lang/String;Z)V, which gives the connector suffix
	 * Ljava_lang_String_ZHandler.
	 */
	public void onServiceDiscovered (java.lang.String p0, boolean p1)
	{
		n_onServiceDiscovered (p0, p1);
	}

	private native void n_onServiceDiscovered (java.lang.String p0, boolean p1);

	/**
	 * Raw ArrayList that stays null until the first monodroidAddReference call. While an object is
	 * in it, that object stays reachable from this instance.
	 */
	private java.util.ArrayList refList;
	/**
	 * Part of the IGCUserPeer contract used by the Mono runtime. Adding the same object twice
	 * stores it twice, and a null element is accepted because ArrayList allows nulls.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created on first use, so an instance that never receives a reference never
		// allocates one.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Empties the list but keeps it allocated, so later adds reuse it. Before the first add
	 * refList is null, and the check makes the call do nothing.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
