/*
 * These fields are static, so they are shared process-wide and keep their last value until the
 * game writes new ones.
 */
package com.lorlatec.game;

/** The role the player last entered the game with; the game fills it. */
public class LastLoginHelp {
	public static long mPlayerId;
	public static String mPlayerName;
	public static int mlv;
	public static int mServerID;
}
