/*
 * Shows a share panel that posts a text about DmCache.currentSong to one of three services picked
 * by a message parameter: 1 Sina Weibo, 2 Qzone, 3 Tencent Weibo. A "shared" message opens the
 * panel, sets its title and fills the edit box with a default text. Clicks on the send and cancel
 * buttons go to Tool_MonkeyClick with this controller as the listener, and onItemEvent checks the
 * text and calls shareContent. shareContent builds a link from GlobalConfig.redirectUrl and the
 * song id and calls the chosen service, whose success callback posts what 1 to handler to close
 * the panel. initView must run first, since it creates the views, the handler and the message
 * listeners, and GlobalConfig.shareShown tracks whether the panel is open.
 */
package com.melnolin.ui.uiview;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnolin.R;
import com.melnolin.core.ItemEventListener;
import com.melnolin.download.DmCache;
import com.melnolin.library.weibo.qzone.io.QzoneAddShareHandler;
import com.melnolin.library.weibo.qzone.io.service.QzoneAPIService;
import com.melnolin.library.weibo.sina.io.SinaUpdateStatusHandler;
import com.melnolin.library.weibo.sina.io.model.SinaStatus;
import com.melnolin.library.weibo.sina.io.service.SinaAPIService;
import com.melnolin.library.weibo.tqq.io.TweiboAddStatusHandler;
import com.melnolin.library.weibo.tqq.service.TweiboAPIService;
import com.melnolin.tool.AppLog;
import com.melnolin.tool.Tool_Log;
import com.melnolin.tool.Tool_MonkeyClick;
import com.melnolin.ui.core.MelnolinMessage;
import com.melnolin.ui.core.ViewController;
import com.melnolin.ui.state.GlobalConfig;

/***************************************
 *         功能：分享到各个平台
 *****************************************/

public class VcShare extends ViewController implements View.OnClickListener, View.OnFocusChangeListener, ItemEventListener {

    /**
     * Root of the panel; showing and hiding it is how the panel opens and closes, from onMessage,
     * the cancel button and handler.
     */
    LinearLayout shareLayout;
    private ImageButton sendButton;
    private ImageButton closeButton;
    private TextView titleView;
    private EditText contentEdit;
    /**
     * Set from message param1 on each "shared" message and passed unchanged to shareContent on
     * send; before the first message it is -1, and any value outside 1 to 3 makes shareContent
     * send nothing.
     */
    private int shareType = -1; // 1:新浪  2:qq空间  3:腾讯微博
    /**
     * Created in initView; the service callbacks post what 1 here after a successful send.
     */
    Handler handler;

    public VcShare(Context context) {
        super(context);
    }

