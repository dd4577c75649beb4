/*
 * Caps a transport-layer message at 256 bytes; message buffers are sized from it.
 */
package com.zalvivan.aquaclean.bleapi.bleproxi;

final public class TlConst {


	public static final short TL_MAXMSGLEN  = 256;
}
