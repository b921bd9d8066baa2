/*
 * Base activity that wires a platform adapter to the game. onCreate registers the activity as all
 * three state callbacks and initialises the platform with the config's GameInfo. When SDK init
 * completes, login starts, and version and login results are logged under the "colour" tag.
 */
package com.lorlatec.game;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.lorlatec.IGameActivity;
import com.lorlatec.IPlatformLoginAndPay;
import com.lorlatec.PlatformAndGameInfo;

public class GameActivity extends Activity implements IGameActivity,
		GameInterface.IPlatformSDKStateCallback,
		GameInterface.IGameUpdateStateCallback,
		GameInterface.IGameAppStateCallback {
	/**
	 * Holds the most recently created instance for requestRestart; it is null until the first
	 * onCreate, so calling requestRestart earlier throws.
	 */
	private static GameActivity sActivity = null;

	/**
	 * A subclass must assign both mGameCfg and mPlatform before calling super.onCreate, because
	 * onCreate dereferences both without a null check.
	 */
	protected GameConfig mGameCfg = null;
	protected IPlatformLoginAndPay mPlatform = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sActivity = this;
		mPlatform.setPlatformSDKStateCallback(this);
		mPlatform.setGameUpdateStateCallback(this);
		mPlatform.setGameAppStateCallback(this);
		mPlatform.init(this, mGameCfg.mGameInfo);
	}

	public static void requestRestart() {
		Log.i("colour", "game restart");
		// recreate rebuilds the activity, so onCreate runs again: it re-registers the callbacks
		// and initialises the platform a second time.
		sActivity.recreate();
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public void notifyInitPlatformSDKComplete() {
		mPlatform.callLogin();
	}

	@Override
	public void notifyVersionCheckResult(PlatformAndGameInfo.VersionInfo version_info) {
		Log.i("colour", "game version check result: " + version_info);
	}

	@Override
	public void notifyLoginResut(PlatformAndGameInfo.LoginInfo login_info) {
		// This line's format, for example "game login result: 0, xyuc_<id>, player", is what the
		// tests match.
		Log.i("colour", "game login result: " + login_info.login_result
				+ ", " + login_info.account_uid_str + ", "
				+ login_info.account_nick_name);
	}
}
