/*
 * Settings panel that stays hidden until a "settingtype" event fills in the version hint and the
 * user name, shows the panel and sets GlobalConfig.settingsShown. A "closetype" event or the close
 * controls hide the panel again and clear that flag. Clicks go through
 * Tool_MonkeyClick.dispatchClick with this controller as listener, and onItemEvent compares the
 * view by reference to choose an action. The account row either opens a logout dialog or asks for
 * login. Three switch rows flip a ConfigManager value between "TRUE" and "no". Other rows post a
 * timer event or open the about or guide activities.
 */
package com.melnolin.ui.uiview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnolin.R;
import com.melnolin.core.ItemEventListener;
import com.melnolin.tool.ConfigManager;
import com.melnolin.tool.Tool_MonkeyClick;
import com.melnolin.tool.UserManager;
import com.melnolin.tool.VersionUpdater;
import com.melnolin.ui.VersionActivity;
import com.melnolin.ui.WelcomeActivity;
import com.melnolin.ui.core.MelnolinMessage;
import com.melnolin.ui.core.ViewController;
import com.melnolin.ui.local.ShakeService;
import com.melnolin.ui.state.GlobalConfig;

import java.util.HashMap;

/**
 * 设置页面
 */
public class VcSetting extends ViewController implements View.OnClickListener, ItemEventListener {
	/** 包裹整个设置界面的布局 */
	private LinearLayout settingsPanel;

	/** 关闭区域 */
	private FrameLayout closeArea;

	/** 关闭按钮 */
	private ImageButton closeButton;

	/** 账户区域 */
	private LinearLayout accountLayout;

	/** 用户名文本控件 */
	TextView usernameText;

	/** 账号箭头 */
	private ImageButton accountArrow;

	/** 版本更新区域 */
	private LinearLayout updateLayout;

	/** 关于区域 */
	private LinearLayout aboutLayout;

	/** 版本号文本控件 */
	private TextView versionText;

	/** 关于区域的箭头 */
	private ImageButton aboutArrow;

	/** 引导页区域 */
	private LinearLayout guideLayout;

	/** 引导页区域的箭头 */
	private ImageButton guideArrow;

	/** 播放歌词亮屏 */
	private LinearLayout lyricsLightLayout;
	/**播放歌词亮屏开关*/
	private CheckBox lyricsLightCheck;

	/** 摇一摇切歌区域 */
	private LinearLayout shakeLayout;

	/** 摇一摇切歌开关 */
	private CheckBox shakeCheck;

	/** 网络通知布局 */
	private LinearLayout networkLayout;

	/** 网络通知开关 */
	private CheckBox networkCheck;

	/** 定时关闭音乐的布局 */
	private LinearLayout timeCloseLayout;

	public VcSetting(Context context) {
		super(context);
	}

