package com.jsonresolve.resolve;

import java.util.Map;

/**
 * Stand-in for the outside JSON request packer: it keeps the key map it is given.
 */
public class DataPackage {
	private static Map<String, String> keyConfig;

	public static void putKeyConfig(Map<String, String> map) {
		keyConfig = map;
	}
}
