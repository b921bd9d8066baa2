// Stand-in for UC's game SDK (cn.uc.gamesdk), which no registry serves: only the members the game calls.
package cn.uc.gamesdk.info;

public class FeatureSwitch {
	private final boolean mFirst;
	private final boolean mSecond;

	public FeatureSwitch(boolean first, boolean second) {
		mFirst = first;
		mSecond = second;
	}

	@Override
	public String toString() {
		return "features " + mFirst + "/" + mSecond;
	}
}
