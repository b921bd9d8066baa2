/*
 * Launch activity for this platform: its constructor gives GameActivity a GameConfig and the
 * shared PlatformPuidLoginAndPay before onCreate runs.
 */
package com.lorlatec.game.platform.puid;

import android.os.Bundle;

import com.lorlatec.game.GameActivity;
import com.lorlatec.game.GameConfig;

public class PuidActivity extends GameActivity {

	public PuidActivity() {
		mGameCfg = new GameConfig(this, -1);
		mPlatform = PlatformPuidLoginAndPay.getInstance();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
