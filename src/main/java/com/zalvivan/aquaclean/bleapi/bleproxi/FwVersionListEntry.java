/*
 * Parses one five-byte entry: an unsigned node address, the chars cRsHi and cRsLo, and a
 * little-endian 16-bit nTs.
 */
package com.zalvivan.aquaclean.bleapi.bleproxi;

public class FwVersionListEntry 
{

	public int nNodeAddr;
	public char cRsHi;
	public char cRsLo;
	public int nTs;

	public void deserialize( byte[] stream, int len)
	{
		nNodeAddr = stream[0] & 0xFF;	
		cRsHi  = (char)(stream[1] & 0xFF) ;		
		cRsLo  = (char)(stream[2] & 0xFF) ;
		// Low byte first: bytes 0x34, 0x12 give 0x34 + 256 * 0x12 = 0x1234 (4660); masking keeps
		// each byte within 0-255.
		nTs = ((stream[3] & 0xFF) + 256 * (stream[4] & 0xFF));
	}
	
	
	static FwVersionListEntry createFromStream(byte[] stream,   int len)//fabrikfunktion
	{
		FwVersionListEntry entry = new FwVersionListEntry();
		entry.deserialize(stream, len);
		return entry;
	}
	

}
