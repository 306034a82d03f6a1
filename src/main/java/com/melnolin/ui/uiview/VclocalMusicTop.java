/*
 * Draws a two-tab header bar, local and cloud, where each tab opens a dropdown popup of four
 * items. Choosing an item records it in RuntimeState and posts "mymusictop". initView must run
 * first, to build the id and view arrays. onShow then rebuilds both popups into popups[0] and
 * popups[1] and restores the saved highlight. Clicks on tabs and items are passed to
 * Tool_MonkeyClick and handled in onItemEvent by view id. That is also where the login state gates
 * the cloud tab and cloud items 0 to 2.
 */
package com.melnolin.ui.uiview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melnolin.R;
import com.melnolin.core.ItemEventListener;
import com.melnolin.download.PlayerViews;
import com.melnolin.tool.Tool_Dialog;
import com.melnolin.tool.Tool_MonkeyClick;
import com.melnolin.tool.UserManager;
import com.melnolin.ui.core.MelnolinMessage;
import com.melnolin.ui.core.ViewController;
import com.melnolin.ui.state.GlobalConfig;
import com.melnolin.ui.state.RuntimeState;

/**
 * Tab index 0 is local and 1 is cloud. Every per-tab array, popups and RuntimeState.myMusicTab use
 * that numbering.
 */
public class VclocalMusicTop extends ViewController implements View.OnClickListener, ItemEventListener {

    /**
     * Indexed by item position. The chosen item's title becomes the tab's title text.
     */
    private String[] localTitles;
    private String[] cloudTitles;

    /**
     * Idle and selected drawables are kept per item index. The select methods swap between them,
     * and onShow uses the selected one to restore a highlight.
     */
    private int[] localIconsIdle;
    private int[] cloudIconsIdle;
    private int[] localIconsSelected;
    private int[] cloudIconsSelected;

    private PopupWindow localPopup;
    private PopupWindow cloudPopup;
    /**
     * Filled in onShow, not in initView, so showTab and the item handlers need onShow to have run.
     */
    private PopupWindow[] popups;

    private int[] location;
    /**
     * The tab whose popup showTab opened last. The item handlers dismiss and retitle that tab.
     */
    private int selectedIndex;

    public VclocalMusicTop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VclocalMusicTop(Context context) {
        super(context);
    }

    private int[] tabIds;
    private int[] titleIds;
    private int[] arrowIds;
    private int[] badgeIds;
    private int[] localItemIds;
    private int[] cloudItemIds;
    private int[] localTextIds;
    private int[] cloudTextIds;
    /**
     * Scratch fields used only while initView walks the tabs.
     */
    private LinearLayout currentItem;
    private TextView currentText;
    private ImageView currentIcon;
    private ImageView currentBadge;

    /**
     * Filled again on every onShow from the freshly inflated popup content, so they always point
     * at the current popups' views.
     */
    private ImageView[] localIconViews;
    private ImageView[] cloudIconViews;
    private TextView[] localTextViews;
    private TextView[] cloudTextViews;
    private LinearLayout[] tabLayouts;
    private TextView[] titleViews;
    private ImageView[] arrowViews;
    private ImageView[] badgeViews;

    /**
     * Makes one pass over all four items. The chosen one turns selected and orange, closes the
     * open popup and puts its title on the tab, while the others go idle and gray. For example,
     * index 2 shows localTitles[2] in the tab.
     */
    private void selectLocalItem(int index) {
        for (int i = 0; i < localItemIds.length; i++) {
            if (index == i) {
                localIconViews[index].setImageResource(localIconsSelected[i]);
                localTextViews[index].setTextColor(getResources().getColor(R.color.orange_highlight));
                popups[selectedIndex].dismiss();
                titleViews[selectedIndex].setText(localTitles[i]);
            } else {
                localIconViews[i].setImageResource(localIconsIdle[i]);
                localTextViews[i].setTextColor(getResources().getColor(R.color.gray_normal));
            }
        }
    }

