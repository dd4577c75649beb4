package com.zalvivan.aquaclean.bleapi.blemanager.blenativewrapper;

import android.app.Service;

import com.zalvivan.aquaclean.bleapi.blemanager.IBleAbstraction;

/**
 * Creates the Android implementation of {@link IBleAbstraction}.
 */
public class BleFactory
{
	/**
	 * Each call builds a new instance with its own listener lists and GATT state.
	 */
	public static IBleAbstraction createBle(Service androidService)
	{
		return new BleAbs(androidService);
	}
}
