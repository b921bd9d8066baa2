/*
 * Wraps the GameInfo that GameActivity passes to the platform's init, recording the chosen SDK
 * type in it.
 */
package com.lorlatec.game;

import android.app.Activity;

import com.lorlatec.PlatformAndGameInfo;

public class GameConfig {
	public PlatformAndGameInfo.GameInfo mGameInfo = new PlatformAndGameInfo.GameInfo();

	public GameConfig(Activity activity, int use_platform_sdk_type) {
		mGameInfo.use_platform_sdk_type = use_platform_sdk_type;
	}
}
