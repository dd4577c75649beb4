package com.zalvivan.aquaclean.bleapi.bleproxi;

public class FwSapNumberListEntry 
{

	public int nNodeAddr;
	public String sFwSapNumber;

	public void deserialize( byte[] stream, int len)
	{
		// len counts the address byte as well, so the string gets len-1 bytes. A len of 0 throws
		// NegativeArraySizeException.
		byte[] t  = new byte[len-1];
		// The node address is read unsigned, giving 0 to 255.
		nNodeAddr = (int)(stream[0] & 0xFF);	
		Util.byteCpy(t, 0, stream, 1, (short)t.length);
		sFwSapNumber = Util.bytes2UtfString(t);
	}	
	
	static FwSapNumberListEntry createFromStream(byte[] stream,   int len)//fabrikfunktion
	{
		FwSapNumberListEntry tst = new FwSapNumberListEntry();
		tst.deserialize(stream, len);
		return tst;
	}
}
