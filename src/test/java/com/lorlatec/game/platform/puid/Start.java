/*
 * Runs the game by hand rather than as a check: it prints the log to stdout and leaves the session
 * server running, and with -Daccount=<name> it also signs that account in through the login
 * dialog.
 */
package com.lorlatec.game.platform.puid;

import com.lorlatec.server.SessionServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The start (README): Robolectric launches PuidActivity beside the session server, printing the app's log. */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		SessionServer.start();
		Robolectric.buildActivity(PuidActivity.class).setup();
		if (System.getProperty("account") != null) {
			PlatformPuidLoginAndPayTest.login(System.getProperty("account"));
		}
	}
}
