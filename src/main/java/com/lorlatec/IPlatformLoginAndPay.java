/*
 * This is the contract between the game and a platform login and payment adapter. The game
 * registers three state callbacks and then calls init with its activity and GameInfo. After that
 * it drives login, logout, recharge, account management and lifecycle events through this
 * interface. The adapter reports outcomes back through the notify methods and those callbacks.
 * GameActivity shows the order in use: callbacks first, then init, and login only once init
 * completion has been reported.
 */
package com.lorlatec;

import com.lorlatec.game.GameInterface;

public interface IPlatformLoginAndPay {
	/**
	 * The callback setters are called before this, so the adapter can report init completion
	 * through IPlatformSDKStateCallback as soon as it is ready.
	 */
	void init(IGameActivity game_acitivity, PlatformAndGameInfo.GameInfo game_info);

	void setPlatformSDKStateCallback(GameInterface.IPlatformSDKStateCallback platformSDKStateCallback);

	void setGameUpdateStateCallback(GameInterface.IGameUpdateStateCallback gameUpdateStateCallback);

	void setGameAppStateCallback(GameInterface.IGameAppStateCallback gameAppStateCallback);

	int isSupportInSDKGameUpdate();

	int getPlatformLogoLayoutId();

	void unInit();

	PlatformAndGameInfo.GameInfo getGameInfo();

	void callLogin();

	void notifyLoginResult(PlatformAndGameInfo.LoginInfo login_result);

	PlatformAndGameInfo.LoginInfo getLoginInfo();

	void callLogout();

	void callCheckVersionUpate();

	void notifyVersionUpateInfo(PlatformAndGameInfo.VersionInfo version_info);

	int callPayRecharge(PlatformAndGameInfo.PayInfo pay_info);

	void notifyPayRechargeRequestResult(PlatformAndGameInfo.PayInfo pay_info);

	void callAccountManage();

	String generateNewOrderSerial();

	void callPlatformFeedback();

	void callPlatformSupportThirdShare(PlatformAndGameInfo.ShareInfo share_info);

	void callPlatformGameBBS();

	void onLoginGame();

	void onGamePause();

	void onGameResume();

	void onGameExit();

	void callToolBar(boolean visible);

	boolean isTryUser();

	void callBindTryToOkUser();

	void receiveGameSvrBindTryToOkUserResult(int result);
}
