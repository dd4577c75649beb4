/*
 * Parses one entry: byte 0 as an unsigned node address and the next len - 1 bytes as a UTF string,
 * via deserialize or the factory.
 */
package com.zalvivan.aquaclean.bleapi.bleproxi;

public class FwSapNumberListEntry 
{

	public int nNodeAddr;
	public String sFwSapNumber;

	public void deserialize( byte[] stream, int len)
	{
		// len must be at least 1, since len 0 gives a negative array size.
		byte[] sapNumberBytes  = new byte[len-1];
		nNodeAddr = stream[0] & 0xFF;	
		Util.byteCpy(sapNumberBytes, 0, stream, 1, (short)sapNumberBytes.length);
		sFwSapNumber = Util.bytes2UtfString(sapNumberBytes);
	}	
	
	static FwSapNumberListEntry createFromStream(byte[] stream,   int len)//fabrikfunktion
	{
		FwSapNumberListEntry entry = new FwSapNumberListEntry();
		entry.deserialize(stream, len);
		return entry;
	}
}
