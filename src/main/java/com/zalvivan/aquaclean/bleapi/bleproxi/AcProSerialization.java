/*
 * Holds static tables that describe a device's remote procedures and decodes reply buffers against
 * them. Each RpcDescriptor pairs a context byte and a procedure byte with a list of 16-bit type
 * codes, inputs first and outputs after them. The descriptors are grouped into one list per
 * context, and contextTables maps each context id to its list. deserializeArgumentsBuffer looks up
 * the list by context and takes the first descriptor whose procedure matches. It then checks the
 * reply length against the summed output lengths and unpacks each output into a Java object. All
 * state is static and built once during class initialization, so the order of the field
 * declarations matters.
 */
package com.zalvivan.aquaclean.bleapi.bleproxi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

/**
 * Serves only as a static holder: the decoder reads only static fields, so callers need no
 * instance, and every caller shares the same descriptor objects and lists.
 */
public class AcProSerialization {

    /**
     * Entry counts and sizes for the parameter, firmware-version and part-number lists. Each entry
     * size is the key size plus the value size, 1 + 4 = 5. Count times size gives a whole list's
     * byte length: 12 * 5 = 60 (0x3C) and 4 * 13 = 52 (0x34). These match the low bytes of the
     * 0x0B3C and 0x0B34 array type codes used in the descriptors below.
     */
    public static final int
            AGP_GEN_PARAMETER_KEY_SIZE = 1,
            AGP_GEN_PARAMETER_VALUE_SIZE = 4,
            AGP_GEN_PARAM_ENTRY_CNT = 12,
            AGP_GEN_PARAM_ENTRY_SIZE = 5,
            ASP_SYS_PARAMETER_ENTRY_CNT = 12,
            ASP_SYS_PARAMETER_ENTRY_SIZE = 5,
            ASP_SYS_PARAMETER_KEY_SIZE = 1,
            ASP_SYS_PARAMETER_VALUE_SIZE = 4,
            CTX01_FW_SAPNUMBER_ENTRY_CNT = 4,
            CTX01_FW_SAPNUMBER_ENTRY_SIZE = 13,
            CTX01_FW_VERSION_ENTRY_CNT = 12,
            CTX01_FW_VERSION_ENTRY_SIZE = 5;

    /**
     * Each type code puts a type id in the high byte and a byte length in the low byte, which the
     * decoder splits with & 0xff00 and & 0xff. For example, RPC_UINT32_T is (0x05 << 8) + 0x04 =
     * 0x0504: type 5, four bytes. Signed and unsigned types of the same width differ only in their
     * id. RPC_VOID_T is 0x0B00 and RPC_CHAR_T is 0x0A00, so both have length 0. The decoder treats
     * id 0x0B as a raw byte array and id 0x0A as a string, so an output with either code uses up
     * no reply bytes.
     */
    public static final short
            RPC_VOID_T = 0x0B << 8,
            RPC_UINT8_T = (0x01 << 8) + 0x01,
            RPC_UINT16_T = (0x03 << 8) + 0x02,
            RPC_UINT32_T = (0x05 << 8) + 0x04,
            RPC_UINT64_T = (0x07 << 8) + 0x08,
            RPC_INT8_T = (0x02 << 8) + 0x01,
            RPC_INT16_T = (0x04 << 8) + 0x02,
            RPC_INT32_T = (0x06 << 8) + 0x04,
            RPC_FLOAT32_T = (0x08 << 8) + 0x04,
            RPC_FLOAT64_T = (0x09 << 8) + 0x08,
            RPC_CHAR_T = 0x0A << 8;

    /**
     * Each descriptor gives a context byte, a procedure byte, two numbers and a type list. In
     * every descriptor the two numbers sum to the list size (GET_ERROR_SEGMENT: 1 + 2 = 3), except
     * where both are zero and the list holds one 0x00 entry. Bare literals such as 0x0BC0 are
     * array codes whose low byte is a fixed length, here 0xC0 = 192 bytes, so a reply must carry
     * exactly that many bytes for the field. The decoder finds a descriptor only through its
     * context's list, so a new descriptor must also be added to that list.
     */
    public static final RpcDescriptor
    /*--------------------------------------------------------------------
									Remote Device
    --------------------------------------------------------------------*/

    // ENTER_BOOTLOADER
            DscEnterBootloader = RpcDescriptor.create(
            0x00, 0x01, 0, 0,
            Arrays.asList(new Short[]{
                    (short) 0x00
            })
    );

    // SAVE_OPERATION_DATA
    public static final RpcDescriptor DscSaveOperationData = RpcDescriptor.create(
            0x00, 0x02, 0, 0,
            Arrays.asList(new Short[]{
                    (short) 0x00
            })
    );

    // SAVE_FACTORY_DATA
    public static final RpcDescriptor DscSaveFactoryData = RpcDescriptor.create(
            0x00, 0x05, 0, 0,
            Arrays.asList(new Short[]{
                    (short) 0x00
            })
    );

    // GET_USAGE_STATISTICS
    public static final RpcDescriptor DscGetUsageStatistics = RpcDescriptor.create(
            0x00, 0x40, 0, 2,
            Arrays.asList(new Short[]{
                    RPC_UINT32_T,        // runningHours
                    RPC_UINT32_T         // waterShotCount
            })
    );

    // GET_ERROR_SEGMENT
    public static final RpcDescriptor DscGetErrorSegment = RpcDescriptor.create(
            0x00, 0x44, 1, 2,
            Arrays.asList(new Short[]{
                    RPC_UINT8_T,         // segment
                    RPC_UINT8_T,         // numOfEntries
                    (short) 0x0BC0        // array of errorStorageEntry_t
            })
    );

