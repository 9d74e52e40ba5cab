package com.ixdator.poker.lami.b;

public class ServerAddress
{
	  private static String baseUrl =
			   "http://"+"game.example:6066";
	public static String getBaseUrl(){
		return baseUrl;
	}
}