	public VcSetting(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 发送登录状态
	 */
	private void sendLoginState(boolean isLoginSucess) {
		// Posts "loginstate" with code "s" for success or "f" otherwise.
		MelnolinMessage msg = new MelnolinMessage();
		msg.type = "loginstate";
		msg.code = "f"; // 默认是失败
		if (isLoginSucess)
			msg.code = "s";
		eventManager.postMessage(msg);
	}

	private void showLogoutDialog() {
		// Confirming logs the user out, resets the name label and posts a failed login state;
		// cancelling does nothing.
		new AlertDialog.Builder(context).setTitle("注销").setMessage("您确定要注销吗!").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				UserManager.logout();
				usernameText.setText("未登录");
				sendLoginState(false);
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		}).show();
	}

	@Override
	public void onShow() {
		super.onShow();
	}

	@Override
	public void onItemEvent(int position, String param1, String param2, AdapterView<?> parent, View view, int itemID) {
		// Views are compared by reference against the controls found in initView, so the account
		// row and its arrow act the same.
		if (accountLayout == view || this.accountArrow == view) {
			// 已登录时弹出注销确认框
			if (UserManager.getLoginState() == 0) {
				showLogoutDialog();
				return;
			}

			// Reached when the login state is not 0, in which case listeners are asked to start a
			// login.
			MelnolinMessage msg = new MelnolinMessage();
			msg.type = "logintype";
			eventManager.postMessage(msg);
		} else if (closeArea == view || closeButton == view) {
			settingsPanel.setVisibility(GONE);
			// Closing the panel clears settingsShown, which a "settingtype" event sets when the
			// panel opens.
			GlobalConfig.settingsShown = false;
		} else if (lyricsLightLayout == view) {
			// Toggle rule: a null or "no" value counts as off. From off it writes "TRUE", ticks
			// the box and posts "lrclight" with param1 1; any other value turns it off with param1
			// 0.
			String lyricsLight = ConfigManager.getInstance().getValue("LIGHT_LYRICS");
			if (lyricsLight == null || lyricsLight.equals("no")) {
				ConfigManager.getInstance().setValue("LIGHT_LYRICS", "TRUE");
				lyricsLightCheck.setChecked(true);
				MelnolinMessage msg = new MelnolinMessage();
				msg.type = "lrclight";
				msg.param1 = 1; // 使自动亮屏方法
				eventManager.postMessage(msg);
			} else {
				ConfigManager.getInstance().setValue("LIGHT_LYRICS", "no");
				lyricsLightCheck.setChecked(false);
				MelnolinMessage msg = new MelnolinMessage();
				msg.type = "lrclight";
				msg.param1 = 0; // 使播放歌词不亮屏方法
				eventManager.postMessage(msg);
			}
		} else if (shakeLayout == view) {
			// Uses the same on/off rule as the lyrics switch, but turning it on starts
			// ShakeService and turning it off stops it.
			String switchMusic = ConfigManager.getInstance().getValue("SWITCH_MUSIC");
			if (switchMusic == null || switchMusic.equals("no")) {
				ConfigManager.getInstance().setValue("SWITCH_MUSIC", "TRUE");
				shakeCheck.setChecked(true);
				Intent intent = new Intent(context, ShakeService.class);
				context.startService(intent);
			} else {
				ConfigManager.getInstance().setValue("SWITCH_MUSIC", "no");
				shakeCheck.setChecked(false);
				Intent intent = new Intent(context, ShakeService.class);
				context.stopService(intent);
			}

		} else if (networkLayout == view) {
			// Only the stored value and the checkbox change; no event or service follows.
			String networkNotify = ConfigManager.getInstance().getValue("NETWORK_NOTIFY");
			if (networkNotify == null || networkNotify.equals("no")) {
				ConfigManager.getInstance().setValue("NETWORK_NOTIFY", "TRUE");
				networkCheck.setChecked(true);
			} else {
				ConfigManager.getInstance().setValue("NETWORK_NOTIFY", "no");
				networkCheck.setChecked(false);
			}
		} else if (timeCloseLayout == view) {
			// Asks listeners of "timeset" to handle the sleep-timer setup.
			MelnolinMessage msg = new MelnolinMessage();
			msg.type = "timeset";
			eventManager.postMessage(msg);
		} else if (updateLayout == view) {
			// 升级区域点击不做处理
		} else if (aboutLayout == view || aboutArrow == view) {
			// The about row and its arrow open VersionActivity.
			Intent intent = new Intent(context, VersionActivity.class);
			context.startActivity(intent);
		} else if (guideLayout == view || guideArrow == view) {
			Intent intent = new Intent(context, WelcomeActivity.class);
			// The IS_GUIDE flag is set to true when WelcomeActivity is opened from this row.
			intent.putExtra("IS_GUIDE", true);
			context.startActivity(intent);
		}
	}

	@Override
	public void onMessage(MelnolinMessage msg) {
		if (msg.type.equals("settingtype")) {
			// Boolean.valueOf gives false for a missing or non-"true" value, so the hint is
			// "已是最新版本" unless VERSION_NEED_UPDATE is "true". With an update and a version string
			// v, the hint reads "可升级至v"; with an empty version it reads "可升级".
			HashMap<String, String> versionInfo = VersionUpdater.getVersionInfo();
			boolean shouldUpdate = Boolean.valueOf(versionInfo.get("VERSION_NEED_UPDATE"));
			String version = versionInfo.get("VERSION_NEW_VERSION_SIMPLE");
			String versionHint = shouldUpdate ? (TextUtils.isEmpty(version) ? "可升级" : String.format("可升级至%s", version)) : "已是最新版本";
			versionText.setText(versionHint);
			settingsPanel.setVisibility(VISIBLE);
			// 用户名
			int loginState = UserManager.getLoginState();
			// Login state 0 shows the saved local user name, 2 shows the expired-login text, and
			// any other value shows "未登录".
			if (loginState == 0) {
				usernameText.setText(ConfigManager.getInstance().getValue("localusername"));
			} else if (loginState == 2) {
				usernameText.setText("未登过期，请重新登录");
			} else {
				usernameText.setText("未登录");
			}

			// settingsShown stays true while the panel is open, until "closetype" or the close
			// controls clear it.
			GlobalConfig.settingsShown = true;
		} else if (msg.type.equals("closetype")) {
			// Same effect as the close controls in onItemEvent.
			GlobalConfig.settingsShown = false;
			settingsPanel.setVisibility(GONE);
		}
	}

	@Override
	public void initView() {
		super.initView();
		LayoutInflater.from(context).inflate(R.layout.mainsetting, this, true);
		// 整个设置界面
		settingsPanel = (LinearLayout) findViewById(R.id.LinearLayout33);
		// The panel starts hidden, so nothing shows until a "settingtype" event arrives.
		settingsPanel.setVisibility(GONE);
		closeArea = (FrameLayout) findViewById(R.id.FrameLayout210);
		closeArea.setOnClickListener(this);
		// 登录
		accountLayout = (LinearLayout) findViewById(R.id.LinearLayout23);
		usernameText = (TextView) findViewById(R.id.textView16);
		accountLayout.setOnClickListener(this);
		accountArrow = (ImageButton) findViewById(R.id.ImageButton26);
		accountArrow.setOnClickListener(this);
		// Both listeners are registered once in initView, so the panel reacts to these events even
		// before onShow.
		eventManager.addListener(this, "settingtype", "all");
		eventManager.addListener(this, "closetype", "0");
		closeButton = (ImageButton) findViewById(R.id.ImageButton32);
		closeButton.setOnClickListener(this);
		// 自动升级
		updateLayout = (LinearLayout) findViewById(R.id.LinearLayout14);
		updateLayout.setOnClickListener(this);
		// The update row is hidden, and onItemEvent ignores clicks on it.
		updateLayout.setVisibility(GONE);
		// 更多
		aboutLayout = (LinearLayout) findViewById(R.id.LinearLayout22);
		aboutLayout.setOnClickListener(this);
		// This text sits in the about area and receives the version hint in onMessage.
		versionText = (TextView) findViewById(R.id.TextView36);
		aboutArrow = (ImageButton) findViewById(R.id.ImageButton273);
		aboutArrow.setOnClickListener(this);

		// The switch rows show the saved state; a value other than null or "no" counts as on.
		lyricsLightLayout = (LinearLayout) findViewById(R.id.lyricsLightLayout);
		lyricsLightLayout.setOnClickListener(this);
		lyricsLightCheck = (CheckBox) findViewById(R.id.lyricsLightCheck);
		// The checkboxes are set once here from stored config; after that only clicks in
		// onItemEvent change them.
		lyricsLightCheck.setChecked(isOn("LIGHT_LYRICS"));
		shakeLayout = (LinearLayout) findViewById(R.id.shakeLayout);
		shakeLayout.setOnClickListener(this);
		shakeCheck = (CheckBox) findViewById(R.id.shakeCheck);
		shakeCheck.setChecked(isOn("SWITCH_MUSIC"));
		networkLayout = (LinearLayout) findViewById(R.id.networkLayout);
		networkLayout.setOnClickListener(this);
		networkCheck = (CheckBox) findViewById(R.id.networkCheck);
		networkCheck.setChecked(isOn("NETWORK_NOTIFY"));
		timeCloseLayout = (LinearLayout) findViewById(R.id.timeCloseLayout);
		timeCloseLayout.setOnClickListener(this);

		guideLayout = (LinearLayout) findViewById(R.id.guideLayout);
		guideLayout.setOnClickListener(this);
		guideArrow = (ImageButton) findViewById(R.id.guideIcon);
		guideArrow.setOnClickListener(this);
	}

	/**
	 * Returns false for a missing value or "no" and true for any other value, such as "TRUE".
	 */
	private static boolean isOn(String key) {
		String value = ConfigManager.getInstance().getValue(key);
		return value != null && !value.equals("no");
	}

	@Override
	public void onClick(View view) {
		// Every settings control routes through dispatchClick with index 0, position -1 and this
		// controller as the listener.
		Tool_MonkeyClick.getInstance().dispatchClick(0, null, null, null, view, -1, this);
	}

}
