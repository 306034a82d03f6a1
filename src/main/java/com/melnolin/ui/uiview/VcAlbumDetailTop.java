/*
 * Shows the header of an album page (title, singer, release time, style and cover) and two tabs
 * whose selection is published to other views. initView subscribes to "recommenddetail" messages
 * with id "353". Each such message makes onMessage copy DmHolder.albumInfo into album, fill the
 * text views, load the cover and post an "albumdetailtop" message with param1 0. onClick passes
 * clicks, with this as ItemEventListener, to Tool_MonkeyClick. onItemEvent highlights the tab
 * through updateTabState and posts its index in param1 with categoryId in param3. onHide releases
 * the cover and onShow reloads it, so onShow relies on onMessage having set album first.
 */
package com.melnolin.ui.uiview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnolin.R;
import com.melnolin.core.EnabledFlag;
import com.melnolin.core.ImageLoadTask;
import com.melnolin.core.ItemEventListener;
import com.melnolin.download.DmHolder;
import com.melnolin.dm.model.TagInfo;
import com.melnolin.tool.Tool_ImageAsync;
import com.melnolin.tool.Tool_MonkeyClick;
import com.melnolin.ui.core.MelnolinMessage;
import com.melnolin.ui.core.ViewController;
import com.melnolin.ui.util.BitmapUtil;

/*
 * 专辑详细
 */
public class VcAlbumDetailTop extends ViewController implements View.OnClickListener, ItemEventListener {
	private static final String TAG = VcAlbumDetailTop.class.getSimpleName();
	/**
	 * The three id arrays and the three view arrays are parallel: index 0 is the song tab and
	 * index 1 the comment tab, in the order initView fills them.
	 */
	private int[] tabLayoutIds;// 选项卡布局id
	private int[] tabTextIds;// 选项卡文字id
	private int[] tabIconIds;// 选项卡图标id
	private LinearLayout[] tabLayouts;// 选项卡布局
	private TextView[] tabTexts;// tab名称
	private ImageView[] tabIcons;
	private TextView titleView;// 标题
	private TextView singerView;// 演唱
	private TextView pubTimeView;// 发行时间
	private TextView styleView;// 风格
	private ImageView coverView;// 专辑封面
	/**
	 * Fixed at "303" by initView and copied into param3 of each posted message.
	 */
	private String categoryId;
	/**
	 * Copy of DmHolder.albumInfo taken in onMessage; it is null until the first message arrives,
	 * and loadCover reads album.details.key from it.
	 */
	private TagInfo album;
	// Tool_ImageAsync
	private EnabledFlag imageOptions;

	public VcAlbumDetailTop(Context context) {
		super(context);
	}