    // RESET_ERROR_SEGMENT
    public static final RpcDescriptor DscResetErrorSegment = RpcDescriptor.create(
            0x00, 0x45, 1, 1,
            Arrays.asList(new Short[]{
                    RPC_UINT8_T,
                    RPC_UINT8_T
            })
    );

    // GET_ERROR_COUNTERS
    public static final RpcDescriptor DscGetErrorCounters = RpcDescriptor.create(
            0x00, 0x46, 1, 1,
            Arrays.asList(new Short[]{
                    RPC_UINT8_T,
                    (short) 0x0B06
            })
    );

    // RESET_ERROR_COUNTERS
    public static final RpcDescriptor DscResetErrorCounters = RpcDescriptor.create(
            0x00, 0x47, 1, 0,
            Arrays.asList(new Short[]{
                    RPC_UINT8_T         // errorCounterIdentifier
            })
    );

    // GET_NODE_IDENTIFICATION
    public static final RpcDescriptor DscGetNodeIdentification = RpcDescriptor.create(
            0x00, (byte) 0x80, 0, 5,
            Arrays.asList(new Short[]{
                    (short) 0x0B0C,
                    (short) 0x0B14,
                    (short) 0x0B0A,
                    (short) 0x0B02,
                    (short) 0x0B02
            })
    );

    // SET_NODE_IDENTIFICATION
    public static final RpcDescriptor DscSetNodeIdentification = RpcDescriptor.create(
            0x00, (byte) 0x81, 4, 0,
            Arrays.asList(new Short[]{
                    (short) 0x0B0C,
                    (short) 0x0B14,
                    (short) 0x0B0A,
                    (short) 0x0B02
            })
    );

    // GET_DEVICE_IDENTIFICATION
    public static final RpcDescriptor DscGetDeviceIdentification = RpcDescriptor.create(
            0x00, (byte) 0x82, 0, 4,
            Arrays.asList(new Short[]{
                    (short) 0x0B0C,
                    (short) 0x0B14,
                    (short) 0x0B0A,
                    (short) 0x0B28
            })
    );

    // SET_DEVICE_IDENTIFICATION
    public static final RpcDescriptor DscSetDeviceIdentification = RpcDescriptor.create(
            0x00, (byte) 0x83, 4, 0,
            Arrays.asList(new Short[]{
                    (short) 0x0B0C,
                    (short) 0x0B14,
                    (short) 0x0B0A,
                    (short) 0x0B28
            })
    );

    // GET_NODE_INITIAL_OPERATION_DATE
    public static final RpcDescriptor DscGetNodeInitialOperationDate = RpcDescriptor.create(
            0x00, (byte) 0x84, 0, 1,
            Arrays.asList(new Short[]{
                    (short) 0x0B0A
            })
    );

    // GET_DEVICE_INITIAL_OPERATION_DATE
    public static final RpcDescriptor DscGetDeviceInitialOperationDate = RpcDescriptor.create(
            0x00, (byte) 0x86, 0, 1,
            Arrays.asList(new Short[]{
                    (short) 0x0B0A
            })
    );

    // SET_DEVICE_INITIAL_OPERATION_DATE
    public static final RpcDescriptor DscSetDeviceInitialOperationDate = RpcDescriptor.create(
            0x00, (byte) 0x87, 1, 0,
            Arrays.asList(new Short[]{
                    (short) 0x0B0A
            })
    );

    // GET_DEVICE_SPECIAL_FUNCTIONS
    public static final RpcDescriptor DscGetDeviceSpecialFunctions = RpcDescriptor.create(
            0x00, (byte) 0x88, 0, 1,
            Arrays.asList(new Short[]{
                    (short) 0x0504
            })
    );

    // SET_DEVICE_SPECIAL_FUNCTIONS
    public static final RpcDescriptor DscSetDeviceSpecialFunctions = RpcDescriptor.create(
            0x00, (byte) 0x89, 1, 0,
            Arrays.asList(new Short[]{
                    (short) 0x0504
            })
    );

    // GET_NODE_FIRMWARE_TS
    public static final RpcDescriptor DscGetNodeFirmwareTs = RpcDescriptor.create(
            0x00, (byte) 0x8A, 0, 1,
            Arrays.asList(new Short[]{
                    (short) 0x0302
            })
    );

    // ENABLE_FIRMWARE_UPDATE
    public static final RpcDescriptor DscEnableFirmwareUpdate = RpcDescriptor.create(
            0x00, 0x0D, 1, 0,
            Arrays.asList(new Short[]{
                    (short) 0x0504
            })
    );

    // GET_FIRMWARE_SAP_NUMBER
    public static final RpcDescriptor DscGetFirmwareSapNumber = RpcDescriptor.create(
            0x00, (byte) 0x8F, 0, 1,
            Arrays.asList(new Short[]{
                    (short) 0x0B0C
            })
    );

    /**
     * The list registered under Ctx00_Common.CTX00_COMMON_ID; every entry carries context 0x00.
     * Each descriptor it names is declared above it, because static fields initialize in textual
     * order and a descriptor declared later would enter this list as null. Arrays.asList gives a
     * fixed-size list, so add or remove throws UnsupportedOperationException and new procedures
     * belong in this initializer. The decoder scans the list front to back and stops at the first
     * match, so entry order decides which descriptor wins when two share a procedure byte.
     */
    public static final List<RpcDescriptor> ctx00DescriptorsTable = Arrays.asList(
            DscEnterBootloader,
            DscSaveOperationData,
            DscGetUsageStatistics,
            DscGetErrorSegment,
            DscResetErrorSegment,
            DscGetErrorCounters,
            DscResetErrorCounters,
            DscGetNodeIdentification,
            DscGetDeviceIdentification,
            DscGetNodeInitialOperationDate,
            DscGetDeviceInitialOperationDate,
            DscGetNodeFirmwareTs,
            DscSetDeviceIdentification,
            DscSetDeviceInitialOperationDate,
            DscGetDeviceSpecialFunctions,
            DscSetDeviceSpecialFunctions,
            DscSaveFactoryData,
            DscSetNodeIdentification,
            DscEnableFirmwareUpdate,
            DscGetFirmwareSapNumber
    );
    //-------------------------------------------------------------------------
    public static final RpcDescriptor DscGetDeviceType = RpcDescriptor.create(
            0x01, 0x04, 0, 1,
            Arrays.asList(RPC_UINT8_T)
    );

