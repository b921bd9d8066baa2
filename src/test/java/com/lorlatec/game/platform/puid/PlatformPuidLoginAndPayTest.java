/*
 * Robolectric tests that drive PuidActivity and the PlatformPuidLoginAndPay singleton through UC's
 * login, float button, pay and exit dialogs. A local session server answers sid lookups during
 * each test. Every test resets the singletons and the main-frame flag, starts a fresh server and
 * builds the activity, which opens the login dialog. Each test then acts through the newest dialog
 * or the float button. It checks the resulting login info, the presence of the float button, and
 * log lines.
 */
package com.lorlatec.game.platform.puid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import cn.uc.gamesdk.UCGameSDK;

import com.lorlatec.PlatformAndGameInfo;
import com.lorlatec.game.LastLoginHelp;
import com.lorlatec.server.SessionServer;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PlatformPuidLoginAndPayTest {
	/**
	 * failedSessionCheckFailsLoginAndLetsItBeTriedAgain reassigns this field when it restarts the
	 * server, so tearDown always stops the server that is still running.
	 */
	private HttpServer server;
	private PuidActivity activity;
	private PlatformPuidLoginAndPay platform;

	@Before
	public void setUp() throws Exception {
		// Log lines are also printed to stdout; the assertions read them back through
		// ShadowLog.getLogs(), which Robolectric clears between tests.
		ShadowLog.stream = System.out;
		// the singletons outlive a test in Robolectric's sandbox: each test starts the game afresh
		for (Class<?> c : new Class<?>[] { PlatformPuidLoginAndPay.class, UCGameSDK.class }) {
			Field instance = c.getDeclaredField("sInstance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		// This flag decides what closing the login dialog does, so each test starts from false
		// unless it sets the flag itself.
		Cocos2dxHelper.sHasEnterMainFrame = false;
		// The server is started before the activity so that its port, and the puid.session.url
		// property that points at it, exist before the game starts.
		server = SessionServer.start();
		// setup() takes the activity through create, start and resume; during that the platform
		// shows the login dialog, so every test begins with a login dialog open.
		activity = Robolectric.buildActivity(PuidActivity.class).setup().get();
		platform = PlatformPuidLoginAndPay.getInstance();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/**
	 * This returns the newest dialog shown, even after it has been dismissed;
	 * accountManagePromptsLoginOnlyWhenSignedOut relies on that to detect that no new dialog
	 * appeared.
	 */
	static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * An AlertDialog button click is delivered through a Handler message, so idling the main
	 * looper is what actually runs the listener and the dismissal.
	 */
	static void click(int button) {
		dialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The dialog's custom view is taken to be the account EditText; an empty name would only show
	 * the login dialog again.
	 */
	static void login(String account) {
		((EditText) shadowOf(dialog()).getView()).setText(account);
		click(AlertDialog.BUTTON_POSITIVE);
	}

	/**
	 * This is a substring match across every log line of the current test, under any tag.
	 */
	private static boolean logged(String text) {
		return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(text));
	}

	private View floatButton() {
		ArrayList<View> shown = new ArrayList<View>();
		// ViewGroup.findViewsWithText only descends into VISIBLE children, so a button that is
		// GONE, or absent, makes this return null.
		activity.getWindow().getDecorView().findViewsWithText(shown, "UC", View.FIND_VIEWS_WITH_TEXT);
		return shown.isEmpty() ? null : shown.get(0);
	}

	private String signedInAccountId() {
		// Index 0 of the session record is the UC account id; with no open session the sid is null
		// and this throws a NullPointerException.
		return UCGameSDK.verifySession(UCGameSDK.defaultSDK().getSid())[0];
	}

	@Test
	public void startInitialisesPlatformAndShowsLogin() {
		assertEquals(1, platform.getGameInfo().use_platform_sdk_type);
		assertEquals(1, platform.getGameInfo().debug_mode);
		// UCGameSDK.initSDK logs the orientation and login face type, so this shows both were set
		// before initSDK ran.
		assertTrue(logged("PORTRAIT, USE_WIDGET"));
		assertTrue(logged("initsdk success"));
		assertTrue(dialog().isShowing());
	}

	@Test
	public void eachAccountReachesGameWithItsOwnIdAndNickName() {
		login("player");
		// account_uid_str is "xyuc_" followed by the UC account id of the open session.
		String first = "xyuc_" + signedInAccountId();
		assertEquals(first, platform.getLoginInfo().account_uid_str);
		assertEquals(0, platform.getLoginInfo().login_result);
		assertTrue(logged("game login result: 0, " + first + ", player"));
		// Tapping the float button logs out and brings the login dialog back, which lets a second
		// account sign in.
		floatButton().performClick();
		login("玩家二");
		// A new account name gets an id derived from the count of known names, so it cannot repeat
		// the first account's id.
		assertNotEquals(first, platform.getLoginInfo().account_uid_str);
		assertEquals("xyuc_" + signedInAccountId(), platform.getLoginInfo().account_uid_str);
		assertEquals("玩家二", platform.getLoginInfo().account_nick_name);
		assertNotNull(floatButton());
	}

	@Test
	public void failedSessionCheckFailsLoginAndLetsItBeTriedAgain() throws Exception {
		// With the server down, the session check after login cannot get an answer.
		server.stop(0);
		login("player");
		assertEquals(1, platform.getLoginInfo().login_result);
		assertTrue(logged("game login result: 1"));
		assertNull(floatButton());
		// The new server takes a fresh port and rewrites puid.session.url, so the retried login is
		// checked against it.
		server = SessionServer.start();
		platform.callLogin();
		login("player");
		assertEquals(0, platform.getLoginInfo().login_result);
		assertNotNull(floatButton());
	}

	@Test
	public void closingLoginBeforeMainFrameFailsLogin() {
		click(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(1, platform.getLoginInfo().login_result);
		assertTrue(logged("game login result: 1"));
	}

	@Test
	public void closingLoginAfterMainFrameRestartsGame() {
		// This acts as if the engine had already entered its main frame.
		Cocos2dxHelper.sHasEnterMainFrame = true;
		AlertDialog first = dialog();
		click(AlertDialog.BUTTON_NEGATIVE);
		assertNull(platform.getLoginInfo());
		// Exactly two lines are expected, one from the first start and one from the restart, which
		// shows the SDK was initialised again.
		assertEquals(2, ShadowLog.getLogs().stream().filter(log -> log.msg.equals("initsdk success")).count());
		assertNotSame(first, dialog());
		assertTrue(dialog().isShowing());
	}

	@Test
	public void accountManagePromptsLoginOnlyWhenSignedOut() {
		AlertDialog first = dialog();
		platform.callAccountManage();
		assertNotSame(first, dialog());
		login("player");
		AlertDialog signedIn = dialog();
		// While signed in, no dialog opens, so dialog() still returns the dismissed login dialog.
		platform.callAccountManage();
		assertSame(signedIn, dialog());
	}

	@Test
	public void floatButtonLogsOutAndBringsLoginBack() {
		login("player");
		AlertDialog loginDialog = dialog();
		floatButton().performClick();
		assertNull(floatButton());
		assertNull(UCGameSDK.defaultSDK().getSid());
		assertNotSame(loginDialog, dialog());
		assertTrue(dialog().isShowing());
	}

	@Test
	public void logoutFromGameEndsSession() {
		login("player");
		platform.callLogout();
		assertNull(floatButton());
		assertNull(UCGameSDK.defaultSDK().getSid());
	}

	@Test
	public void enteringGameSubmitsRoleWithZoneName() {
		LastLoginHelp.mPlayerId = 7;
		LastLoginHelp.mPlayerName = "战士";
		LastLoginHelp.mlv = 12;
		LastLoginHelp.mServerID = 20039;
		// No login is needed here; the role comes from the LastLoginHelp statics, and server id
		// 20039 must map to the zone name expected below.
		platform.onLoginGame();
		assertTrue(logged("submitExtendData loginGameRole {\"roleId\":7,\"roleName\":\"战士\",\"roleLevel\":12,"
				+ "\"zoneId\":20039,\"zoneName\":\"C39区-赤月战神\"}"));
	}

	@Test
	public void rechargeAsksUcToPayAndLogsOnlyPaidOrders() throws Exception {
		login("player");
		LastLoginHelp.mPlayerId = 7;
		LastLoginHelp.mPlayerName = "战士";
		LastLoginHelp.mlv = 12;
		PlatformAndGameInfo.PayInfo pay = new PlatformAndGameInfo.PayInfo();
		pay.description = "gold";
		pay.product_id = "p1";
		pay.price = 6;
		// The expected custom info joins description, product id and uid string with hyphens,
		// "gold-p1-xyuc_<id>", and a price of 6f prints as 6.0.
		platform.callPayRecharge(pay);
		assertTrue(logged("pay custom gold-p1-xyuc_" + signedInAccountId()
				+ ", server 0, role 7 战士 grade 12, amount 6.0"));
		assertEquals("Amount: 6.0", shadowOf(dialog()).getMessage().toString());
		// UCGameSDK answers unpaid with code -500, so no order line is logged yet.
		click(AlertDialog.BUTTON_POSITIVE);
		assertFalse(logged(",6.0,1,UC balance"));
		// billing stand-in set to paid, by the test alone
		Field paid = UCGameSDK.class.getDeclaredField("mPaid");
		paid.setAccessible(true);
		paid.set(UCGameSDK.defaultSDK(), true);
		platform.callPayRecharge(pay);
		click(AlertDialog.BUTTON_POSITIVE);
		// The expected order line carries amount 6.0, pay way 1 and pay way name "UC balance".
		assertTrue(logged(",6.0,1,UC balance"));
	}

	@Test
	public void exitDialogContinueKeepsPlaying() {
		login("player");
		platform.onGameExit();
		// The negative button is "Continue", which UCGameSDK reports as code -703.
		click(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		assertNotNull(floatButton());
	}

	@Test
	public void versionResultReachesGame() {
		platform.notifyVersionUpateInfo(null);
		assertFalse(logged("game version check result"));
		platform.notifyVersionUpateInfo(new PlatformAndGameInfo.VersionInfo());
		assertTrue(logged("game version check result"));
	}

	@Test
	public void unInitClearsInfo() {
		login("player");
		platform.unInit();
		assertNull(platform.getGameInfo());
		assertNull(platform.getLoginInfo());
	}
}