	public VcAlbumDetailTop(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 高亮被点击的选项卡，其余恢复普通状态
	 */
	private void updateTabState(View v) {
		// A tab counts as selected when v is any of its three views (layout, text or icon); every
		// other tab gets the normal color and a hidden icon. Example: clicking the comment text
		// selects index 1 and resets index 0.
		for (int index = 0; index < tabLayoutIds.length; index++) {
			if (v.getId() == tabLayoutIds[index] || v.getId() == tabTextIds[index]
					|| v.getId() == tabIconIds[index]) {
				tabTexts[index].setTextColor(getResources().getColor(R.color.tab_selected_text));
				tabIcons[index].setVisibility(View.VISIBLE);
			} else {
				tabTexts[index].setTextColor(getResources().getColor(R.color.tab_normal_text));
				tabIcons[index].setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void initView() {
		super.initView();
		// Inflating with attachToRoot true makes the layout's children reachable through
		// findViewById below.
		LayoutInflater.from(context).inflate(R.layout.vc_album_detailtop, this, true);
		// The message contents are never read. onHandleMessage takes its data from
		// DmHolder.albumInfo instead.
		eventManager.addListener(this, "recommenddetail", "353".trim());

		titleView = (TextView) findViewById(R.id.vc_album_detailtop_text_title);
		singerView = (TextView) findViewById(R.id.vc_album_detailtop_text_singer);
		pubTimeView = (TextView) findViewById(R.id.vc_album_detailtop_text_pubtime);
		styleView = (TextView) findViewById(R.id.vc_album_detailtop_text_style);
		coverView = (ImageView) findViewById(R.id.vc_album_detailtop_image_cover);

		tabLayoutIds = new int[]{R.id.vc_album_detailtop_layout_song,
				R.id.vc_album_detailtop_layout_comment};
		tabTextIds = new int[]{R.id.vc_album_detailtop_text_song, R.id.vc_album_detailtop_text_comment};
		tabIconIds = new int[]{R.id.vc_album_detailtop_image_song, R.id.vc_album_detailtop_image_comment};
		tabLayouts = new LinearLayout[tabLayoutIds.length];
		tabTexts = new TextView[tabTextIds.length];
		tabIcons = new ImageView[tabIconIds.length];
		// All three views of each tab get this as click listener, so a tap anywhere on a tab
		// reaches onClick.
		for (int index = 0; index < tabLayoutIds.length; index++) {
			tabLayouts[index] = (LinearLayout) findViewById(tabLayoutIds[index]);
			tabLayouts[index].setOnClickListener(this);
		}
		for (int index = 0; index < tabTextIds.length; index++) {
			tabTexts[index] = (TextView) findViewById(tabTextIds[index]);
			tabTexts[index].setOnClickListener(this);
		}
		for (int index = 0; index < tabIconIds.length; index++) {
			tabIcons[index] = (ImageView) findViewById(tabIconIds[index]);
			tabIcons[index].setOnClickListener(this);
		}
		// This value goes out as param3. VcDescription treats "303" like "353" and "312" and shows
		// the albumInfo description.
		categoryId = "303";
		imageOptions = new EnabledFlag();
	}

	@Override
	public void onClick(final View v) {
		// Only the clicked view and this listener carry information; the other arguments are the
		// fixed values 0, null and -1.
		Tool_MonkeyClick.getInstance().dispatchClick(0, null, null, null, v, -1, this);
	}

	@Override
	public void onMessage(MelnolinMessage msg) {
		// album must be set before loadCover, because the cover lookup uses album.details.key.
		album = DmHolder.albumInfo.copy();
		// The title view shows album.artist; the other three fields are read from album.details by
		// key.
		titleView.setText(album.artist);// 标题
		singerView.setText(album.details.getValue("singername"));// 演唱
		pubTimeView.setText(album.details.getValue("pubtime"));// 发行时间
		styleView.setText(album.details.getValue("albumstyle"));// 风格
		// 专辑封面
		loadCover();
		// 默认选中第一个选项卡
		MelnolinMessage message = new MelnolinMessage();
		// param1 0 marks the song tab as active; VcDescription hides itself for any param1 other
		// than 1.
		message.type = "albumdetailtop";
		message.param1 = 0;
		message.param3 = categoryId;
		eventManager.postMessage(message);
		// tabLayouts[0] has the id tabLayoutIds[0], so this highlights the song tab.
		updateTabState(tabLayouts[0]);
	}

	@Override
	public void onItemEvent(int arg0, String arg1, String arg2, AdapterView arg3, View v, int arg5) {

		// Only v is used; the other arguments are ignored.
		MelnolinMessage message = new MelnolinMessage();
		message.type = "albumdetailtop";
		// If v matches neither tab, param1 keeps the default of a new MelnolinMessage. When both
		// checks match, the index 0 check runs last, so it wins.
		if (v.getId() == tabLayoutIds[1] || v.getId() == tabTextIds[1] || v.getId() == tabIconIds[1]) {
			message.param1 = 1;
		}
		if (v.getId() == tabLayoutIds[0] || v.getId() == tabTextIds[0] || v.getId() == tabIconIds[0]) {
			message.param1 = 0;
		}
		message.param3 = categoryId;
		// Tab colors are updated before posting, so they already match param1 when listeners
		// handle the message.
		updateTabState(v);
		eventManager.postMessage(message);
	}

	@Override
	public void onShow() {
		super.onShow();
		// This assumes that album has been set by onMessage. No drawable means recycleCover
		// released the cover on hide, so it is reloaded.
		if (coverView.getDrawable() == null) {
			loadCover();
		}
	}

	@Override
	public void onHide() {
		super.onHide();
		recycleCover();
	}

	/**
	 * 清除资源
	 */
	private void recycleCover() {
		BitmapUtil.releaseImage(coverView);
	}

	/**
	 * 加载专辑封面
	 */
	private void loadCover() {
		// 专辑封面
		coverView.setImageResource(R.drawable.default_album);
		// The default image is set first so the view is not empty while fetchImage works. If
		// fetchImage returns true, the file at the path resolveImagePath builds from the same
		// "103", key and "l_" values is decoded and shown. A null decode, as for a missing or
		// unreadable file, keeps the default image.
		boolean localDirty = Tool_ImageAsync.getInstance().fetchImage(
				coverView,
				"103",
				album.details.key,
				"l_", imageOptions);
		if (localDirty) {
			Bitmap bitmap = BitmapFactory.decodeFile(ImageLoadTask.resolveImagePath(
					"103", album.details.key, "l_"));
			if (bitmap != null) {
				coverView.setImageBitmap(bitmap);
			}
		}
	}

}
