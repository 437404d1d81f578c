/*
 * Runs one shared floating small window over a host activity and relays show, finish and red-point
 * requests to the game buoy service. setup stores the activity and the app credentials that each
 * service call reuses. showSmallWindow creates the message handler, builds the window layout from
 * the saved position and adds the view on the UI thread, registering the finish callback and buoy
 * listeners once per window. Service replies arrive in the callback classes, which parse a JSON
 * retCode or isNeedRed, update buoyShown and redStatus, and post message 1 or 2 to
 * FloatWindowHandler. hideSmallWindow posts RemoveWindowTask, which removes the view, saves the
 * position and clears smallWindow and layoutParams.
 */
package com.huawei.hms.support.api.game.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatWindowManager {
	/**
	 * The auto-hide check and the red status are read or written through getInstance() rather than
	 * this, so that state belongs to this shared instance.
	 */
	private static FloatWindowManager sInstance = new FloatWindowManager();
	private static com.huawei.hms.support.api.game.b.n sBuoyListener = new SharedBuoyListener();

	private boolean requestShow = false;
	
	private boolean buoyShown = false;
	/**
	 * Starts at -1 and is reset to -1; updateRedPoint hides the red point only when the value is
	 * 0, so -1 and any other value pass false to setRedPointHidden.
	 */
	private int redStatus = -1;
	
	/**
	 * Lowest gamebox version code for which finish and red-info requests are sent; it starts at 0,
	 * so until setMinVersion is called any version code of 0 or more passes.
	 */
	private int minVersion;
	private boolean redPointEnabled = false;
	private boolean autoHide = false;

	/**
	 * Guards the null check and creation of smallWindow in showSmallWindow and the check in
	 * hideSmallWindow.
	 */
	private Object lock = new Object();
	Activity hostActivity;
	private Handler handler;
	String appId;
	private String appKey;
	private String appSecret;
	WindowManager.LayoutParams layoutParams;
	SmallWindowView smallWindow;
	
	private com.huawei.hms.support.api.game.b.n buoyListener = new BuoyListener(this);
	
	private com.huawei.hms.support.api.game.b.q.a_2 redInfoCallback = new RedInfoCallback(this);
	
	public static FloatWindowManager getInstance() {
		return sInstance;
	}

	/**
	 * Wrap-content application window that does not take key focus, so key input keeps going to
	 * the activity's own window; the pixel format is translucent.
	 */
	private WindowManager.LayoutParams createLayoutParams() {
		return new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
	}

	public void setup(Activity activity, String appKey, String appSecret, String appId) {
		this.hostActivity = activity;
		this.appKey = appKey;
		this.appSecret = appSecret;
		this.appId = appId;
	}

	public void showFloatWindow(Activity activity, String appKey, String appSecret, String appId) {
		setup(activity, appKey, appSecret, appId);
		showSmallWindow();
	}

	public void showSmallWindow() {
		if (hostActivity == null || hostActivity.isFinishing()) {
			com.huawei.hms.support.log.a_2.d("FloatWindowManager", "context is null");
			return;
		}
		
		// With auto-hide on, the method always returns here without building a window;
		// ShowOnShakeTask is passed on only when the check on hostActivity returns true.
		if (getInstance().isAutoHide()) {
			com.huawei.hms.support.log.a_2.a("FloatWindowManager", "smallWindow is auto hide");
			if (com.huawei.hms.support.api.game.a.c.a().a(hostActivity)) {
				com.huawei.hms.support.api.game.a.c.a().a(new ShowOnShakeTask(this));
			}
			return;
		}
		
		com.huawei.hms.support.log.a_2.a("FloatWindowManager", "createSmallWindow");
		ScreenUtil.checkFullScreen(hostActivity);

		// A new handler is made on each call, bound to the activity's main looper; methods that
		// post messages need this to have run first.
		createHandler(hostActivity);

		// Kept across calls so the position survives until RemoveWindowTask clears it; only then
		// are x and y recomputed from the saved position.
		if (layoutParams == null) {
			layoutParams = createLayoutParams();
			layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
			layoutParams.x = getSmallWindowX();
			layoutParams.y = getSmallWindowY();
			layoutParams.setTitle("com.huawei.hms.game.circle");
		}

		WindowManager mgr = getWindowManager(getContext(hostActivity));
		// If a window already exists, nothing is added or registered again, so repeated calls keep
		// a single window and a single registration of the callbacks.
		synchronized (lock) {
			if (smallWindow != null) {
				com.huawei.hms.support.log.a_2.a("FloatWindowManager", "smallWindow has exits");
			} else {
				smallWindow = new SmallWindowView(hostActivity);
				smallWindow.setWindowParams(layoutParams);
				smallWindow.createViews();
				com.huawei.hms.support.log.a_2.a("FloatWindowManager", "add small window:" + layoutParams.x + "," + layoutParams.y);
				hostActivity.runOnUiThread(new AddWindowTask(this, mgr));

				com.huawei.hms.support.api.game.b.a_2.a().a("finishBuoyDialog", new FinishBuoyCallback(this));
				
				com.huawei.hms.support.api.game.b.h.c().b(sBuoyListener);
				com.huawei.hms.support.api.game.b.h.c().a(buoyListener);
			}
		}
	
	}

	public void hideSmallWindow(Activity activity) {
		// Clears requestShow first. The removal runs later on the given activity's UI thread, and
		// smallWindow only becomes null once that task has run.
		setRequestShow(false);
		if (autoHide) {
			com.huawei.hms.support.api.game.a.c.a().b();
		}

		synchronized (lock) {
			if (smallWindow != null) {
				activity.runOnUiThread(new RemoveWindowTask(this, activity));
			}
		}
	}

	public void hideCurrentSmallWindow() {
		hideSmallWindow(hostActivity);
	}

	public void showGameboxBuoyWindow(Context context, int orientation) {
		// Uses the credentials stored by setup, so setup must have run before this call.
		com.huawei.hms.support.api.game.b.h.c().a(context, new ShowBuoyCallback(), orientation, appKey, appSecret, appId);
		com.huawei.hms.support.api.game.b.h.c().a(new SwitchAccountCallback());
	}

	public void finishGameboxBuoy(Context context) {
		com.huawei.hms.c.g checker = new com.huawei.hms.c.g(context);
		int versionCode = checker.b("com.huawei.gamebox");
		// Below minVersion no finish request is sent and no callback arrives.
		if (versionCode >= minVersion) {
			com.huawei.hms.support.api.game.b.h.c().a(context, new FinishGameboxCallback(), appKey, appSecret, appId);
		}
	}

	public void queryBuoyRedInfo(Context context) {
		com.huawei.hms.c.g checker = new com.huawei.hms.c.g(context);
		int versionCode = checker.b("com.huawei.gamebox");
		// Below minVersion no request is sent, and redStatus is set to 0, which hides the red
		// point straight away.
		if (versionCode >= minVersion) {
			com.huawei.hms.support.api.game.b.h.c().b(context, redInfoCallback, appKey, appSecret, appId);
		}else {
			getInstance().setRedStatus(0);
		}
	}

	/**
	 * A missing or non-integer isNeedRed throws JSONException, which is only logged and leaves
	 * redStatus unchanged. Otherwise the value is stored on the shared instance and message 2 is
	 * posted; for example {"isNeedRed":1} sets redStatus to 1.
	 */
	void parseBuoyRedInfo(String data) {
		try {
			JSONObject redInfo = new JSONObject(data);
			int isNeedRed = redInfo.getInt("isNeedRed");
			com.huawei.hms.support.log.a_2.a("FloatWindowManager", "getBuoyRedInfo isNeedRed:" + isNeedRed);
			getInstance().redStatus = isNeedRed;
			Message msg = new Message();
			msg.what = 2;
			handler.sendMessage(msg);
		} catch (JSONException e) {
			com.huawei.hms.support.log.a_2.a("FloatWindowManager", "getBuoyRedInfo resp exception", e);
		} catch (IllegalArgumentException e) {
			com.huawei.hms.support.log.a_2.a("FloatWindowManager", "getBuoyRedInfo resp exception", e);
		}
	}

	public int getSmallWindowX() {
		WindowPosition position = WindowPosition.load(hostActivity);
		float scale = position.getX();
		// Only a positive value is used. For example, 0.5 with a screen width of 1080 gives x 540. A
		// value of 0 falls back to ScreenUtil.getDefaultX.
		if (scale > 0.0F) {
			return (int) (scale * ScreenUtil.getScreenWidth(hostActivity));
		}
		return ScreenUtil.getDefaultX(hostActivity);
	}

	public int getSmallWindowY() {
		WindowPosition position = WindowPosition.load(hostActivity);
		float scale = position.getY();
		// Unlike x, 0 is accepted here. The result is offset by the status bar height.
		if (scale >= 0.0F) {
			return (int) (scale * ScreenUtil.getScreenHeight(hostActivity))
					- ScreenUtil.getStatusBarHeight(hostActivity);
		}
		return ScreenUtil.getDefaultY(hostActivity);
	}

	/**
	 * Shared by FinishBuoyCallback and FinishGameboxCallback. Only result 0 with non-empty data is
	 * parsed; retCode 0 calls a_2.a().b(), retCode 2 posts message 1 and marks the buoy not shown,
	 * and any other code is ignored.
	 */
	void handleFinishResult(int result, String data) {
		com.huawei.hms.support.log.a_2.b("FloatWindowManager", "finishGameboxBuoy onResult result:" + result + ", data:" + data);
		if ((result == 0) && (!TextUtils.isEmpty(data)))
			try {
				JSONObject resp = new JSONObject(data);
				int retCode = resp.getInt("retCode");
				switch (retCode) {
					case 0:
					com.huawei.hms.support.api.game.b.a_2.a().b();
					break;
					case 2:
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
					buoyShown = false;
					break;
					default:
					break;
				}
			} catch (JSONException e) {
				com.huawei.hms.support.log.a_2.a("FloatWindowManager", "finishGameboxBuoy onResult JSONException:", e);
			}
	}

	WindowManager getWindowManager(Context context) {
		return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	final void updateRedPoint() {
		// Without a window nothing happens; the red status still takes effect once a window exists
		// and this runs again.
		if (smallWindow != null)
			smallWindow.setRedPointHidden(redStatus == 0);
	}

	/**
	 * Returns its argument unchanged.
	 */
	final Context getContext(Context defaultCtx) {
		return defaultCtx;
	}

	public void setRequestShow(boolean requestShow) {
		// The log shows the value before this assignment.
		com.huawei.hms.support.log.a_2.a("FloatWindowManager", "setRequestShow:" + this.requestShow);
		this.requestShow = requestShow;
	}
	
	public void setRedStatus(int redStatus) {
		this.redStatus = redStatus;
		updateRedPoint();
	}
	
	public int getMinVersion() {
		return minVersion;
	}

	public void setMinVersion(int minVersion) {
		this.minVersion = minVersion;
	}

	public boolean isBuoyShown() {
		return buoyShown;
	}
	
	public boolean isRedPointEnabled() {
		return redPointEnabled;
	}

	public void setRedPointEnabled(boolean enabled) {
		redPointEnabled = enabled;
	}

	public boolean isAutoHide() {
		return autoHide;
	}

	public void setAutoHide(boolean autoHide) {
		this.autoHide = autoHide;
	}

	/**
	 * Posts message 1 after the reset, so handler must already exist from showSmallWindow.
	 */
	public void resetAndRefresh() {
		resetState();
		Message msg = new Message();
		msg.what = 1;
		handler.sendMessage(msg);
	}
	
	public void resetState() {
		buoyShown = false;
		redStatus = -1;
	}

	class ShowBuoyCallback implements com.huawei.hms.support.api.game.b.q.a_2 {
		private ShowBuoyCallback() {}

		@Override
		public void a(int result, String data) {
			com.huawei.hms.support.log.a_2.b("FloatWindowManager", "showGameboxBuoyWindow onResult:" + result + ", data:" + data);
			// retCode 0 marks the buoy shown and 2 marks it not shown, both posting message 1;
			// other codes are only reported. A missing retCode or bad JSON is logged and skips
			// this block.
			if ((result == 0) && (!TextUtils.isEmpty(data)))
				try {
					JSONObject resp = new JSONObject(data);
					int retCode = resp.getInt("retCode");
					com.huawei.hms.support.api.game.d.a_2.a().a(hostActivity, "15150107",
							com.huawei.hms.support.api.game.d.d.a() + "|" + com.huawei.hms.support.api.game.d.d.b() + "|" + retCode);
					switch (retCode) {
						case 0:
						buoyShown = true;
						Message msg = new Message();
						msg.what = 1;
						handler.sendMessage(msg);
						break;
						case 2:
						buoyShown = false;
						msg = new Message();
						msg.what = 1;
						handler.sendMessage(msg);
						break;
						default:
						break;
					}

				} catch (JSONException e) {
					com.huawei.hms.support.log.a_2.a("FloatWindowManager", "showGameboxBuoyWindow onResult JSONException:", e);
				}
			// Checked separately from the block above: result 10 shows a bind-failed toast on the
			// host activity's UI thread when an activity is set.
			if (result == 10) {
				com.huawei.hms.support.log.a_2.d("FloatWindowManager", "Bind higame failed.");
				if (hostActivity != null) {
					hostActivity.runOnUiThread(new BindFailedToastTask(this));
				}
			}
		}
	}

	private class FinishGameboxCallback implements com.huawei.hms.support.api.game.b.q.a_2 {

		@Override
		public void a(int result, String data) {
			handleFinishResult(result, data);
		}

	}

	private class SwitchAccountCallback implements com.huawei.hms.support.api.game.b.a_2.a_3 {

		@Override
		public void a(int result, String data) {
			// Empty or null data is ignored; otherwise the data is passed on with the key
			// hms.game.sp.playerId, and c(null) is called afterwards.
			if (!TextUtils.isEmpty(data)) {
				com.huawei.hms.support.log.a_2.a("FloatWindowManager", "[switchGameSubAccount] result:" + data);
				com.huawei.hms.support.api.game.d.c.a().a(hostActivity, "hms.game.sp.playerId", data);
				com.huawei.hms.support.api.game.ui.a.a_2.a().c(null);
			}
		}

	}
	
	private void createHandler(final Context context) {
		// Bound to the context's main looper, so messages are handled on the main thread whichever
		// thread posts them.
		handler = new FloatWindowHandler(this, context.getMainLooper());
	}
}
