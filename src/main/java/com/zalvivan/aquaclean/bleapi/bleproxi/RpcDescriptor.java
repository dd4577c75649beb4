package com.zalvivan.aquaclean.bleapi.bleproxi;

import java.util.List;

//this class is a helper class for easier initialization of a static const rpcDescriptor structure
public class RpcDescriptor
{
	byte Context;
	byte Procedure;
	byte InArgCount;
	byte OutArgCount;
	/**
	 * Room for at most 25 argument types.
	 */
	short[] ArgTypeList = new short[25] ;

	static RpcDescriptor create(int context, int procedure, int inArgCount, int outArgCount, List<Short> argTypeList) 
	{
		RpcDescriptor ret = new RpcDescriptor();
		ret.Context		= (byte)context;
		ret.Procedure		= (byte)procedure;
		ret.InArgCount		= (byte)inArgCount;
		ret.OutArgCount	= (byte)outArgCount;
		// More than 25 entries throws ArrayIndexOutOfBoundsException, and a null entry throws
		// NullPointerException on unboxing. The counts are truncated to a byte.
		for (int i=0; i<argTypeList.size();i++)
			ret.ArgTypeList[i] = argTypeList.get(i);
		return ret;
	}
}
