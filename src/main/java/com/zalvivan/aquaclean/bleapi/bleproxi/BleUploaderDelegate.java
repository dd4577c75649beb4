/*
 * Receives upload progress as bytes written so far out of a total.
 */
package com.zalvivan.aquaclean.bleapi.bleproxi;

public interface BleUploaderDelegate {
    void didWriteBytesOfTotal(int nWritten, int nTotal);
}
