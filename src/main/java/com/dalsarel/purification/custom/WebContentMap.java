package com.dalsarel.purification.custom;

import java.util.HashMap;
import java.util.Map;

/**
 * The request settings that PuriAtionlication hands to DataPackage. SERVER holds the sign-in
 * server's base address, such as "http://host:port"; whoever starts the app sets it.
 */
public class WebContentMap {

	public static final String SERVER = "server";

	public static Map<String, String> map = new HashMap<String, String>();
}
