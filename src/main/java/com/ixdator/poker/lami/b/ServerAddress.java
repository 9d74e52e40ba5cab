package com.ixdator.poker.lami.b;

public class ServerAddress
{
	  private static String baseUrl =
			   "http://"+"game.example:6066";
	public static String getBaseUrl(){
		// The lami.server setting (host[:port]) points the app at another server, e.g. 127.0.0.1:6066.
		String server = System.getProperty("lami.server");
		return server == null ? baseUrl : "http://" + server;
	}
}
