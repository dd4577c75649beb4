/*
 * Computes 32-bit CRCs in two independent ways. The update methods feed 32-bit words through
 * Crc32Fast into the crc field. getValue returns that field, and reset sets it back to all ones.
 * CRC32Value instead runs a register model held in the cm_ fields: CRC32_Crc32Reset configures and
 * seeds it, then CRC32_CalcBlockCRC feeds each word through cm_nxt byte by byte, most significant
 * byte first.
 */
package com.zalvivan.aquaclean.bleapi.bleproxi;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;


public class StmCrc32 {

	/**
	 * Running value for the update path; starts as -1, all 32 bits set.
	 */
	int crc;

	int cm_width;
	long cm_poly;
	long cm_init;
	boolean cm_refin;
	boolean cm_refot;
	long cm_xorot;
	long cm_reg;
	
	/**
	 * Sixteen entries, one for each value of the top nibble that Crc32Fast shifts out.
	 */
	final int[]  CrcTable= { 0,	79764919	,159529838	,222504665	,319059676	,
			398814059	,445009330	,507990021	,638119352	,583659535	,
			797628118	,726387553	,890018660	,835552979	,1015980042	,944750013
			};

	
	
	public StmCrc32()
	{
		this.crc = -1;
	}
	

	public void reset ()
	{
	   this.crc = -1;
	}
	
	public void update(ByteBuffer inbu)
	{
		// If capacity is not a multiple of 4, the CRC stays unchanged. Reading always restarts at
		// position 0 and switches the caller's buffer to little-endian.
		if(inbu.capacity() % 4  != 0)
			return;
		
		((Buffer) inbu).position(0);
		inbu.order(ByteOrder.LITTLE_ENDIAN);
		
		while(inbu.hasRemaining())
		{
			this.crc = Crc32Fast(crc, inbu.getInt());
		}
		
	}

	public void update(byte[] rawdata)
	{
		ByteBuffer inbu;
		inbu = ByteBuffer.wrap(rawdata);
		
		this.update(inbu);
	}
	
	public void update(int[] rawdata)
	{
		int temp;
		
		if(rawdata.length % 4  != 0)
		{
			System.out.println("Bad CRC update size: " + rawdata.length);
			this.reset();
			
			return;
		}
		
		for(int i=0; i<rawdata.length; i+=4)
		{
			// Packs four values into one word, first value lowest: {1,2,3,4} gives 0x04030201.
			temp = rawdata[0+i] + (rawdata[1+i]<<8) + (rawdata[2+i]<<16) + (rawdata[3+i]<<24);
			this.crc = Crc32Fast(crc, temp);
						
			System.out.printf("%08X \n", temp);

		}
	}
	
	
	public int getValue()
	{
		return crc;
	}

	
	int Crc32Fast(int crc, int data)
	{
		int TempCrc;

		TempCrc = crc^data;
		// Eight 4-bit steps cover the 32-bit word; each shifts out the top nibble and XORs in the
		// table entry that nibble selects.
		crc = (TempCrc << 4)  ^ CrcTable [(TempCrc >> 28) & 0xF];
		crc = (crc << 4)      ^ CrcTable [(crc >> 28) & 0xF];
		crc = (crc << 4)      ^ CrcTable [(crc >> 28) & 0xF];
		crc = (crc << 4)      ^ CrcTable [(crc >> 28) & 0xF];
		crc = (crc << 4)      ^ CrcTable [(crc >> 28) & 0xF];
		crc = (crc << 4)      ^ CrcTable [(crc >> 28) & 0xF];
		crc = (crc << 4)      ^ CrcTable [(crc >> 28) & 0xF];
		crc = (crc << 4)      ^ CrcTable [(crc >> 28) & 0xF];

		
		return crc;
	}
	
