/*
 * Gives the platform layer the Android Activity that hosts the game.
 */
package com.lorlatec;

import android.app.Activity;

public interface IGameActivity {
	Activity getActivity();
}