    // GET_NODE_LIST
    public static final RpcDescriptor DscGetNodeList = RpcDescriptor.create(
            0x01, 0x05, 0, 2,
            Arrays.asList(new Short[]{
                    RPC_UINT8_T,         // node count
                    (short) 0x0B80        // array of node list entries
            })
    );

    // GET_VIRTUAL_NODE_LIST
    public static final RpcDescriptor DscGetVirtualNodeList = RpcDescriptor.create(
            0x01, 0x06, 0, 2,
            Arrays.asList(new Short[]{
                    RPC_UINT8_T,         // node count
                    (short) 0x0B80        // array of virtualNodeListEntry_t
            })
    );

    // GET_REALTIME_CLOCK
    public static final RpcDescriptor DscGetRealtimeClock = RpcDescriptor.create(
            0x01, 0x43, 0, 1,
            Arrays.asList(new Short[]{
                    RPC_UINT32_T         // runningTime
            })
    );

    // SET_REALTIME_CLOCK
    public static final RpcDescriptor DscSetRealtimeClock = RpcDescriptor.create(
            0x01, 0x44, 1, 0,
            Arrays.asList(new Short[]{
                    RPC_UINT32_T         // runningTime
            })
    );

    // GET_STATISTICS_DESCALE
    public static final RpcDescriptor DscGetStatisticsDescale = RpcDescriptor.create(
            0x01, 0x45, 0, 7,
            Arrays.asList(new Short[]{
                    RPC_UINT8_T,         // descaleShowCounter;
                    RPC_UINT16_T,        // descaleProcessPhase (Enumeration_t as uint16)
                    RPC_UINT16_T,        // descaleProcessTimeStep
                    RPC_UINT8_T,         // percentage 0..100
                    RPC_UINT32_T,        // systemTime
                    RPC_UINT32_T,        // descaleProcessLifeTime
                    RPC_UINT16_T         // descaleAvoidTimer
            })
    );

    // GET_STATISTICS_COUNTER
    public static final RpcDescriptor DscGetStatisticsCounter = RpcDescriptor.create(
            0x01, 0x49, 1, 2,
            Arrays.asList(new Short[]{
                    RPC_UINT8_T,         // counterType (Enumeration_t as uint8)
                    RPC_UINT32_T,        // counterValue (uint32 or Boolean as uint8)
                    RPC_UINT8_T          // counterLevel
            })
    );

    // GET_STATISTICS_HISTOGRAM
    public static final RpcDescriptor DscGetStatisticsHistogram = RpcDescriptor.create(
            0x01, 0x4A, 1, 2,
            Arrays.asList(new Short[]{
                    RPC_UINT8_T,         // histogramType (Enumeration_t as uint8)
                    (short) 0x0B14,       // histogramEntry  (Array) / histogramEntry (Elem uint32)
                    RPC_UINT8_T          // histogramLevel
            })
    );

    // GET_STATISTICS_TIMERS
    public static final RpcDescriptor DscGetStatisticsTimers = RpcDescriptor.create(
            0x01, 0x4B, 2, 3,
            Arrays.asList(new Short[]{
                    RPC_UINT8_T,         // timerType (Enumeration_t as uint8)
                    RPC_UINT8_T,         // numOfEntries
                    (short) 0x0B32,       // timerLogEntry_t (Array) / timerEntry_t (Elem)
                    RPC_UINT8_T,         // errorCode
                    RPC_UINT8_T          // timerLevel
            })
    );

    // GET_STATISTICS_TIMESTAMPS
    public static final RpcDescriptor DscGetStatisticsTimestamps = RpcDescriptor.create(
            0x01, 0x4C, 2, 3,
            Arrays.asList(new Short[]{
                    RPC_UINT8_T,         // timestampType (Enumeration_t as uint8)
                    RPC_UINT8_T,         // numOfEntries
                    (short) 0x0B64,       // timestampLogEntry_t (Array) / timerEntry_t (Elem)
                    RPC_UINT8_T,         // errorCode
                    RPC_UINT8_T          // timestampLevel
            })
    );

    // GET_STATISTICS_ERRORS
    public static final RpcDescriptor DscGetStatisticsErrors = RpcDescriptor.create(
            0x01, 0x4D, 1, 2,
            Arrays.asList(new Short[]{
                    RPC_UINT8_T,         // errorCounterType (Enumeration_t as uint8)
                    (short) 0x0B96,       // errorCounterEntry (Elem)
                    RPC_UINT8_T          // errorStatLevel
            })
    );

    // RESET_STATISTICS
    public static final RpcDescriptor DscResetStatistics = RpcDescriptor.create(
            0x01, 0x4E, 0, 0,
            Arrays.asList(new Short[]{
                    (short) 0x00
            })
    );

    // GET_FIRMWARE_PACKAGE_VERSION
    public static final RpcDescriptor DscGetFirmwarePackageVersion = RpcDescriptor.create(
            0x01, 0x4F, 0, 2,
            Arrays.asList(new Short[]{
                    RPC_UINT16_T,        // bootloader version
                    RPC_UINT16_T         // application version
            })
    );

