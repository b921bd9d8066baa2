// Stand-in for UC's game SDK (cn.uc.gamesdk), which no registry serves: only the members the game calls.
package cn.uc.gamesdk.info;

public class GameParamInfo {
	private int mCpId;
	private int mGameId;
	private int mServerId;
	private FeatureSwitch mFeatureSwitch;

	public void setCpId(int cpId) {
		mCpId = cpId;
	}

	public void setGameId(int gameId) {
		mGameId = gameId;
	}

	public void setServerId(int serverId) {
		mServerId = serverId;
	}

	public void setFeatureSwitch(FeatureSwitch featureSwitch) {
		mFeatureSwitch = featureSwitch;
	}

	@Override
	public String toString() {
		return "cp " + mCpId + ", game " + mGameId + ", server " + mServerId + ", " + mFeatureSwitch;
	}
}