	int Crc32Slow(int crc, int data)
	{
		int TempCrc;
		int i;

		TempCrc = crc^data;
		// Bit-by-bit form using polynomial 0x04C11DB7, most significant bit first, with no
		// reflection.
		for(i=0; i<32; i++)
		{						  
			if((TempCrc & 0x80000000) != 0)	
				TempCrc = (( TempCrc << 1 ) ^ 0x04c11db7 );
			else
			   TempCrc = TempCrc << 1 ;
		}

		return TempCrc;
	}
	

 long bitmask(long exp) {
  return 1 << (int)(exp);
}

private void cm_ini()
{
	cm_reg	= cm_init;
}

/**
 * Reverses the low bits of data; reflect(0x01, 8) gives 0x80.
 */
long reflect(long data, int bits)
{
	long i;
	long temp = data;
	
	for (i = 0; i < bits; i++)
	{
		if ( (1 & temp) >0 )
			data|=bitmask((bits - 1) - i);
		else
			data&=~bitmask((bits - 1) - i);
		temp = temp >> 1;
	}
	
	return data;
}

long widmask()
{
	// For width 32: 0x7FFFFFFF shifted left gives 0xFFFFFFFE, and OR 1 gives 0xFFFFFFFF.
	return ((((1L<<(cm_width-1))-1L)<<1)|1L);
}

void cm_nxt(int ch)
{
	long i;
	long uch  = ch;
	long topbit = bitmask(cm_width-1);
	
	uch  &= 0xffffffff;
	topbit &= 0xffffffff;
	
	
	if ( cm_refin )
		uch = reflect(uch, 8);
	
	// Lines the byte up with the top of the register before the eight shift-and-XOR steps.
	cm_reg ^= (uch << (cm_width - 8));
	
	for (i = 0; i < 8; i++)
	{
		if ( (cm_reg & topbit) >0 )
			{
				cm_reg = (cm_reg << 1) ^ cm_poly;
			}
		else
			cm_reg <<= 1;
			
		cm_reg &= widmask();
	}
}

long cm_crc()
{
	if ( cm_refot )
		return cm_xorot ^ reflect(cm_reg, cm_width);
	else
		return cm_xorot ^ cm_reg;
}

void CRC32_Crc32Reset(int valPrevCRC)
{

	cm_width  = 32;
	cm_poly   = 0x04C11DB7;
	cm_init   = 0xFFFFFFFF;
	cm_refin  = false;
	cm_refot  = false;
	cm_xorot  = 0;

	cm_ini();


    byte[] tempArray = new byte[4];
    Util.serializeInteger(valPrevCRC, tempArray, 0);
	// Feeds the previous CRC in as one word so that later blocks continue from it.
	CRC32_CalcBlockCRC(tempArray, 1);

}


int CRC32_CalcBlockCRC(byte[] pData, long usCntn)
{
	int tmpCRC;
    int index = 0;
	int[] val32Value = new int[1];

	// Consumes usCntn 32-bit words. The register is not reset here, so successive calls chain.
	while (usCntn-- > 0)
	{
		index = Util.deserializeInteger( val32Value, pData, index);

		for (int i = 0; i < 4;i++)
		{
			if (cm_refin == false)
			{
				tmpCRC  = val32Value[0];
                tmpCRC  = tmpCRC & 0xFF000000;
                tmpCRC = tmpCRC>> 24 & 0x000000ff;
				val32Value[0] = val32Value[0] << 8;
			}
			else
			{
                tmpCRC  = val32Value[0];
				tmpCRC  = tmpCRC & 0x000000FF;
				val32Value[0] = val32Value[0] >> 8;
			}
			cm_nxt(tmpCRC);
		}
	}

	return (int)cm_crc();
}

int CRC32Value( byte[] i)
{
  CRC32_Crc32Reset(-1);
  // Length is divided by 4, so bytes after the last whole word are left out: 10 bytes give 2
  // words.
  return CRC32_CalcBlockCRC(i, i.length / 4);
}

}