    // SET_FIRMWARE_PACKAGE_VERSION
    public static final RpcDescriptor DscSetFirmwarePackageVersion = RpcDescriptor.create(
            0x01, 0x50, 2, 0,
            Arrays.asList(new Short[]{
                    RPC_UINT16_T,        // bootloader version
                    RPC_UINT16_T         // application version
            })
    );

    // GET_ACTIVE_PROFILE_SETTING
    public static final RpcDescriptor DscGetActiveProfileSetting = RpcDescriptor.create(
            0x01, 0x07, 1, 1,
            Arrays.asList(new Short[]{
                    RPC_UINT8_T,
                    RPC_UINT16_T
            })
    );

    // SET_ACTIVE_PROFILE_SETTING
    public static final RpcDescriptor DscSetActiveProfileSetting = RpcDescriptor.create(
            0x01, 0x08, 2, 0,
            Arrays.asList(new Short[]{
                    RPC_UINT8_T,
                    RPC_UINT16_T
            })
    );

    // SET_COMMAND
    public static final RpcDescriptor DscSetCommand = RpcDescriptor.create(
            0x01, 0x09, 1, 0,
            Arrays.asList(new Short[]{
                    RPC_UINT8_T
            })
    );

    // GET_STORED_COMMON_SETTING
    public static final RpcDescriptor DscGetStoredCommonSetting = RpcDescriptor.create(
            0x01, 0x51, 1, 1,
            Arrays.asList(new Short[]{
                    RPC_UINT8_T,
                    RPC_UINT16_T
            })
    );

    // SET_STORED_COMMON_SETTING
    public static final RpcDescriptor DscSetStoredCommonSetting = RpcDescriptor.create(
            0x01, 0x52, 2, 0,
            Arrays.asList(new Short[]{
                    RPC_UINT8_T,
                    RPC_UINT16_T
            })
    );

    // GET_DEVICE_CAPABILITY_STATE
    public static final RpcDescriptor DscGetDeviceCapabilityState = RpcDescriptor.create(
            0x01, 0x82, 1, 1,
            Arrays.asList(new Short[]{
                    RPC_UINT8_T,
                    RPC_UINT8_T
            })
    );

    // GET_ACTIVE_COMMON_SETTING
    public static final RpcDescriptor DscGetActiveCommonSetting = RpcDescriptor.create(
            0x01, 0x0A, 1, 1,
            Arrays.asList(new Short[]{
                    RPC_UINT8_T,
                    RPC_UINT16_T
            })
    );

    // SET_ACTIVE_COMMON_SETTING
    public static final RpcDescriptor DscSetActiveCommonSetting = RpcDescriptor.create(
            0x01, 0x0B, 2, 0,
            Arrays.asList(new Short[]{
                    RPC_UINT8_T,
                    RPC_UINT16_T
            })
    );

    // GET_STORED_PROFILE_SETTING
    public static final RpcDescriptor DscGetStoredProfileSetting = RpcDescriptor.create(
            0x01, 0x53, 2, 1,
            Arrays.asList(new Short[]{
                    RPC_UINT8_T,
                    RPC_UINT8_T,     // profile
                    RPC_UINT16_T     // settingValue
            })
    );

    // SET_STORED_PROFILE_SETTING
    public static final RpcDescriptor DscSetStoredProfileSetting = RpcDescriptor.create(
            0x01, 0x54, 3, 0,
            Arrays.asList(new Short[]{
                    RPC_UINT8_T,     // settingNumber
                    RPC_UINT8_T,     // profile
                    RPC_UINT16_T     // settingValue
            })
    );

    // GET_DEVICE_REGISTRATION_LEVEL
    public static final RpcDescriptor DscGetDeviceRegistrationLevel = RpcDescriptor.create(
            0x01, 0x55, 0, 1,
            Arrays.asList(new Short[]{
                    RPC_UINT8_T
            })
    );

    // SET_DEVICE_REGISTRATION_LEVEL
    public static final RpcDescriptor DscSetDeviceRegistrationLevel = RpcDescriptor.create(
            0x01, 0x56, 1, 0,
            Arrays.asList(new Short[]{
                    RPC_UINT8_T
            })
    );

    // GET_SYSTEM_PARAMETER
    public static final RpcDescriptor DscGetSystemParameter = RpcDescriptor.create(
            0x01, 0x0C, 1, 1,
            Arrays.asList(new Short[]{
                    RPC_UINT8_T,
                    (short) 0x0B05        //systemParameterType
            })
    );

    // GET_SYSTEM_PARAMETER_LIST
    public static final RpcDescriptor DscGetSystemParameterList = RpcDescriptor.create(
            0x01, 0x0D, 2, 2,
            Arrays.asList(new Short[]{
                    RPC_UINT8_T,
                    (short) 0x0B0C,       // parameterIndex
                    RPC_UINT8_T,
                    (short) 0x0B3C        // parameterList
            })
    );

    // GET_FIRMWARE_VERSION_LIST
    public static final RpcDescriptor DscGetFirmwareVersionList = RpcDescriptor.create(
            0x01, 0x0E, 2, 2,
            Arrays.asList(new Short[]{
                    RPC_UINT8_T,
                    (short) 0x0B0C,       // parameterIndex
                    RPC_UINT8_T,
                    (short) 0x0B3C        // parameterList
            })
    );

    // SET_DEVICE_ADDRESS
    public static final RpcDescriptor DscSetDeviceAddress = RpcDescriptor.create(
            0x40, 0x05, 1, 0,
            Arrays.asList(new Short[]{
                    RPC_UINT8_T     // deviceAddress
            })
    );

