/*
 * Shared API root, ending in a slash, plus a timeout value.
 */
package com.ixdator.poker.lami.b;

public class NetConfig
{
	public static String apiBaseUrl = ServerAddress.getBaseUrl() + "/";
	public static int timeout = 200000;
}
