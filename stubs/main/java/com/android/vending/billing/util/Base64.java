// Stand-in for the store's Base64 helper (outside code that can't be had here): hands on to java.util.Base64.
package com.android.vending.billing.util;

public class Base64 {
	public static String encode(byte[] source) {
		return java.util.Base64.getEncoder().encodeToString(source);
	}
}
