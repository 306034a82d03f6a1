/*
 * Shows a panel for sharing DmCache.currentSong to Weixin, either to one friend or to the friends
 * circle, through WeixinManagerImpl. A "sharedweixin" message opens the panel and fills in the
 * song and singer names; "closesharedweixin" hides it, and GlobalConfig.weixinShareShown follows
 * both. Button clicks go to Tool_MonkeyClick with this controller as the listener, and onItemEvent
 * maps each button to a share type. Sharing itself does not hide the panel.
 */
package com.melnolin.ui.uiview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnolin.R;
import com.melnolin.core.ItemEventListener;
import com.melnolin.download.DmCache;
import com.melnolin.library.weibo.utils.WeixinManagerImpl;
import com.melnolin.tool.Tool_MonkeyClick;
import com.melnolin.ui.core.MelnolinMessage;
import com.melnolin.ui.core.ViewController;
import com.melnolin.ui.state.GlobalConfig;

/***************************************
 *         功能：分享到微信平台
 *****************************************/
public class VcShareWeixin extends ViewController implements View.OnClickListener, ItemEventListener {

    private LinearLayout layout;
    private Button shareFriendButton;
    private Button shareFriendsButton;
    private TextView titleView;
    private TextView singerView;

    public VcShareWeixin(Context context) {
        super(context);
    }

    public VcShareWeixin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Type 1 shares the song as music to a friend and type 2 shares it as a web page to the
     * friends circle, both titled with the song name. The thumbnail is decoded from
     * R.drawable.code on every call, and any other type decodes it and sends nothing.
     */
    private void shareWeixin(int shareType) {
        WeixinManagerImpl impl = WeixinManagerImpl.getInstance();
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.code);
        if (shareType == 1) { // 分享到朋友
            impl.shareMusic2Friend("海洋音乐", DmCache.currentSong.getValue("songname"), thumb, "http://www.share.example", "http://www.share.example");
        } else if (shareType == 2) { // 分享到朋友圈
            impl.shareWeb2Friends("海洋音乐", DmCache.currentSong.getValue("songname"), thumb, "http://www.share.example");
        }
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void onItemEvent(int numberOfAction, String action, String itemID, AdapterView parent, View view, int position) {
        // The friend button maps to type 1 and the friends button to type 2; other ids are
        // ignored.
        switch (view.getId()) {
            case R.id.button_share_tofriend: {
                shareWeixin(1);
                break;
            }
            case R.id.button_share_tofriends: {
                shareWeixin(2);
                break;
            }
        }
    }

    @Override
    public void onMessage(MelnolinMessage message) {
        if (message.type.equals("sharedweixin")) {
            this.layout.setVisibility(View.VISIBLE);
            GlobalConfig.weixinShareShown = true;
            // The names are read from currentSong each time the panel opens, so they show the song
            // that is current at that moment.
            titleView.setText(DmCache.currentSong.getValue("songname"));
            singerView.setText(DmCache.currentSong.getValue("singername"));
        } else if (message.type.equals("closesharedweixin")) {
            this.layout.setVisibility(View.GONE);
            GlobalConfig.weixinShareShown = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch that reaches this view, so it does not pass on to the parent.
        return true;
    }

    @Override
    public void onHide() {
        super.onHide();
    }

    @Override
    public void initView() {
        LayoutInflater.from(context).inflate(R.layout.vc_share_weixin, this, true);
        this.layout = ((LinearLayout) findViewById(R.id.linearlayout_share_weixin));
        // Hidden until a "sharedweixin" message arrives.
        this.layout.setVisibility(View.GONE);
        this.eventManager.addListener(this, "sharedweixin", null);
        this.eventManager.addListener(this, "closesharedweixin", null);
        this.shareFriendButton = ((Button) findViewById(R.id.button_share_tofriend));
        this.shareFriendsButton = ((Button) findViewById(R.id.button_share_tofriends));
        this.shareFriendButton.setOnClickListener(this);
        this.shareFriendsButton.setOnClickListener(this);
        this.titleView = ((TextView) findViewById(R.id.textview_share_songname));
        this.singerView = ((TextView) findViewById(R.id.textview_share_singername));
    }

    @Override
    public void onClick(View view) {
        Tool_MonkeyClick.getInstance().dispatchClick(0, null, null, null, view, -1, this);
    }
}