    // APP_READ_NV_MEM
    public static final RpcDescriptor DscAppReadNvMem = RpcDescriptor.create(
            0x01, 0x50, 2, 2,
            Arrays.asList(new Short[]{
                    RPC_UINT32_T,        // address
                    RPC_UINT16_T,        // length
                    (short) 0x0BC0,       // data
                    RPC_UINT8_T
            })
    );

    // APP_WRITE_NV_MEM
    public static final RpcDescriptor DscAppWriteNvMem = RpcDescriptor.create(
            0x01, 0x51, 3, 1,
            Arrays.asList(new Short[]{
                    RPC_UINT32_T,        // address
                    RPC_UINT16_T,        // length
                    (short) 0x0BC0,       // data (array)
                    RPC_UINT8_T
            })
    );

    // GET_SOC_BOOTLOADER_VERSIONS
    public static final RpcDescriptor DscGetSOCBootloaderVersions = RpcDescriptor.create(
            0x01, 0x80, 0, 2,
            Arrays.asList(new Short[]{
                    (short) 0x0B02,
                    RPC_UINT16_T
            })
    );

    // GET_SOC_APPLICATION_VERSIONS
    public static final RpcDescriptor DscGetSOCApplicationVersions = RpcDescriptor.create(
            0x01, 0x81, 0, 2,
            Arrays.asList(new Short[]{
                    (short) 0x0B02,
                    RPC_UINT16_T
            })
    );

    // GET_SOC_BLUETOOTH_ADDRESS
    public static final RpcDescriptor DscGetSOCBluetoothAddress = RpcDescriptor.create(
            0x01, 0x83, 0, 1,
            Arrays.asList(new Short[]{
                    (short) 0x0B06
            })
    );

    // SET_STATISTICS_DESCALE
    public static final RpcDescriptor DscSetStatisticsDescale = RpcDescriptor.create(
            0x01, 0x46, 7, 0,
            Arrays.asList(new Short[]{
                    RPC_UINT8_T,         // descaleShowCounter
                    RPC_UINT16_T,        // descaleProcessPhase
                    RPC_UINT16_T,        // descaleProcessTimeStep
                    RPC_UINT8_T,         // percentage
                    RPC_UINT32_T,        // systemTime
                    RPC_UINT32_T,        // descaleProcessLifeTime
                    RPC_UINT16_T         // descaleAvoidTimer
            })
    );

    // GET_GENERIC_PARAMETER
    public static final RpcDescriptor DscGetGenericParameter = RpcDescriptor.create(
            0x01, 0x57, 1, 1,
            Arrays.asList(new Short[]{
                    RPC_UINT8_T,
                    (short) 0x0B05        // genericParameterType
            })
    );

    // SET_GENERIC_PARAMETER
    public static final RpcDescriptor DscSetGenericParameter = RpcDescriptor.create(
            0x01, 0x58, 1, 0,
            Arrays.asList(new Short[]{
                    (short) 0x0B05        // genericParameter
            })
    );

    // GET_GENERIC_PARAMETER_LIST
    public static final RpcDescriptor DscGetGenericParameterList = RpcDescriptor.create(
            0x01, 0x59, 2, 2,
            Arrays.asList(new Short[]{
                    RPC_UINT8_T,
                    (short) 0x0B0C,       // genericParameterType
                    RPC_UINT8_T,
                    (short) 0x0B3C        // genericParameterList
            })
    );

    // SET_GENERIC_PARAMETER_LIST
    public static final RpcDescriptor DscSetGenericParameterList = RpcDescriptor.create(
            0x01, 0x5A, 2, 0,
            Arrays.asList(new Short[]{
                    RPC_UINT8_T,
                    (short) 0x0B3C        // genericParameterList
            })
    );

    // GET_FIRMWARE_SAP_NUMBER_LIST
    public static final RpcDescriptor DscGetFirmwareSapNumberList = RpcDescriptor.create(
            0x01, 0x13, 2, 2,
            Arrays.asList(new Short[]{
                    RPC_UINT8_T,
                    (short) 0x0B04,       // partNumberType
                    RPC_UINT8_T,
                    (short) 0x0B34        // partsNumberList
            })
    );

    // GET_FAN_POWER
    public static final RpcDescriptor DscGetFanPower = RpcDescriptor.create(
            0x03, 0x00, 0, 1,
            Arrays.asList(new Short[]{
                    RPC_UINT8_T          // fan power in %
            })
    );

    // SET_FAN_POWER
    public static final RpcDescriptor DscSetFanPower = RpcDescriptor.create(
            0x03, 0x01, 1, 0,
            Arrays.asList(new Short[]{
                    RPC_UINT8_T          // fan power in %
            })
    );

    // GET_ARM_POSITION
    public static final RpcDescriptor DscGetArmPosition = RpcDescriptor.create(
            0x04, 0x00, 0, 2,
            Arrays.asList(new Short[]{
                    RPC_UINT8_T,         // linear actuator length in %
                    RPC_UINT8_T          // rotation actuator position in %
            })
    );

    // SET_ARM_POSITION
    public static final RpcDescriptor DscSetArmPosition = RpcDescriptor.create(
            0x04, 0x01, 2, 0,
            Arrays.asList(new Short[]{
                    RPC_UINT8_T,         // linear actuator length in %
                    RPC_UINT8_T          // rotation actuator position in %
            })
    );

    // SET_ARM_POS_TO_LENGTH_ALLOC_TABLE
    public static final RpcDescriptor DscSetArmPosToLengthAllocTable = RpcDescriptor.create(
            0x04, 0x81, 1, 0,
            Arrays.asList(new Short[]{
                    (short) 0x0B14        // allocation points for the linear actuator length in %
            })
    );
	