    public VcShare(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 内容
     * type 1--新浪 2--QQ空间 3--腾讯微博
     *
     * @param content
     * @param type
     */
    private void shareContent(String content, int type) {
        // One progress dialog serves the callbacks of types 1 and 2, shown on onStart and
        // dismissed on onFinish; the type 3 handler overrides only onSuccess.
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle("正在发送！！");
        String resolveShareTxt = "";
        // The link ends in the current song's "songid"; a leading plus sign is stripped first, so
        // "+12345" becomes "12345" and the link is redirectUrl followed by 12345.
        String tempStr = DmCache.currentSong.getValue("songid");
        AppLog.logDebug("VcShare", "====pre-=====" + tempStr);
        if (tempStr.startsWith("+")) {
            tempStr = tempStr.substring(1);
        }
        AppLog.logDebug("VcShare", "====after-=====" + tempStr);
        if (type == 1) {
            // The log code does not follow the type number: Sina logs "01", Qzone "03" and Tencent
            // Weibo "02".
            Tool_Log.getInstance().logSearchClick(DmCache.currentSong, "01");
            // Sina gets a single string: the user's text, a fixed listen prompt and the link.
            resolveShareTxt = content + "  点击收听 ： " + GlobalConfig.redirectUrl + tempStr;
            //分享 resolveShareTxt 文本到新浪 微博
            SinaAPIService.getInstance().updateStatus(resolveShareTxt, new SinaUpdateStatusHandler() {
                @Override
                public void onSuccess(SinaStatus content) {
                    // Only a non-null status counts as success; a null one shows no toast and
                    // leaves the panel open.
                    if (content != null) {
                        Toast.makeText(context, "发送微博成功！！！", Toast.LENGTH_SHORT).show();
                        handler.sendEmptyMessage(1);
                    }
                }

                @Override
                public void onStart() {
                    dialog.show();
                }

                @Override
                public void onFinish() {
                    dialog.dismiss();
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    // On failure the panel stays open with the text still in the box, so the user
                    // can send again.
                    Toast.makeText(context, "发送失败！！！", Toast.LENGTH_SHORT).show();
                }
            });
        } else if (type == 2) {
            Tool_Log.getInstance().logSearchClick(DmCache.currentSong, "03");
            // Qzone takes the song name, the link and the user's text as separate arguments
            // instead of one joined string, along with a fixed label and an empty string.
            QzoneAPIService.getInstance().addShare(DmCache.currentSong.getValue("songname"), GlobalConfig.redirectUrl + tempStr, "海洋音乐", content, "", new QzoneAddShareHandler() {
                @Override
                public void onSuccess(boolean content) {
                    // The boolean result decides the outcome: false shows the failure toast and
                    // keeps the panel open, as onFailure does.
                    if (content) {
                        Toast.makeText(context, "发送成功！！！", Toast.LENGTH_SHORT).show();
                        handler.sendEmptyMessage(1);
                    } else {
                        Toast.makeText(context, "发送失败！！！", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onStart() {
                    dialog.show();
                }

                @Override
                public void onFinish() {
                    dialog.dismiss();
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    Log.e("VcShare", error.toString() + ",content：" + content);
                    Toast.makeText(context, "发送失败！！！", Toast.LENGTH_SHORT).show();
                }
            });
        } else if (type == 3) {
            Tool_Log.getInstance().logSearchClick(DmCache.currentSong, "02");
            // Tencent Weibo gets the user's text and the link joined by a single space.
            resolveShareTxt = content + " " + GlobalConfig.redirectUrl + tempStr;
            TweiboAPIService.getInstance().addStatus(resolveShareTxt, new TweiboAddStatusHandler() {

                @Override
                public void onSuccess(boolean content) {
                    if (content) {
                        Toast.makeText(context, "发送成功！！！", Toast.LENGTH_SHORT).show();
                        handler.sendEmptyMessage(1);
                    } else {
                        Toast.makeText(context, "发送失败！！！", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void onItemEvent(int numberOfAction, String action, String itemID, AdapterView parent, View view, int position) {
        // Clicks are told apart by view id: cancel hides the panel without sending, send checks
        // the text first, and other ids are ignored.
        switch (view.getId()) {
            case R.id.imagebutton_share_cancel:
                this.shareLayout.setVisibility(View.GONE);
                GlobalConfig.shareShown = false;
                break;
            case R.id.imagebutton_share_send:
                String content = this.contentEdit.getText().toString();
                // Text that is empty or only whitespace is refused with a toast and the panel
                // stays open; otherwise the untrimmed text is read again from the box and sent
                // with the current shareType.
                if (content.trim().equals("")) {
                    Toast.makeText(context, "内容不能为空！", Toast.LENGTH_SHORT).show();
                } else {
                    shareContent(contentEdit.getText().toString(), this.shareType);
                }
                break;
        }
    }

    @Override
    public void onMessage(MelnolinMessage message) {
        // Opening the panel sets shareShown. Every path here that hides the panel resets it to
        // false: cancel, "closeshared" and a successful send.
        if (message.type.equals("shared")) {
            this.shareLayout.setVisibility(View.VISIBLE);
            GlobalConfig.shareShown = true;
            // param1 picks the service, and the three default texts name the singer and song, with
            // only the Sina one ending in a space. Any other value leaves the title as it was and
            // empties the edit box, since content stays empty.
            this.shareType = message.param1; // 1:新浪  2:qq空间  3:腾讯微博
            String content = "";
            if (this.shareType == 1) {
                this.titleView.setText("分享到新浪微博");
                content = "分享 " + DmCache.currentSong.getValue("singername") + "的单曲《" + DmCache.currentSong.getValue("songname") + "》  （来自海洋音乐Android客户端）。 ";
            } else if (this.shareType == 2) {
                this.titleView.setText("分享到qq空间");
                content = "分享 " + DmCache.currentSong.getValue("singername") + "的单曲《" + DmCache.currentSong.getValue("songname") + "》  （来自海洋音乐Android客户端）。";
            } else if (this.shareType == 3) {
                this.titleView.setText("分享到腾讯微博");
                content = "分享 " + DmCache.currentSong.getValue("singername") + "的单曲《" + DmCache.currentSong.getValue("songname") + "》  （来自海洋音乐Android客户端）。";
            }
            this.contentEdit.setText(content);
        } else if (message.type.equals("closeshared")) {
            this.shareLayout.setVisibility(View.GONE);
            GlobalConfig.shareShown = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch that reaches this view, so it does not pass on to
        // the parent.
        return true;
    }

    @Override
    public void onHide() {
        super.onHide();
    }

    @Override
    public void initView() {
        // The layout is inflated into this controller itself, and the panel starts hidden until a
        // "shared" message arrives.
        LayoutInflater.from(context).inflate(R.layout.vc_share_, this, true);
        this.shareLayout = ((LinearLayout) findViewById(R.id.linearlayout_share));
        this.shareLayout.setVisibility(View.GONE);
        // Listens only for the open and close messages that onMessage handles.
        this.eventManager.addListener(this, "shared", null);
        this.eventManager.addListener(this, "closeshared", null);
        this.contentEdit = ((EditText) findViewById(R.id.edittext_share_content));
        // Focus changes on the edit box are used to hide the soft keyboard in onFocusChange.
        this.contentEdit.setOnFocusChangeListener(this);
        this.sendButton = ((ImageButton) findViewById(R.id.imagebutton_share_send));
        this.closeButton = ((ImageButton) findViewById(R.id.imagebutton_share_cancel));
        this.sendButton.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
        this.titleView = ((TextView) findViewById(R.id.textview_share_title));
        // closes the share panel after a successful send
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only what == 1 is handled. It hides the panel and clears shareShown, the same
                // as the cancel path. The no-argument Handler uses the looper of the thread
                // running initView.
                switch (msg.what) {
                    case 1:
                        shareLayout.setVisibility(View.GONE);
                        GlobalConfig.shareShown = false;
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void onClick(View view) {
        // Every button click goes through Tool_MonkeyClick with this controller as the listener,
        // rather than being handled here.
        Tool_MonkeyClick.getInstance().dispatchClick(0, null, null, null, view, -1, this);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // When the edit box loses focus, the soft keyboard is hidden using that box's window
        // token; "input_method" is the input method service name.
        if ((view.getId() == R.id.edittext_share_content) && (!hasFocus)) {
            InputMethodManager inputMethodManager = (InputMethodManager) this.context.getSystemService("input_method");
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
