/*
 * Holds one settable int; sink and poll overwrite it with the byte count they took or produced,
 * whatever value it was created with.
 */
package com.zalvivan.aquaclean.bleapi.bleproxi.heatshrink.utils;

/**
 * Mutable int, so that the encoder can hand back a byte count next to its result code.
 */
public class IntegerHolder
{
    private int value;

    public IntegerHolder(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }

    public void setValue(int value)
    {
        this.value = value;
    }
}