	/*------------------------------------------------------
			Bootloader
	------------------------------------------------------*/

    // BL_READ_NV_MEM
    public static final RpcDescriptor DscBlReadNvMem = RpcDescriptor.create(
            0x40, 0x50, 2, 2,
            Arrays.asList(new Short[]{
                    RPC_UINT32_T,        // address
                    RPC_UINT16_T,        // length
                    (short) 0x0BC0,       // data
                    RPC_UINT8_T
            })
    );

    // BL_WRITE_NV_MEM
    public static final RpcDescriptor DscBlWriteNvMem = RpcDescriptor.create(
            0x40, 0x51, 3, 1,
            Arrays.asList(new Short[]{
                    RPC_UINT32_T,        // address
                    RPC_UINT16_T,        // length
                    (short) 0x0BC0,       // data (array)
                    RPC_UINT8_T
            })
    );

    // COMMAND_UPGRADE
    public static final RpcDescriptor DscCommandUpgrade = RpcDescriptor.create(
            0x40, 0x52, 0, 0,
            Arrays.asList(new Short[]{
                    (short) 0x00
            })
    );

    // BL_GET_UPDATE_STATE
    public static final RpcDescriptor DscBlGetUpdateState = RpcDescriptor.create(
            0x40, 0x53, 0, 1,
            Arrays.asList(new Short[]{
                    RPC_UINT8_T
            })
    );

    // BL_GET_FLASH_DESCRIPTOR
    public static final RpcDescriptor DscBlGetFlashDescriptor = RpcDescriptor.create(
            0x40, 0x00, 0, 3,
            Arrays.asList(new Short[]{
                    RPC_UINT32_T,
                    RPC_UINT32_T,
                    RPC_UINT32_T
            })
    );

    // COMMAND_RESET
    public static final RpcDescriptor DscBlLeaveBlMode = RpcDescriptor.create(
            0x40, 0x04, 0, 0,
            Arrays.asList(new Short[]{
                    (short) 0x00
            })
    );

    // COMPUTE_MEM_CRC32
    public static final RpcDescriptor DscComputeMemCrc32 = RpcDescriptor.create(
            0x40, 0x54, 2, 1,
            Arrays.asList(new Short[]{
                    RPC_UINT32_T,        // start address
                    RPC_UINT16_T,        // length
                    RPC_UINT32_T         // CRC value
            })
    );

    // SET_MAX_UPTIME
    public static final RpcDescriptor DscSetMaxUpTimeMSec = RpcDescriptor.create(
            0x40, 0x55, 1, 0,
            Arrays.asList(new Short[]{
                    RPC_UINT32_T
            })
    );

    // BL_GET_RS
    public static final RpcDescriptor DscGetBootloaderRs = RpcDescriptor.create(
            0x40, 0x62, 0, 1,
            Arrays.asList(new Short[]{
                    (short) 0x0B02
            })
    );

    // BL_GET_TS
    public static final RpcDescriptor DscGetBootloaderTs = RpcDescriptor.create(
            0x40, 0x60, 0, 1,
            Arrays.asList(new Short[]{
                    RPC_UINT16_T
            })
    );

    // BL_GET_CAPABILITY
    public static final RpcDescriptor DscGetBootloaderCapability = RpcDescriptor.create(
            0x40, 0x61, 0, 1,
            Arrays.asList(new Short[]{
                    RPC_UINT32_T
            })
    );

    /**
     * The list registered under Ctx40_Bootloader.CTX40_BOOTLOADER_ID. Every entry carries context
     * 0x40, including DscSetDeviceAddress, which is declared among the context 0x01 descriptors
     * but listed only here. The decoder requires a descriptor's own context byte to equal the
     * requested one, so these entries match only requests whose context byte is 0x40. Their
     * procedure bytes are all distinct, so the first-match scan never has to choose between two
     * entries here.
     */
    public static final List<RpcDescriptor> ctx40BlDescriptorsTable = Arrays.asList(
            DscBlReadNvMem,
            DscBlWriteNvMem,
            DscCommandUpgrade,
            DscBlGetUpdateState,
            DscComputeMemCrc32,
            DscBlGetFlashDescriptor,
            DscBlLeaveBlMode,
            DscSetMaxUpTimeMSec,
            DscGetBootloaderRs,
            DscGetBootloaderTs,
            DscGetBootloaderCapability,
            DscSetDeviceAddress
    );


    //-------------------------------------------------------------------------
    static final public List<RpcDescriptor> ctx01AppDescriptorsTable = Arrays.asList(
            DscGetDeviceType,
            DscGetNodeList,
            DscGetVirtualNodeList,
            DscGetRealtimeClock,
            DscSetRealtimeClock,
            DscGetStatisticsDescale,
            DscGetStatisticsCounter,
            DscGetStatisticsHistogram,
            DscGetStatisticsTimers,
            DscGetStatisticsTimestamps,
            DscGetStatisticsErrors,
            DscResetStatistics,
            DscGetFirmwarePackageVersion,
            DscSetFirmwarePackageVersion,
            DscGetActiveProfileSetting,
            DscSetActiveProfileSetting,
            DscSetCommand,
            DscGetStoredCommonSetting,
            DscSetStoredCommonSetting,
            DscGetDeviceCapabilityState,
            DscGetActiveCommonSetting,
            DscSetActiveCommonSetting,
            DscGetStoredProfileSetting,
            DscSetStoredProfileSetting,
            DscGetDeviceRegistrationLevel,
            DscSetDeviceRegistrationLevel,
            DscGetSystemParameter,
            DscGetSystemParameterList,
            DscGetFirmwareVersionList,
            DscSetStatisticsDescale,
            DscGetGenericParameter,
            DscSetGenericParameter,
            DscGetGenericParameterList,
            DscSetGenericParameterList,
            DscGetFirmwareSapNumberList,
            DscAppReadNvMem,
            DscAppWriteNvMem,
            DscGetSOCBootloaderVersions,
            DscGetSOCApplicationVersions,
            DscGetSOCBluetoothAddress
    );

