/*
 * Plain data holders passed between the game and the platform adapter; VersionInfo and ShareInfo
 * have no fields, so only a null versus non-null instance carries meaning.
 */
package com.lorlatec;

public class PlatformAndGameInfo {

	public static class GameInfo {
		public int use_platform_sdk_type;
		public int debug_mode;
	}

	public static class LoginInfo {
		public String account_uid_str;
		public String account_nick_name;
		public long account_uid;
		public int login_result; // 0 - 登录成功, 1 - 登录失败
	}

	public static class VersionInfo {
	}

	public static class PayInfo {
		public String description;
		public String product_id;
		public float price;
	}

	public static class ShareInfo {
	}
}
