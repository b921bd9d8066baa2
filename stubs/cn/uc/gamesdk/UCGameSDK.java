/*
 * Stand-in for UC's game SDK (cn.uc.gamesdk, a sign-in and billing service that no registry serves):
 * only the members the game calls. Its login, pay and exit UIs are plain Android dialogs and its
 * float button a plain button; sessions stand for UC's account server. Billing answers unpaid.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class UCGameSDK {
	private static final String TAG = "UCGameSDK";
	private static UCGameSDK sInstance = null;
	// UC's account server: account name -> account id, open session's sid -> {account id, nick name}
	private static final Map<String, String> sAccounts = new HashMap<String, String>();
	private static final Map<String, String[]> sSessions = new ConcurrentHashMap<String, String[]>();

	private GameParamInfo mParams = null;
	private UCOrientation mOrientation = null;
	private UCLoginFaceType mLoginFace = null;
	private UCCallbackListener<String> mLogoutListener = null;
	private String mSid = null;
	private Button mFloatButton = null;
	private boolean mPaid = false; // billing stand-in: unpaid; only a test sets it

	public static UCGameSDK defaultSDK() {
		if (sInstance == null) {
			sInstance = new UCGameSDK();
		}
		return sInstance;
	}

	/** UC's server side: {accountId, nickName} of an open session, or null. */
	public static String[] verifySession(String sid) {
		return sSessions.get(sid);
	}

	private static <T> T notNull(T listener) throws UCCallbackListenerNullException {
		if (listener == null) {
			throw new UCCallbackListenerNullException();
		}
		return listener;
	}

	public void setLogoutNotifyListener(UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		mLogoutListener = notNull(listener);
	}

	public void setOrientation(UCOrientation orientation) {
		mOrientation = orientation;
	}

	public void setLoginUISwitch(UCLoginFaceType loginFace) {
		mLoginFace = loginFace;
	}

	public void initSDK(Context ctx, UCLogLevel level, boolean debug, GameParamInfo params,
			UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		notNull(listener);
		mParams = params;
		Log.i(TAG, "initSDK " + level + ", debug " + debug + ", " + params + ", " + mOrientation + ", " + mLoginFace);
		listener.callback(params == null ? -2 : 0, params == null ? "no game parameters" : "init success");
	}

	public void login(Activity activity, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		showLogin(activity, notNull(listener));
	}

	private void showLogin(final Activity activity, final UCCallbackListener<String> listener) {
		final EditText account = new EditText(activity);
		account.setHint("UC account");
		new AlertDialog.Builder(activity).setTitle("UC login").setView(account).setCancelable(false)
				.setPositiveButton("Log in", (dialog, which) -> {
					String name = account.getText().toString().trim();
					if (name.isEmpty()) {
						showLogin(activity, listener);
						return;
					}
					if (!sAccounts.containsKey(name)) {
						sAccounts.put(name, String.valueOf(100001 + sAccounts.size()));
					}
					endSession();
					mSid = UUID.randomUUID().toString();
					sSessions.put(mSid, new String[] { sAccounts.get(name), name });
					listener.callback(0, "login success");
				})
				.setNegativeButton("Close", (dialog, which) -> listener.callback(-600, "login UI closed"))
				.show();
		Log.i(TAG, "login UI shown");
	}

	public String getSid() {
		return mSid;
	}

	public void logout() throws UCCallbackListenerNullException {
		notNull(mLogoutListener);
		endSession();
	}

	private void endSession() {
		if (mSid != null) {
			sSessions.remove(mSid);
		}
		mSid = null;
	}

	public void createFloatButton(Activity activity, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException, UCFloatButtonCreateException {
		notNull(listener);
		if (activity == null) {
			throw new UCFloatButtonCreateException();
		}
		destoryFloatButton(activity);
		mFloatButton = new Button(activity);
		mFloatButton.setText("UC");
		mFloatButton.setVisibility(View.GONE);
		// tapping it is logging out in UC's user centre
		mFloatButton.setOnClickListener(view -> {
			int code = mParams == null ? -10 : mSid == null ? -11 : 0;
			endSession();
			mLogoutListener.callback(code, code == 0 ? "logged out" : "not logged out");
		});
		activity.addContentView(mFloatButton, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void showFloatButton(Activity activity, double xPercent, double yPercent, boolean visible)
			throws UCCallbackListenerNullException {
		if (mFloatButton == null) {
			return;
		}
		View window = activity.getWindow().getDecorView();
		mFloatButton.measure(0, 0);
		mFloatButton.setX((float) ((window.getWidth() - mFloatButton.getMeasuredWidth()) * xPercent / 100));
		mFloatButton.setY((float) ((window.getHeight() - mFloatButton.getMeasuredHeight()) * yPercent / 100));
		mFloatButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void destoryFloatButton(Activity activity) {
		if (mFloatButton != null) {
			((ViewGroup) mFloatButton.getParent()).removeView(mFloatButton);
		}
		mFloatButton = null;
	}

	public void pay(Activity activity, final PaymentInfo info, final UCCallbackListener<OrderInfo> listener)
			throws UCCallbackListenerNullException {
		notNull(listener);
		Log.i(TAG, "pay " + info);
		new AlertDialog.Builder(activity).setTitle("UC pay").setMessage("Amount: " + info.getAmount())
				.setCancelable(false)
				.setPositiveButton("Pay from UC balance", (dialog, which) -> {
					if (mPaid) {
						listener.callback(0, new OrderInfo(UUID.randomUUID().toString(), info.getAmount(), 1, "UC balance"));
					} else {
						listener.callback(-500, null);
					}
				})
				.setNegativeButton("Cancel", (dialog, which) -> listener.callback(-500, null))
				.show();
	}

	public void exitSDK(Activity activity, final UCCallbackListener<String> listener) {
		new AlertDialog.Builder(activity).setTitle("UC").setMessage("Exit the game?").setCancelable(false)
				.setPositiveButton("Exit", (dialog, which) -> listener.callback(-702, "exit"))
				.setNegativeButton("Continue", (dialog, which) -> listener.callback(-703, "continue"))
				.show();
	}

	public void submitExtendData(String type, JSONObject data) {
		Log.i(TAG, "submitExtendData " + type + " " + data);
	}
}