    //-------------------------------------------------------------------------

    public static final List<RpcDescriptor> ctx03AppDescriptorsTable = Arrays.asList(
            DscGetFanPower,
            DscSetFanPower
    );

    //-------------------------------------------------------------------------

    public static final List<RpcDescriptor> ctx04AppDescriptorsTable = Arrays.asList(
            DscGetArmPosition,
            DscSetArmPosition,
            DscSetArmPosToLengthAllocTable
    );

    //-------------------------------------------------------------------------

    private static HashMap<Byte, List<RpcDescriptor>> createCtxMap() {
        // Runs once, through the initializer of contextTables. The keys are boxed Byte values, so
        // a lookup must also pass a byte, not an int, to find them; Byte equality is by value, so
        // any boxed byte with the same value matches.
        HashMap<Byte, List<RpcDescriptor>> map = new HashMap<Byte, List<RpcDescriptor>>();

        // The key values come from the context classes. If two of them were equal, the later put
        // would silently replace the earlier list, and that context's procedures could no longer
        // be found.
        map.put(Ctx00_Common.CTX00_COMMON_ID, ctx00DescriptorsTable);
        map.put(Ctx01_MainController.CTX01_MAINCONTROLLER_ID, ctx01AppDescriptorsTable);
        map.put(Ctx03_Geruchsabsaugung.CTX03_GERUCHSABSAUGUNG_ID, ctx03AppDescriptorsTable);
        map.put(Ctx04_Duscharm.CTX04_DUSCHARM_ID, ctx04AppDescriptorsTable);
        // HashMap lookups do not depend on insertion order, so the order of these puts has no
        // effect on decoding.
        map.put(Ctx40_Bootloader.CTX40_BOOTLOADER_ID, ctx40BlDescriptorsTable);

        return map;
    }

    /**
     * Declared after every list it collects, as static initialization order requires: createCtxMap
     * reads the list fields, and declaring this field above them would store null values in the
     * map. The map is a public, mutable HashMap shared by all callers, so a put or remove on it
     * changes what the decoder resolves for every caller.
     */
    final public static HashMap<Byte, List<RpcDescriptor>> contextTables = createCtxMap();

    class ContextToDecriptorTable {

        byte contextId;
        List<RpcDescriptor> descriptorTable;


    }


    /***************************************************************************************************
     *    Argument list deserialization
     **************************************************************************************************/

