/*
 * Holds one shared integer constant for the helper package.
 */
package com.calvolia.fpr.helper;

public class FRPConstants {
	public static final int COLOR_SKIP = 0x112234;
}
