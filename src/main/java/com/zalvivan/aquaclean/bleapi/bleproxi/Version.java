package com.zalvivan.aquaclean.bleapi.bleproxi;

public class Version
{
    /** Current version string for the Library */
    public static final String LibraryVersion = "2.12.0";
    public static final String ACPRO_API_VERSION = "2.12.0";

    // String: dd/mm/yyyy
    public static final String ACPRO_API_VERSION_DATE = "16/11/2021";

    /**
     * Package-private. Returns ACPRO_API_VERSION rather than LibraryVersion.
     */
    String getVersion()
    {
        return ACPRO_API_VERSION;
    }
}
