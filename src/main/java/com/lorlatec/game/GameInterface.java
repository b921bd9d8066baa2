/*
 * Groups the callbacks through which a platform adapter reports SDK init, version check and login
 * results back to the game.
 */
package com.lorlatec.game;

import com.lorlatec.PlatformAndGameInfo;

public class GameInterface {

	public interface IPlatformSDKStateCallback {
		void notifyInitPlatformSDKComplete();
	}

	public interface IGameUpdateStateCallback {
		void notifyVersionCheckResult(PlatformAndGameInfo.VersionInfo version_info);
	}

	public interface IGameAppStateCallback {
		void notifyLoginResut(PlatformAndGameInfo.LoginInfo login_info);
	}
}
