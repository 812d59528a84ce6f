/*
 * A build-time constant that turns reading the beta status on or off.
 */
package com.zendevo.zendevo.util;

/** Build-level switches. */
public class AppUtils
{
	/** This build takes part in the beta programme (the account's beta status is read). */
	private static final boolean BETA_ENABLED = true;

	public static boolean isBetaEnabled()
	{
		return BETA_ENABLED;
	}
}
