/*
 * initView inflates layoutId, wires four clickable views and keeps the panel hidden until the
 * openType message arrives. onMessage shows the panel, fills in the saved account name and fetches
 * a captcha. submit checks the fields and runs the request on TaskExecutor behind a wait dialog.
 * It then hands the reply to onReply on the main thread. layoutId, openType, otherType and request
 * are protected, so a subclass can reuse this flow with another layout and request.
 */
package com.melnolin.ui.uiview;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnolin.R;
import com.melnolin.core.ImageLoadTask;
import com.melnolin.core.ItemEventListener;
import com.melnolin.core.ResultListener;
import com.melnolin.core.TaskExecutor;
import com.melnolin.db.DbRecord;
import com.melnolin.tool.ConfigManager;
import com.melnolin.tool.Tool_Dialog;
import com.melnolin.tool.Tool_MonkeyClick;
import com.melnolin.tool.UserManager;
import com.melnolin.ui.core.MelnolinMessage;
import com.melnolin.ui.core.ViewController;

import java.util.HashMap;

/**
 * Login panel, opened by "logintype": account, password and the captcha from the sign-in server
 * (its Image-id goes back with the answer). A successful reply signs the user in (uid, token and
 * the time it expires) and posts "loginstate" "s".
 */
public class VcLogin extends ViewController implements View.OnClickListener, ItemEventListener {
	LinearLayout panel;
	EditText nameInput;
	EditText passwordInput;
	EditText verifyInput;
	ImageView verifyImage;
	Button submitButton;
	TextView switchText;
	ImageButton closeButton;
	/**
	 * Id of the captcha image now shown. It is set together with the bitmap and sent with the
	 * typed answer.
	 */
	String imageId;

	public VcLogin(Context context) {
		super(context);
	}

	public VcLogin(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected int layoutId() {
		return R.layout.vc_login;
	}

	/** The message that opens this panel. */
	protected String openType() {
		return "logintype";
	}

	/** The panel the switch text opens. */
	protected String otherType() {
		return "registtype";
	}

	protected HashMap request(String name, String password, String verify) {
		return UserManager.requestLogin(name, password, verify, imageId);
	}

	@Override
	public void initView() {
		LayoutInflater.from(context).inflate(layoutId(), this, true);
		panel = (LinearLayout) findViewById(R.id.user_panel);
		nameInput = (EditText) findViewById(R.id.user_name);
		passwordInput = (EditText) findViewById(R.id.user_password);
		verifyInput = (EditText) findViewById(R.id.user_verify);
		verifyImage = (ImageView) findViewById(R.id.user_verify_img);
		submitButton = (Button) findViewById(R.id.user_submit);
		switchText = (TextView) findViewById(R.id.user_switch);
		closeButton = (ImageButton) findViewById(R.id.user_close);
		verifyImage.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		switchText.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		panel.setVisibility(GONE);
		eventManager.addListener(this, openType(), null);
		super.initView();
	}

	@Override
	public void onMessage(MelnolinMessage msg) {
		panel.setVisibility(VISIBLE);
		String name = ConfigManager.getInstance().getValue("localusername");
		// A name the user has already typed is kept; the saved name only fills an empty field.
		if (name != null && nameInput.getText().length() == 0) {
			nameInput.setText(name);
		}
		loadVerifyImage();
	}

	/**
	 * Each load clears the typed answer, because it belonged to the previous image. A result with
	 * no image bytes is dropped, and the old image and id stay.
	 */
	final void loadVerifyImage() {
		verifyInput.setText("");
		TaskExecutor.getInstance().loadImage(0, ImageLoadTask.getSsoVerifyUrl(), new ResultListener() {
			public void onResult(final HashMap result) {
				final byte[] image = (byte[]) result.get("imgid_byte");
				if (image == null) {
					return;
				}
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						imageId = (String) result.get("imgid");
						verifyImage.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
					}
				});
			}
		});
	}

	@Override
	public void onClick(View view) {
		// Every tap goes through Tool_MonkeyClick, so a quick second tap on the same view, such as
		// a double tap on submit, is dropped before it reaches onItemEvent.
		Tool_MonkeyClick.getInstance().dispatchClick(0, null, null, null, view, -1, this);
	}

	@Override
	public void onItemEvent(int event, String action, String code, AdapterView<?> parent,
			View view, int position) {
		if (view == closeButton) {
			panel.setVisibility(GONE);
		} else if (view == verifyImage) {
			loadVerifyImage();
		} else if (view == switchText) {
			panel.setVisibility(GONE);
			MelnolinMessage msg = new MelnolinMessage();
			msg.type = otherType();
			eventManager.postMessage(msg);
		} else if (view == submitButton) {
			submit();
		}
	}

	private void submit() {
		// The name and captcha answer are trimmed, but the password is sent exactly as typed.
		final String name = nameInput.getText().toString().trim();
		final String password = passwordInput.getText().toString();
		final String verify = verifyInput.getText().toString().trim();
		// All three fields must be filled; otherwise only a toast shows and no request is made.
		if (name.length() == 0 || password.length() == 0 || verify.length() == 0) {
			Tool_Dialog.getInstance().showToast("请输入账号、密码和验证码");
			return;
		}
		Tool_Dialog.getInstance().showWaitDialog("请稍候...");
		TaskExecutor.getInstance().execute(new Runnable() {
			public void run() {
				final HashMap data = request(name, password, verify);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						Tool_Dialog.getInstance().dismissWaitDialog();
						onReply(data, name, password);
					}
				});
			}
		});
	}

	/** Reads the pname/pvalue rows of a reply under one code. */
	static HashMap<String, String> values(HashMap data, String code) {
		// A null reply or a missing code gives an empty map, so callers just see absent keys.
		// Example: rows (uid, 5) and (access_token, t) under 190 give {uid=5, access_token=t}.
		HashMap<String, String> values = new HashMap<String, String>();
		DbRecord[] rows = data == null ? null : (DbRecord[]) data.get(code);
		for (int i = 0; rows != null && i < rows.length; i++) {
			values.put(rows[i].getValue("pname"), rows[i].getValue("pvalue"));
		}
		return values;
	}

	final void onReply(HashMap data, String name, String password) {
		// A reply counts as a success only when code 190 holds a uid row. Otherwise the server's
		// message, or a generic network text, is shown and a new captcha is fetched for the next
		// try.
		HashMap<String, String> user = values(data, "190");
		String uid = user.get("uid");
		if (uid == null) {
			String message = values(data, "message").get("message");
			Tool_Dialog.getInstance().showToast(message != null ? message : "网络异常，请稍后再试");
			loadVerifyImage();
			return;
		}
		ConfigManager config = ConfigManager.getInstance();
		config.setValue("uid", uid);
		config.setValue("access_token", user.get("access_token"));
		// The server gives the token's lifetime in seconds; the login state reads when it ends.
		long expiresIn = Long.parseLong(user.get("expires_in"));
		// Example: expires_in 7200 received when the clock reads 1000000 seconds stores 1007200.
		config.setValue("expires_in", String.valueOf(System.currentTimeMillis() / 1000 + expiresIn));
		// The account is saved only after a success, and the password field is cleared so it is
		// empty when the panel opens again.
		UserManager.saveAccount(name, password);
		passwordInput.setText("");
		panel.setVisibility(GONE);
		Tool_Dialog.getInstance().showToast("登录成功");
		MelnolinMessage msg = new MelnolinMessage();
		msg.type = "loginstate";
		msg.code = "s";
		eventManager.postMessage(msg);
	}
}
