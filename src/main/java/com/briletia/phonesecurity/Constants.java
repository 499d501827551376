/*
 * App-wide static values: a debug flag, a ChartBooster holder, two string keys and the ad-removal
 * SKU.
 */
package com.briletia.phonesecurity;

public class Constants {
	public static boolean DEBUGBUILD = false;
	public static ChartBooster cb;
	public static final String MAINMENU="PS_Main_Menu";
	public static final String MOREAPPS="PS_More_Apps";
	public static String SKU = "com.phonesecurity.removeads";
}