    /**
     * Makes the popup focusable and able to receive touches outside it, and stores this view's
     * screen position in location.
     */
    private void initPopup(PopupWindow pw) {
        location = new int[2];
        this.getLocationOnScreen(location);
        pw.setFocusable(true);
        pw.setOutsideTouchable(true);
    }

    /**
     * Works like selectLocalItem, but on the cloud popup's views and titles.
     */
    private void selectCloudItem(int index) {
        for (int i = 0; i < cloudItemIds.length; i++) {
            if (index == i) {
                cloudIconViews[index].setImageResource(cloudIconsSelected[i]);
                cloudTextViews[index].setTextColor(getResources().getColor(R.color.orange_highlight));
                popups[selectedIndex].dismiss();
                titleViews[selectedIndex].setText(cloudTitles[i]);
            } else {
                cloudIconViews[i].setImageResource(cloudIconsIdle[i]);
                cloudTextViews[i].setTextColor(getResources().getColor(R.color.gray_normal));
            }
        }
    }

    /**
     * Opens the popup of tab index and turns the other tab grey. RuntimeState.myMusicTab stores the
     * tab index once an item of that tab is chosen, so onShow can restore the highlight later.
     */
    private void showTab(int index) {
        for (int i = 0; i < tabIds.length; i++) {
            if (index == i) {
                titleViews[i].setTextColor(getResources().getColor(R.color.orange_highlight));
                arrowViews[i].setImageResource(R.drawable.arrow_up_orange);
                // INVISIBLE, not GONE, so hiding the badge on the other tab does not shift the
                // layout.
                badgeViews[i].setVisibility(View.VISIBLE);
                // The x offset puts the popup's centre at GlobalConfig.screenWidth / 2. For example,
                // state 720 and a popup 300 wide give 360 - 150 = 210.
                popups[i].showAsDropDown(this, GlobalConfig.screenWidth / 2 - popups[i].getWidth() / 2, 0);
                // Recorded after the popup is shown, so item clicks in this popup see the tab that
                // owns it.
                selectedIndex = i;
            } else {
                titleViews[i].setTextColor(getResources().getColor(R.color.gray_normal));
                arrowViews[i].setImageResource(R.drawable.arrow_down_gray);
                badgeViews[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    // 由本地跳转到登陆界面
    private void showLoginPage() {
        // Posts "logintype" and then hides PlayerViews.container.
        MelnolinMessage msg = new MelnolinMessage();
        msg.type = "logintype";
        eventManager.postMessage(msg);
        PlayerViews.container.setVisibility(View.GONE);
    }

    @Override
    public void onShow() {
        // Both popups are rebuilt on every show. The item marked by RuntimeState.myMusicTab (tab) and
        // RuntimeState.myMusicItem (item) is highlighted again, so the selection survives a hide and
        // show. All other items keep their layout defaults.
        super.onShow();

        // 本地item的Popupwindow弹出

        localPopup = new PopupWindow(context);
        // A new content view on every show, so earlier popups and their views are no longer
        // referenced here.
        final View localContent = View.inflate(context, R.layout.popup_local, null);

        for (int i = 0; i < localItemIds.length; i++) {
            ImageView icon = (ImageView) localContent.findViewById(localItemIds[i]);
            icon.setOnClickListener(this);
            if (RuntimeState.myMusicTab == 0 && RuntimeState.myMusicItem == i) {
                icon.setImageResource(localIconsSelected[i]);
            }
            localIconViews[i] = icon;
        }

        for (int i = 0; i < localTextIds.length; i++) {
            TextView title = (TextView) localContent.findViewById(localTextIds[i]);
            title.setOnClickListener(this);
            if (RuntimeState.myMusicTab == 0 && RuntimeState.myMusicItem == i) {
                title.setTextColor(getResources().getColor(R.color.orange_highlight));
            }
            localTextViews[i] = title;
        }

        localPopup.setContentView(localContent);
        // measure(0, 0) passes UNSPECIFIED specs, so the popup is sized to its content's natural
        // width and height.
        localContent.measure(0, 0);
        localPopup.setWidth(localContent.getMeasuredWidth());
        localPopup.setHeight(localContent.getMeasuredHeight());
        initPopup(localPopup);
        // showTab(0) relies on this slot.
        popups[0] = localPopup;

        // 云item的Popupwindow弹出

        cloudPopup = new PopupWindow(this.context);
        final View cloudContent = View.inflate(this.context, R.layout.popup_cloud, null);

        for (int i = 0; i < cloudItemIds.length; i++) {
            ImageView icon = (ImageView) cloudContent.findViewById(cloudItemIds[i]);
            icon.setOnClickListener(this);
            if (RuntimeState.myMusicTab == 1 && RuntimeState.myMusicItem == i) {
                icon.setImageResource(cloudIconsSelected[i]);
            }
            cloudIconViews[i] = icon;
        }

        for (int i = 0; i < cloudTextIds.length; i++) {
            TextView title = (TextView) cloudContent.findViewById(cloudTextIds[i]);
            title.setOnClickListener(this);
            if (RuntimeState.myMusicTab == 1 && RuntimeState.myMusicItem == i) {
                title.setTextColor(getResources().getColor(R.color.orange_highlight));
            }
            cloudTextViews[i] = title;
        }

        cloudPopup.setContentView(cloudContent);
        cloudContent.measure(0, 0);
        cloudPopup.setWidth(cloudContent.getMeasuredWidth());
        cloudPopup.setHeight(cloudContent.getMeasuredHeight());
        this.initPopup(cloudPopup);
        this.popups[1] = cloudPopup;

        MelnolinMessage msg = new MelnolinMessage();
        msg.type = "mymusictop";
        eventManager.postMessage(msg);
    }

    @Override
    public void onItemEvent(int eventType, String itemType, String reqType, AdapterView parent, View view, int position) {
        // Built once, but posted only when a local item is chosen or a cloud item passes the login
        // check.
        MelnolinMessage msg = new MelnolinMessage();
        msg.type = "mymusictop";

        // Checks tab ids first. A click on the cloud tab with login state 1 or 2 shows a toast,
        // opens the login page and returns before the item loops run.
        for (int i = 0; i < tabIds.length; i++) {
            if (view.getId() == tabIds[i]) {
                if (view.getId() == tabIds[1]) {
                    // Any state other than 1 or 2 lets the cloud tab open.
                    int loginState = UserManager.getLoginState();

                    // 1: 未登录, 2: 登录过期
                    if (loginState == 1) {
                        Tool_Dialog.getInstance().showToast("需要登录哦！");
                        showLoginPage();
                        return;

                    }
                    if (loginState == 2) {
                        Tool_Dialog.getInstance().showToast("用户登录过期,请重新登录");
                        showLoginPage();
                        return;
                    }

                }
                this.showTab(i);
            }
        }

        // The icon and the text of an item both select it, so both id arrays are checked at the
        // same index.
        for (int i = 0; i < localItemIds.length; i++) {
            if (view.getId() == localItemIds[i] || view.getId() == localTextIds[i]) {
                this.selectLocalItem(i);
                RuntimeState.myMusicTab = 0;
                RuntimeState.myMusicItem = i;
                eventManager.postMessage(msg);
            }
        }

        for (int i = 0; i < cloudItemIds.length; i++) {
            if (view.getId() == cloudItemIds[i] || view.getId() == cloudTextIds[i]) {
                // Items 0 to 2 need login state 0. For any other state the popup closes and
                // RuntimeState stays unchanged, with a toast only for 1 or 2. Item 3 always goes
                // ahead.
                int login = UserManager.getLoginState();

                // 云歌单不需要登录
                if (login != 0 && i != 3) {
                    if (login == 1) {
                        Tool_Dialog.getInstance().showToast("需要登录哦！");
                    }
                    if (login == 2) {
                        Tool_Dialog.getInstance().showToast("用户登录过期,请重新登录");
                    }
                    popups[selectedIndex].dismiss();
                } else {
                    // A successful cloud choice highlights the item, stores tab 1 and the index,
                    // then posts "mymusictop" and after it "getfolder".
                    selectCloudItem(i);
                    RuntimeState.myMusicTab = 1;
                    RuntimeState.myMusicItem = i;
                    eventManager.postMessage(msg);
                    MelnolinMessage folderMessage = new MelnolinMessage();
                    folderMessage.type = "getfolder";
                    eventManager.postMessage(folderMessage);
                }

            }
        }

    }

    @Override
    public void onMessage(MelnolinMessage msg) {

    }

    @Override
    public void onHide() {
        super.onHide();
    }

    @Override
    public void initView() {
        super.initView();

        // Indexes match localItemIds and cloudItemIds, which give the order of items in each
        // popup.
        localTitles = new String[]{"本地歌曲", "本地艺人", "本地专辑", "本地下载"};
        cloudTitles = new String[]{"云歌曲", "云艺人", "云专辑", "云歌单"};

        // The cloud drawables reuse the local ones for items 0 to 2 and differ only at index 3.
        localIconsIdle = new int[]{R.drawable.local_song_icon_idle, R.drawable.local_singer_icon_idle, R.drawable.local_album_icon_idle,
                R.drawable.local_download_icon_idle};
        cloudIconsIdle = new int[]{R.drawable.local_song_icon_idle, R.drawable.local_singer_icon_idle, R.drawable.local_album_icon_idle,
                R.drawable.cloud_playlist_icon_idle};

        localIconsSelected = new int[]{R.drawable.local_song_icon_selected, R.drawable.local_singer_icon_selected, R.drawable.local_album_icon_selected,
                R.drawable.local_download_icon_selected};
        cloudIconsSelected = new int[]{R.drawable.local_song_icon_selected, R.drawable.local_singer_icon_selected, R.drawable.local_album_icon_selected,
                R.drawable.cloud_playlist_icon_selected};

        popups = new PopupWindow[2];

        tabIds = new int[]{R.id.localTab, R.id.cloudTab};
        titleIds = new int[]{R.id.localMusicTitle, R.id.cloudMusicTitle};
        arrowIds = new int[]{R.id.localMusicArrow, R.id.cloudMusicArrow};
        badgeIds = new int[]{R.id.localMusicBadge, R.id.cloudMusicBadge};

        localItemIds = new int[]{R.id.item_local_song, R.id.item_local_singer, R.id.item_local_album, R.id.item_local_download};
        cloudItemIds = new int[]{R.id.item_local_song_c, R.id.item_local_singer_c, R.id.item_local_album_c, R.id.item_local_cloud_playlist};

        localTextIds = new int[]{R.id.txt_local_song, R.id.txt_local_singer, R.id.txt_local_album, R.id.txt_local_download};
        cloudTextIds = new int[]{R.id.txt_local_song_c, R.id.txt_local_singer_c, R.id.txt_local_album_c, R.id.txt_local_cloud_playlist};

        localIconViews = new ImageView[localItemIds.length];
        cloudIconViews = new ImageView[cloudItemIds.length];

        localTextViews = new TextView[localTextIds.length];
        cloudTextViews = new TextView[cloudTextIds.length];

        tabLayouts = new LinearLayout[tabIds.length];
        titleViews = new TextView[titleIds.length];
        arrowViews = new ImageView[arrowIds.length];
        badgeViews = new ImageView[badgeIds.length];


        // The two-argument inflate attaches the tab layout to this view, so findViewById below can
        // find the tab views.
        LayoutInflater.from(context).inflate(R.layout.musictop_tab, this);

        for (int i = 0; i < tabIds.length; i++) {
            currentItem = (LinearLayout) findViewById(tabIds[i]);

            currentItem.setOnClickListener(this);

            currentText = (TextView) findViewById(titleIds[i]);
            currentIcon = (ImageView) findViewById(arrowIds[i]);
            currentBadge = (ImageView) findViewById(badgeIds[i]);
            tabLayouts[i] = currentItem;
            titleViews[i] = currentText;
            arrowViews[i] = currentIcon;
            badgeViews[i] = currentBadge;
        }
    }

    @Override
    public void onClick(View v) {
        // Forwards every tab and item click with itemType null, and onItemEvent then matches the
        // view id.
        Tool_MonkeyClick.getInstance().dispatchClick(0, null, null, null, v, -1, this);
    }


}