    public static ArrayList<Object> deserializeArgumentsBuffer(
            byte[] inDataBuffer, int inDataLen, int contextIdx, int procIdx, TlError err) {

        // Decodes the output arguments of one reply. The buffer is expected to hold only the
        // outputs, packed back to back in descriptor order; inputs are skipped by starting at
        // index InArgCount. The method returns null, and fills in err, for an unknown context, an
        // unknown procedure, or an inDataLen that differs from the summed output lengths. A
        // procedure with no outputs and inDataLen 0 yields an empty list, not null.
        ArrayList<Object> result = new ArrayList<>();
        // Stays null unless the scan below finds a match; the procIdFound check comes before every
        // later use.
        RpcDescriptor selectedRpcMsg = null;
        // Counts the outputs handled so far, relative to InArgCount, not an index into the whole
        // type list.
        int argIdx = 0;        // index out the list of arguments
        // Read cursor into inDataBuffer. Decoding starts at byte 0, each Util reader returns the
        // advanced position, and the char and array cases advance it by hand.
        int bytePos = 0;        // position in the buffer
        int typeId;
        // Holds the masked 8- and 16-bit values before they are boxed into the result.
        int valInt;
        boolean procIdFound = false;

        // Look for context and procedure ID,
        // then verify length parameter and calculate argument length

        List<RpcDescriptor> ctxTable = contextTables.get((byte) (contextIdx & 0xff));

        // contextIdx is cut to its low byte before the lookup, so 0x140 and 0x40 find the same
        // list, and -1 looks up 0xFF.
        if (ctxTable == null) {
            // ERROR_API_RPC_DESC_NOTFOUND_CODE is used both for an unknown procedure and for a
            // length mismatch.
            err.set(TlErrorDict.rpcErrMap.get(TlErrorDict.ERROR_API_RPC_DESCTABLE_NOTFOUND_CODE));        // set error
            // err is written before this return, so it must be non-null whenever a decode can
            // fail. err is written only on the three paths that return null, so a non-null result
            // means err was left untouched.
            return null;
        }

        // A linear scan over the context's list. Its cost grows with the list size; the largest
        // list, ctx01AppDescriptorsTable, has 40 entries.
        ListIterator<RpcDescriptor> iterator = ctxTable.listIterator();

        for (; iterator.hasNext(); ) {
            RpcDescriptor dsc = iterator.next();
            // Both the context byte and the procedure byte must match. Because the context is
            // checked again here, a descriptor filed in another context's list is never returned.
            // procIdx is also cut to its low byte, so 0x180 and 0x80 match the same procedure.
            if (dsc.Context == ((byte) (contextIdx & 0xff)) &&
                    dsc.Procedure == ((byte) (procIdx & 0xff))) {
                procIdFound = true;
                selectedRpcMsg = dsc;
                // Stopping at the first match means that when two descriptors in one list share
                // context and procedure, the one listed first is always the one used for decoding.
                break;
            }
        }

        if (!procIdFound) {
            err.set(TlErrorDict.rpcErrMap.get(TlErrorDict.ERROR_API_RPC_DESC_NOTFOUND_CODE));        // set error
            return null;
        }

        // procId (and context ID) identified - now verify argument length

        final byte outArgCount = selectedRpcMsg.OutArgCount;
        // The first InArgCount entries of ArgTypeList describe the request's inputs and are not
        // part of the reply, so every output index below is offset by inArgCount.
        final byte inArgCount = selectedRpcMsg.InArgCount;
        // The expected reply size in bytes: the sum of the low bytes of the output type codes.
        int setArgsLen = 0;

        // --- sum up the lengths of the output args
        for (int idx = 0; idx < outArgCount; ++idx) {
            // The byte cast keeps the low byte of the type code, and & 0xff makes it unsigned:
            // 0x0BC0 gives (byte) 0xC0 = -64, then 192. Without the mask, array lengths of 128 or
            // more would subtract from the total. Example: one input followed by outputs
            // RPC_UINT8_T and 0x0BC0 sums to 1 + 192 = 193.
            int aLen = ((byte) selectedRpcMsg.ArgTypeList
                    [idx + inArgCount] & 0xff) & 0xff;
            setArgsLen += aLen;
        }
        // --- compare to inDataLen value
        if (inDataLen != setArgsLen) {
            // The match must be exact, so a short reply and a reply with trailing bytes both fail.
            // Only inDataLen is compared, not inDataBuffer.length, so the buffer must hold at
            // least inDataLen bytes starting at index 0.
            err.set(TlErrorDict.rpcErrMap.get(TlErrorDict.ERROR_API_RPC_DESC_NOTFOUND_CODE));        // set error
            return null;
        }

        // --- then pass individual arguments to array
        // (high byte of a type entry is the type id, low byte its length)
        for (; argIdx < outArgCount; ++argIdx) {
            // The high byte picks the Java type added to the result, e.g. (0x0504 & 0xff00) >> 8 =
            // 5, an int.
            typeId = (selectedRpcMsg.ArgTypeList[inArgCount + argIdx] & 0xff00) >> 8;
            // Only the char and array cases use this length. The numeric cases pass no length to
            // Util, so their width is set by the Util reader alone.
            int typeLen = selectedRpcMsg.ArgTypeList
                    [inArgCount + argIdx] & 0xff;
            // Each case appends at most one element. Type id 0 and ids above 0x0B fall to a bare
            // break, adding nothing and leaving bytePos where it was.
            switch (typeId) {
                // Consumes no bytes and adds no element, so the result can be shorter than
                // OutArgCount.
                case 0x00:
                    break;
                case 0x01: // uint8
                case 0x02: { // int8
                    byte[] b = new byte[]{0};
                    bytePos = Util.deserializeByte(b, inDataBuffer, bytePos);
                    // int8 shares this path, so the value is always masked to 0..255; a byte 0xFF
                    // yields the Integer 255, not -1.
                    valInt = b[0] & 0xff;
                    result.add(valInt);
                    break;
                }
                case 0x03: // uint16
                case 0x04: { // int16
                    short[] s = new short[]{0};
                    bytePos = Util.deserializeShort(s, inDataBuffer, bytePos);
                    // int16 is masked the same way, to 0..65535: 0xFFFE yields 65534, not -2.
                    valInt = s[0] & 0xffff;
                    result.add(valInt);
                    break;
                }
                case 0x05: // uint32
                case 0x06: { // int32
                    int[] i = new int[]{0};
                    bytePos = Util.deserializeInteger(i, inDataBuffer, bytePos);
                    // Added without masking, so a uint32 of 2^31 or more comes back as a negative
                    // Integer; 0xFFFFFFFF reads as -1.
                    result.add(i[0]);
                    break;
                }
                case 0x07: { // uint64
                    long[] l = new long[]{0};
                    bytePos = Util.deserializeLong(l, inDataBuffer, bytePos);
                    // Added as a Long; a uint64 above Long.MAX_VALUE comes back negative in the
                    // same way.
                    result.add(l[0]);
                    break;
                }
                // Float and double outputs are boxed as Float and Double; the byte order and bit
                // layout are whatever the Util readers use.
                case 0x08: { // float32
                    float[] f = new float[]{0};
                    bytePos = Util.deserializeFloat(f, inDataBuffer, bytePos);
                    result.add(f[0]);
                    break;
                }
                case 0x09: { // float64
                    double[] d = new double[]{0};
                    bytePos = Util.deserializeDouble(d, inDataBuffer, bytePos);
                    result.add(d[0]);
                    break;
                }
                case 0x0a: { // char
                    // Decodes exactly typeLen bytes, so a code with length 0, such as RPC_CHAR_T,
                    // decodes an empty range and leaves bytePos unchanged.
                    result.add(Util.bytes2UtfString(Arrays.copyOfRange(inDataBuffer, bytePos, bytePos + typeLen)));
                    bytePos += typeLen;
                    break;
                }
                case 0x0b: { // array (of any type?)
                    // An array output is added as a raw byte[] copy of typeLen bytes, e.g. 192
                    // bytes for 0x0BC0, for the caller to parse. If this range ran past the end of
                    // the buffer, copyOfRange would pad the copy with zeros rather than throw.
                    result.add(Arrays.copyOfRange(inDataBuffer, bytePos, typeLen + bytePos));
                    bytePos += typeLen;
                }
                default:
                    break;
            }
        }

        // Elements come in output order: Integer for the 8-, 16- and 32-bit ids, then Long, Float
        // and Double, String for char and byte[] for arrays. Callers cast each element by position
        // against the descriptor's type list.
        return result;
    }

}
