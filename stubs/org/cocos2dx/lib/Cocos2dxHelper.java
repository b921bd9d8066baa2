// Stand-in for the cocos2d-x engine's helper: only what the game calls. The game's native code
// would report entering its main frame; here a run (or test) sets the flag in its place.
package org.cocos2dx.lib;

public class Cocos2dxHelper {
	public static boolean sHasEnterMainFrame = false;

	public static boolean nativeHasEnterMainFrame() {
		return sHasEnterMainFrame;
	}
}
