/*
 * Runs a home panel with four recommendation areas and a user avatar. Tapping an area logs its
 * index and posts a "switch_type" message, then a "recommend" message with the area id in param2,
 * which VcRecBar maps to a tab. The tap also pushes the pair (2, 6) onto PageRegistry.backStack.
 * Tapping the avatar shows PlayerViews.container when the login state is 0, and otherwise opens
 * login. A "loginstate" message with code "s" reloads the avatar, and code "f" shows the default
 * picture.
 */
package com.melnolin.ui.uiview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melnolin.R;
import com.melnolin.core.ItemEventListener;
import com.melnolin.download.PlayerViews;
import com.melnolin.tool.ConfigManager;
import com.melnolin.tool.NetworkState;
import com.melnolin.tool.Tool_Log;
import com.melnolin.tool.Tool_MonkeyClick;
import com.melnolin.tool.UserManager;
import com.melnolin.ui.core.IntPair;
import com.melnolin.ui.core.MelnolinMessage;
import com.melnolin.ui.core.ViewController;
import com.melnolin.ui.state.PageRegistry;

/**
 * 封装recommends
 */
public class VcRecommends extends ViewController implements View.OnClickListener, ItemEventListener{
	private int[] ids;
	private LinearLayout[] layouts;
	private RelativeLayout loginPanel;
	private static String TAG = "VcRecommends";
	private ImageView avatarView;
	public VcRecommends(Context context) {
		super(context);
	}

	public VcRecommends(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Posts "logintype" and hides the shared PlayerViews.container.
	 */
	private void openLogin(){
		MelnolinMessage message = new MelnolinMessage();
		message.type = "logintype";
		eventManager.postMessage(message);
		PlayerViews.container.setVisibility(View.GONE);
	}
	
	@Override
	public void onShow() {
		super.onShow();
		// The avatar is reloaded on show only when NetworkState.networkType isn't 16 and the login
		// state is 0.
		if(NetworkState.networkType != 16 && UserManager.getLoginState() == 0){
			UserManager.loadAvatar(avatarView,ConfigManager.getInstance().getValue("uid"));
		}
		
	}

	@Override
	public void onItemEvent(int event, String action, String code,
			AdapterView<?> av, View view, int index) {
		// Any click other than the avatar counts as an area tap.
		if(view.getId() != R.id.img_avatar){
			MelnolinMessage message = new MelnolinMessage();
			message.type = "switch_type";
			message.param1 = 1;
			message.param2 = 6;
			for (int i = 0; i < ids[i]; i++) {
				if(ids[i] == view.getId()){
					Tool_Log.getInstance().logPage(""+i);
					break;
				}
			}
			eventManager.postMessage(message);
			MelnolinMessage message1 = new MelnolinMessage();
			message1.type = "recommend";
			// param2 is the clicked area id. For example, R.id.area_meal makes VcRecBar select its
			// index 3.
			message1.param2 = view.getId();
			eventManager.postMessage(message1);
			// Records the same pair (2, 6) that was sent as param1 and param2 above.
			PageRegistry.backStack.push(new IntPair(2, 6));
		}else{
			int state = UserManager.getLoginState();
			if(state == 0){
				PlayerViews.container.setVisibility(View.VISIBLE);
			}else{
				openLogin();
			}
		}
	}

	@Override
	public void onMessage(MelnolinMessage message) {
		// Codes other than "s" and "f", including null, leave the avatar unchanged.
		if("s".equals(message.code)){
			UserManager.loadAvatar(avatarView,ConfigManager.getInstance().getValue("uid"));
		}else if("f".equals(message.code)){
			avatarView.setImageResource(R.drawable.vc_main_default_pic);
		}
	}

	@Override
	public void onHide() {
		super.onHide();
	}

	@Override
	public void initView() {
		super.initView();
		LayoutInflater.from(context).inflate(R.layout.vc_recommends, this, true);
		loginPanel = (RelativeLayout) findViewById(R.id.login_panel);
		
		ids = new int[]{R.id.area_physical, R.id.area_mood, R.id.area_movement, R.id.area_meal};
		
		layouts = new LinearLayout[ids.length];
		for (int i = 0; i < ids.length; i++) {
			layouts[i] = (LinearLayout) findViewById(ids[i]);
			layouts[i].setOnClickListener(this);
		}
		avatarView = (ImageView) findViewById(R.id.img_avatar);
		// The avatar view is published as PlayerViews.coverView for code that uses PlayerViews.
		PlayerViews.coverView = avatarView;
		avatarView.setOnClickListener(this);
		// Subscribes to "loginstate" messages for onMessage.
		eventManager.addListener(this, "loginstate", null);
	}
	@Override
	public void onClick(View v) {
		// Both the areas and the avatar forward their clicks here with index -1.
		Tool_MonkeyClick.getInstance().dispatchClick(0, null, null, null, v, -1, this);
	}
}
