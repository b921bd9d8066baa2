/*
 * Connects the game's platform interface to the UC game SDK. init registers a logout listener and
 * starts the SDK, reporting success through the platform-SDK callback. callLogin opens the SDK
 * login UI on the UI thread, fetches session JSON over HTTP for the returned sid, and hands a
 * LoginInfo through notifyLoginResult to the game-app callback. One shared instance holds the
 * activity, game and login info and the sdkIsLogin flag; login, logout and exit flip that flag to
 * decide whether the login UI opens. Payment and role-data submission read player fields from
 * LastLoginHelp.
 */
package com.lorlatec.game.platform.puid;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.lorlatec.IGameActivity;
import com.lorlatec.IPlatformLoginAndPay;
import com.lorlatec.PlatformAndGameInfo;
import com.lorlatec.game.GameActivity;
import com.lorlatec.game.GameInterface;
import com.lorlatec.game.LastLoginHelp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every SDK callback here reaches the game through the three state callbacks, so their setters
 * must run before init and callLogin.
 */
public class PlatformPuidLoginAndPay implements IPlatformLoginAndPay {
	/**
	 * Created on the first getInstance call and reused afterwards; PuidActivity obtains it in its
	 * constructor.
	 */
	private static PlatformPuidLoginAndPay sInstance = null;

	private GameInterface.IPlatformSDKStateCallback mPlatformSDKStateCallback = null;
	private GameInterface.IGameUpdateStateCallback mGameUpdateStateCallback = null;
	private GameInterface.IGameAppStateCallback mGameAppStateCallback = null;

	private PlatformAndGameInfo.GameInfo game_info = null;
	private PlatformAndGameInfo.LoginInfo login_info = null;
	private Activity game_ctx = null;

	/**
	 * Becomes true only after a session has been parsed and the float button posted. callLogout
	 * and a confirmed exit reset it, and callLogin does nothing while it is true.
	 */
	private Boolean sdkIsLogin = false;

	/**
	 * Maps a zone id string to its display name. ucSdkSubmitExtendData looks it up with
	 * LastLoginHelp.mServerID + "", so id 20003 becomes key "20003"; an id not in the map gives a
	 * null zoneName.
	 */
	private HashMap<String, String> serverName;

	public static PlatformPuidLoginAndPay getInstance() {
		if (null == sInstance) {
			sInstance = new PlatformPuidLoginAndPay();
		}

		return sInstance;
	}

	private PlatformPuidLoginAndPay() {
	}

	@Override
	public void onLoginGame() {
		ucSdkSubmitExtendData();
	}

