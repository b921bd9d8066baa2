// Stand-in for UC's game SDK (cn.uc.gamesdk), which no registry serves: only the members the game calls.
package cn.uc.gamesdk;

public enum UCOrientation {
	PORTRAIT
}