	@Override
	public void init(IGameActivity game_acitivity, PlatformAndGameInfo.GameInfo game_info) {
		this.game_info = game_info;
		// These writes change the caller's GameInfo object itself, since the field holds the same
		// reference.
		this.game_info.use_platform_sdk_type = 1;
		this.game_info.debug_mode = 1;
		game_ctx = game_acitivity.getActivity();
		// Built before anything else so the later zone-name lookup in ucSdkSubmitExtendData finds
		// a map; a null map would throw there and the catch-all would drop the submission
		// silently.
		initServerName();

		// Logout Notify
		try {
			// Registered before initSDK; if the SDK rejects the listener, the exception is ignored
			// and logout notices are not handled.
			UCGameSDK.defaultSDK().setLogoutNotifyListener(
					new UCCallbackListener<String>() {
						@Override
						public void callback(int statuscode, String msg) {

							Log.i("colour", "come in logoutNotifyListener");
							String s = "游戏接收到用户退出通知。" + msg + statuscode;
							Log.i("colour", s);
							Log.i("colour", "statuscode: " + statuscode);
							if (statuscode == -10) {
								/*
								 * 未初始化
								 */
								Log.i("colour", "logoutNotifyListener  no init");
							}
							if (statuscode == -11) {
								Log.i("colour",
										"logoutNotifyListener  no login");
								/*
								 * 未登录
								 */
							}
							// On status 0, callLogout runs before callLogin because callLogin
							// returns without action while sdkIsLogin is still true.
							if (statuscode == 0) {
								Log.i("colour",
										"logoutNotifyListener  success");
								/*
								 * 退出登录成功
								 * 退出登录成功直接调用SDK显示登录界面，也可由用户选择触发登录按钮时再调用以下方法
								 */
								callLogout();
								callLogin();// 拉起SDK登录界面
							}
						}
					});
		} catch (UCCallbackListenerNullException e) {
		}
		// 初始化游戏参数
		try {
			GameParamInfo gpi = new GameParamInfo();
			gpi.setCpId(0);
			gpi.setGameId(0); // UC 游戏 ID
			gpi.setServerId(0);
			gpi.setFeatureSwitch(new FeatureSwitch(true, true));
			UCGameSDK.defaultSDK().setOrientation(
					UCOrientation.PORTRAIT);
			UCGameSDK.defaultSDK().setLoginUISwitch(
					UCLoginFaceType.USE_WIDGET);
			// The init result arrives asynchronously. Only code 0 calls
			// notifyInitPlatformSDKComplete, so the game gets no init notice for -2 or any other
			// code, which are only logged.
			UCGameSDK.defaultSDK().initSDK(game_ctx,
					UCLogLevel.DEBUG, false, gpi,
					new UCCallbackListener<String>() {
						public void callback(int code, String msg) {
							Log.e("UCGameSDK", "UCGameSDK初始化接口返回数据 msg:"
									+ msg + ",code:" + code + ",debug:"
									+ "true" + "\n");
							switch (code) {
							case -2:
								Log.i("colour", "initsdk fail");
								break;
							case 0:
								Log.i("colour", "initsdk success");
								mPlatformSDKStateCallback.notifyInitPlatformSDKComplete();
								break;
							}
						}
					});
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setPlatformSDKStateCallback(
			GameInterface.IPlatformSDKStateCallback platformSDKStateCallback) {
		mPlatformSDKStateCallback = platformSDKStateCallback;
	}

	@Override
	public void setGameUpdateStateCallback(
			GameInterface.IGameUpdateStateCallback gameUpdateStateCallback) {
		mGameUpdateStateCallback = gameUpdateStateCallback;
	}

	@Override
	public void setGameAppStateCallback(
			GameInterface.IGameAppStateCallback gameAppStateCallback) {
		mGameAppStateCallback = gameAppStateCallback;
	}

	@Override
	public int isSupportInSDKGameUpdate() {
		return 0;
	}

	@Override
	public int getPlatformLogoLayoutId() {
		return 0;
	}

	@Override
	public void unInit() {
		// Leaves game_ctx, serverName and sdkIsLogin as they are; init and the setters must run
		// again before any later callback reaches the cleared fields.
		mPlatformSDKStateCallback = null;
		mGameUpdateStateCallback = null;
		mGameAppStateCallback = null;
		game_info = null;
		login_info = null;
	}

	@Override
	public PlatformAndGameInfo.GameInfo getGameInfo() {
		return this.game_info;
	}

	@Override
	public void callLogin() {

		Log.i("colour", "sdkIsLogin : " + sdkIsLogin);
		// Repeated calls while logged in, including from callAccountManage, open no login UI.
		if (!sdkIsLogin) {
			// The login request is posted to the UI thread, so callLogin returns before the SDK
			// shows anything; the outcome comes back later through loginCallbackListener.
			game_ctx.runOnUiThread(new Runnable() {
				public void run() {
					Log.i("colour",
							"runnable thread::: " + Thread.currentThread()
									.getId());
					// 调用登录接口
					try {
						UCCallbackListener<String> loginCallbackListener = new UCCallbackListener<String>() {
							// 登陆接口返回数据
							@Override
							public void callback(int code, String msg) {
												Log.i("colour",
														"callback thread::: "
																+ Thread.currentThread()
																		.getId());
												Log.i("colour",
														"UCGameSdk登录接口返回数据:code="
																+ code + ",msg="
																+ msg);
												// For code 0, a non-empty sid leads to the session
												// fetch, a result notice, the float button and the
												// flag. A null or empty sid sleeps one second and
												// shows a toast, and no login result is sent.
												if (code == 0) {
													Log.i("colour",
															"login success");
													String sid = UCGameSDK
															.defaultSDK()
															.getSid();
													Log.i("colour", "sid received: " + (sid != null) + "--");
													if (sid != null
															&& sid.length() != 0) {
														// 读取sid URL
														// 获取角色信息并赋值LoginInfo
														StringBuffer readOneLineBuff = new StringBuffer();
														String content = "";
														BufferedReader reader = null;
														try {
															// The base URL comes from the system property
															// puid.session.url, falling back to a built-in
															// default, with the sid appended as is. If reading
															// fails, content stays "", new JSONObject("") throws
															// JSONException, and the failure result 1 is sent.
															URL url = new URL(
																	System.getProperty("puid.session.url", "http://203.0.113.10:8086/UCGameServerSDK/samples/VerifySessionTest.php?sid=")
																			+ sid);
															URLConnection conn = url
																	.openConnection();
															reader = new BufferedReader(
																	new InputStreamReader(
																			conn.getInputStream()));
															// Lines are joined with no separator, which is
															// enough for JSON spread over several lines.
															while (true) {
																String line = reader
																		.readLine();
																if (line == null) {
																	break;
																}
																readOneLineBuff
																		.append(line);
															}
															content = readOneLineBuff
																	.toString();
															Log.e("content",
																	content);
														} catch (MalformedURLException e) {
															e.printStackTrace();
														} catch (IOException e) {
															e.printStackTrace();
														} finally {
															if (reader != null) {
																try {
																	reader.close();
																} catch (IOException e) {
																}
															}
														}

														JSONObject jso = null;
														try {
															jso = new JSONObject(
																	content);
															PlatformAndGameInfo.LoginInfo loginresult = new PlatformAndGameInfo.LoginInfo();
															// getString throws JSONException when accountId or
															// nickName is absent, which takes the failure path
															// below.
															loginresult.account_uid_str = jso
																	.getString("accountId");
															Log.i("colour",
																	""
																			+ " SDK:accountId : "
																			+ loginresult.account_uid_str);
															// Encoding to UTF-8 and decoding with the same
															// charset gives back the same text for ordinary
															// strings.
															loginresult.account_nick_name = new String(
																	jso.getString(
																			"nickName")
																			.getBytes("UTF-8"),
																	"UTF-8");
															Log.i("colour",
																	"SDK: nickName : "
																			+ loginresult.account_nick_name);
															// The numeric uid stays 0; the account is identified
															// by account_uid_str, which notifyLoginResult
															// prefixes.
															loginresult.account_uid = 0;
															loginresult.login_result = 0; // 0
																							// -
																							// 登录成功,
																							// 1
																							// -
																							// 登录失败
															notifyLoginResult(loginresult);
															Log.i("colour",
																	"notifyLoginResult call over thread: "
																			+ Thread.currentThread()
																					.getId());
															Log.i("colour",
																	"notifyLoginResult call over ");
														} catch (JSONException e) {
															e.printStackTrace();
															PlatformAndGameInfo.LoginInfo loginresult = new PlatformAndGameInfo.LoginInfo();
															loginresult.login_result = 1;
															notifyLoginResult(loginresult);
															// Returning here skips the float button and leaves
															// sdkIsLogin false, so a later callLogin tries
															// again.
															return;
														} catch (UnsupportedEncodingException e) {
															// Unlike the JSONException path, this one goes on to
															// create the float button and set sdkIsLogin.
															e.printStackTrace();
														}

														// Both helpers post to the UI thread in this order,
														// so the button is created before it is shown.
														ucSdkCreateFloatButton();
														ucSdkShowFloatButton();
														sdkIsLogin = true; // 表示已经登录过了
													} else {
														try {
															Thread.sleep(1000);
														} catch (InterruptedException e) {
															e.printStackTrace();
														}
														Toast.makeText(
																game_ctx,
																"上次非正常退出，请点击账号框或重启手机重新登录",
																Toast.LENGTH_LONG)
																.show();
													}
												}
												// With code -600 and no login yet, the game restarts
												// if its main frame has been entered; otherwise it
												// gets a failure result with empty account fields.
												// When sdkIsLogin is true, nothing happens.
												if (code == -600) {
													Log.i("colour",
															"LOGIN_EXIT");
													if (Cocos2dxHelper
															.nativeHasEnterMainFrame()
															&& !sdkIsLogin) {
														GameActivity
																.requestRestart();
													} else if (!sdkIsLogin) {
														PlatformAndGameInfo.LoginInfo loginresult = new PlatformAndGameInfo.LoginInfo();
														Log.i("colour",
																""
																		+ " SDK:accountId : "
																		+ loginresult.account_uid_str);
														Log.i("colour",
																"SDK: nickName : "
																		+ loginresult.account_nick_name);
														loginresult.account_uid = 0;
														loginresult.login_result = 1;
														notifyLoginResult(loginresult);
													}
												}
							}
						};
						// 执行登陆操作
						Log.i("colour", "call login 111111111");
						// If the SDK rejects the listener, the stack trace is printed and no login
						// result reaches the game.
						UCGameSDK.defaultSDK().login(game_ctx,
								loginCallbackListener);
					} catch (UCCallbackListenerNullException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	@Override
	public void notifyLoginResult(PlatformAndGameInfo.LoginInfo login_result) {
		// The stored object is changed in place: accountId "12345" becomes "xyuc_12345", and
		// passing the same object twice adds the prefix twice. A null argument clears login_info
		// and the game is not notified.
		this.login_info = login_result;
		if (login_result != null) {
			if (login_info.account_uid_str != null) {
				login_info.account_uid_str = "xyuc_" + login_info.account_uid_str;
			}
			this.mGameAppStateCallback.notifyLoginResut(login_result);
		}
	}

	@Override
	public PlatformAndGameInfo.LoginInfo getLoginInfo() {
		return this.login_info;
	}

	@Override
	public void callLogout() {

		// The flag is cleared before the SDK logout so that a following callLogin goes ahead.
		ucSdkDestoryFloatButton();
		this.sdkIsLogin = false;
		try {
			UCGameSDK.defaultSDK().logout();
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void callCheckVersionUpate() {

	}

	@Override
	public void notifyVersionUpateInfo(PlatformAndGameInfo.VersionInfo version_info) {
		// A null version_info is ignored; otherwise mGameUpdateStateCallback must already be set.
		if (version_info != null) {
			this.mGameUpdateStateCallback.notifyVersionCheckResult(version_info);
		}
	}

	@Override
	public int callPayRecharge(PlatformAndGameInfo.PayInfo pay_info) {
		Log.i("colour", "call Pay recharge");
		// The custom info joins description, product id and prefixed account with "-", for example
		// "Gems-1001-xyuc_12345". login_info is read directly, so a successful login must come
		// first.
		PaymentInfo pInfo = new PaymentInfo();
		// 在这里传入自定义信息custom，也即购买商品所对应的ID，以便订单查询和回调的时候使用
		pInfo.setCustomInfo(pay_info.description + "-" + pay_info.product_id
				+ "-" + login_info.account_uid_str);
		Log.i("colour", "custonInfo: " + pay_info.description + "-"
				+ pay_info.product_id + "-" + login_info.account_uid_str);
		pInfo.setServerId(0);
		// Role id and level are numbers turned into strings with + "".
		pInfo.setRoleId(LastLoginHelp.mPlayerId + "");
		pInfo.setRoleName(LastLoginHelp.mPlayerName);
		pInfo.setGrade(LastLoginHelp.mlv + "");
		pInfo.setAmount(pay_info.price);
		try {
			UCGameSDK.defaultSDK().pay(game_ctx, pInfo, payResultListener);
		} catch (UCCallbackListenerNullException e) {
		}
		// Returns 0 as soon as the request is handed over; the order result goes only to
		// payResultListener.
		return 0;
	}

	/**
	 * Only logs the order details when the status is 0 and orderInfo is present; nothing is passed
	 * back to the game.
	 */
	private UCCallbackListener<OrderInfo> payResultListener = new UCCallbackListener<OrderInfo>() {
		@Override
		public void callback(int statudcode, OrderInfo orderInfo) {
			if (statudcode == 0 && orderInfo != null) {
				String ordereId = orderInfo.getOrderId();
				float orderAmount = orderInfo.getOrderAmount();
				int payWay = orderInfo.getPayWay();
				String payWayName = orderInfo.getPayWayName();
				Log.i("colour", ordereId + "," + orderAmount + "," + payWay
						+ "," + payWayName);
			}

		}
	};

	@Override
	public void notifyPayRechargeRequestResult(PlatformAndGameInfo.PayInfo pay_info) {

	}

	@Override
	public void callAccountManage() {
		// Since it reuses callLogin, it does nothing while sdkIsLogin is true.
		callLogin();
	}

	@Override
	public String generateNewOrderSerial() {
		return null;
	}

	@Override
	public void callPlatformFeedback() {

	}

	@Override
	public void callPlatformSupportThirdShare(PlatformAndGameInfo.ShareInfo share_info) {

	}

	@Override
	public void callPlatformGameBBS() {

	}

	@Override
	public void onGamePause() {

	}

	@Override
	public void onGameResume() {

	}

	@Override
	public void onGameExit() {
		// The SDK sends the player's choice to this callback: -702 destroys the float button,
		// clears the flag and ends the process with System.exit(0), while -703 and any other code
		// leave the game running.
		UCGameSDK.defaultSDK().exitSDK(game_ctx,
				new UCCallbackListener<String>() {
					@Override
					public void callback(int code, String msg) {

						if (-703 == code) {
							// 取消退出，继续游戏
						} else if (-702 == code) {
							// 用户确定退出游戏
							ucSdkDestoryFloatButton();
							sdkIsLogin = false;
							System.exit(0);
						}
					}
				});
	}

	@Override
	public void callToolBar(boolean visible) {
	}

	@Override
	public boolean isTryUser() {
		return false;
	}

	@Override
	public void callBindTryToOkUser() {

	}

	@Override
	public void receiveGameSvrBindTryToOkUserResult(int result) {

	}

	/**
	 * Sends role, level and zone to the SDK under "loginGameRole"; onLoginGame calls it once a
	 * role has entered the game. Any exception, JSON or SDK, is swallowed, so a failure shows only
	 * as a missing success log.
	 */
	private void ucSdkSubmitExtendData() {
		// 提交游戏扩展数据
		try {
			JSONObject jsonExData = new JSONObject();
			jsonExData.put("roleId", LastLoginHelp.mPlayerId);
			jsonExData.put("roleName", LastLoginHelp.mPlayerName);
			jsonExData.put("roleLevel", LastLoginHelp.mlv);
			jsonExData.put("zoneId", LastLoginHelp.mServerID);
			jsonExData.put("zoneName", serverName.get(LastLoginHelp.mServerID
					+ ""));

			UCGameSDK.defaultSDK().submitExtendData("loginGameRole", jsonExData);

			Log.i("colour", "提交游戏扩展数据功能调用成功");
			Log.i("colour", "roleId: " + LastLoginHelp.mPlayerId);
			Log.i("colour", "roleName: " + LastLoginHelp.mPlayerName);
			Log.i("colour", "roleLevel: " + LastLoginHelp.mlv);
			Log.i("colour", "zoneId: " + LastLoginHelp.mServerID);

			Log.i("colour",
					"zoneName: "
							+ serverName.get(LastLoginHelp.mServerID + ""));
			Log.i("colour", "jsonExData: " + jsonExData);
		} catch (Exception e) {
		}

	}

	/**
	 * Posted to the UI thread; creation errors are only printed.
	 */
	private void ucSdkCreateFloatButton() {
		game_ctx.runOnUiThread(new Runnable() {

			public void run() {
				try {
					UCGameSDK.defaultSDK().createFloatButton(game_ctx,
							new UCCallbackListener<String>() {
								@Override
								public void callback(int statuscode, String data) {
									Log.d("SelectServerActivity`floatButton Callback",
											"statusCode == " + statuscode
													+ "  data == " + data);

								}
							});
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				} catch (UCFloatButtonCreateException e) {
					e.printStackTrace();
				}
			}
		});

	}

	private void ucSdkShowFloatButton() {
		game_ctx.runOnUiThread(new Runnable() {

			public void run() {
				try {
					UCGameSDK.defaultSDK().showFloatButton(game_ctx, 100.0,
							50.0, true);
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Posted to the UI thread like create and show, so these calls run in the order they were
	 * posted.
	 */
	private void ucSdkDestoryFloatButton() {
		game_ctx.runOnUiThread(new Runnable() {

			public void run() {

				UCGameSDK.defaultSDK().destoryFloatButton(game_ctx);

			}
		});
	}

	/**
	 * 区服 ID 到区服名称的映射
	 **/
	private void initServerName() {
		// Rebuilt on every init. The keys are strings from "20001" to "20039", so a lookup needs
		// the id turned into a string first.
		serverName = new HashMap<String, String>();
		// server-name
		serverName.put("20001", "C1区-传奇归来");
		serverName.put("20002", "C2区-沙城重现");
		serverName.put("20003", "C3区-沙城王者");
		serverName.put("20004", "C4区-君临天下");
		serverName.put("20005", "C5区-至尊斗神");
		serverName.put("20006", "C6区-富甲天下");
		serverName.put("20007", "C7区-赤胆龙威");
		serverName.put("20008", "C8区-炎黄至尊");
		serverName.put("20009", "C9区-智勇双全");
		serverName.put("20010", "C10区-纵横天下");
		serverName.put("20011", "C11区-无双战神");
		serverName.put("20012", "C12区-魔神归来");
		serverName.put("20013", "C13区-战神升天");
		serverName.put("20014", "C14区-梦幻天堂");
		serverName.put("20015", "C15区-屠龙英雄");
		serverName.put("20016", "C16区-焰浪之潮");
		serverName.put("20017", "C17区-光芒雷霆");
		serverName.put("20018", "C18区-热血传奇");
		serverName.put("20019", "C19区-沙漠皇帝");
		serverName.put("20020", "C20区-深渊恐惧");
		serverName.put("20021", "C21区-时光猎人");
		serverName.put("20022", "C22区-复仇之剑");
		serverName.put("20023", "C23区-传奇世界");
		serverName.put("20024", "C24区-倚天屠龙");
		serverName.put("20025", "C25区-皓月千里");
		serverName.put("20026", "C26区-浴血狂刀");
		serverName.put("20027", "C27区-烽火天下");
		serverName.put("20028", "C28区-一统霸业");
		serverName.put("20029", "C29区-九五之尊");
		serverName.put("20030", "C30区-兵临城下");
		serverName.put("20031", "C31区-势不可挡");
		serverName.put("20032", "C32区-吞食天地");
		serverName.put("20033", "C33区-腾云驾雾");
		serverName.put("20034", "C34区-名震天下");
		serverName.put("20035", "C35区-风云人物");
		serverName.put("20036", "C36区-上古神兵");
		serverName.put("20037", "C37区-铁血之怒");
		serverName.put("20038", "C38区-风暴世界");
		serverName.put("20039", "C39区-赤月战神");
	}

}
