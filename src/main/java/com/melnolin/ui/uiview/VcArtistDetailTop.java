/*
 * Shows an artist header (name and photo) with three tabs (song, comment, album) whose selection
 * is published as "artistdetailtop" messages. initView subscribes to "recommenddetail" id "352".
 * onMessage copies DmHolder.artistInfo into artistInfo and selectedArtist, shows name and photo,
 * and posts tab 0 with "302". onHide clears artistInfo and releases the photo but keeps
 * selectedArtist. onShow uses selectedArtist to restore the photo and republish tab 0 when
 * DmHolder still holds an artist with the same key. Only the tab layouts get click listeners, and
 * their clicks go through Tool_MonkeyClick with this as ItemEventListener.
 */
package com.melnolin.ui.uiview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.melnolin.dm.model.EventInfo;
import com.melnolin.tool.Tool_ImageAsync;
import com.melnolin.tool.Tool_MonkeyClick;
import com.melnolin.ui.core.MelnolinMessage;
import com.melnolin.ui.core.ViewController;
import com.melnolin.ui.util.BitmapUtil;

/*
 * 艺术家详细
 */
public class VcArtistDetailTop extends ViewController implements View.OnClickListener, ItemEventListener {
	private static final String TAG = VcArtistDetailTop.class.getSimpleName();

	private ImageView coverView;// 头像
	private TextView nameView;// 标题

	/**
	 * Parallel arrays: index i of each id and view array belongs to the same tab.
	 */
	private int[] tabLayoutIds;// 选项卡布局id
	private int[] tabTextIds;// 选项卡文字id
	private int[] tabIconIds;// 选项卡图标id
	private LinearLayout[] tabLayouts;// 选项卡布局
	private TextView[] tabTexts;// tab名称
	private ImageView[] tabIcons;
	/**
	 * Null until the first onMessage sets it to "302", so a tab click before that posts null in
	 * param3.
	 */
	private String categoryId;
	// Tool_ImageAsync
	private EnabledFlag imageOptions;
	// 该艺术家数据
	private EventInfo artistInfo;
	// 选中的艺术家
	private EventInfo selectedArtist;

	public VcArtistDetailTop(Context context) {
		super(context);
	}

	public VcArtistDetailTop(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	/**
	 * 高亮被点击的选项卡，其余恢复普通状态
	 */
	private void updateTabState(View v) {
		// Only the layout id is compared, which fits because only the tab layouts are click
		// targets; for any other view every tab is reset to normal.
		for (int i = 0; i < tabLayoutIds.length; i++) {
			if (v.getId() == tabLayoutIds[i]) {
				tabTexts[i].setTextColor(getResources().getColor(R.color.tab_selected_text));
				tabIcons[i].setVisibility(View.VISIBLE);
			} else {
				tabTexts[i].setTextColor(getResources().getColor(R.color.tab_normal_text));
				tabIcons[i].setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void initView() {
		super.initView();
		LayoutInflater.from(context).inflate(R.layout.vc_artist_detailtop, this, true);

		coverView = (ImageView) findViewById(R.id.vc_artist_detailtop_image_photo);
		nameView = (TextView) findViewById(R.id.vc_artist_detailtop_text_name);

		// The order song, comment, album is the param1 value 0, 1, 2 that onItemEvent publishes,
		// as the pages read param1: 1 shows the description and 2 the albums (312).
		tabLayoutIds = new int[]{R.id.vc_artist_detailtop_layout_song,
				R.id.vc_artist_detailtop_layout_comment, R.id.vc_artist_detailtop_layout_almbum};
		tabTextIds = new int[]{R.id.vc_artist_detailtop_text_song,
				R.id.vc_artist_detailtop_text_comment, R.id.vc_artist_detailtop_text_almbum};
		tabIconIds = new int[]{R.id.vc_artist_detailtop_image_song,
				R.id.vc_artist_detailtop_image_comment, R.id.vc_artist_detailtop_image_album};
		tabLayouts = new LinearLayout[tabLayoutIds.length];
		tabTexts = new TextView[tabTextIds.length];
		tabIcons = new ImageView[tabIconIds.length];
		// Text and icon views get no listener; they are looked up only for recoloring in
		// updateTabState.
		for (int i = 0; i < tabLayoutIds.length; i++) {
			tabLayouts[i] = (LinearLayout) findViewById(tabLayoutIds[i]);
			tabLayouts[i].setOnClickListener(this);
		}
		for (int i = 0; i < tabTextIds.length; i++) {
			tabTexts[i] = (TextView) findViewById(tabTextIds[i]);
		}
		for (int i = 0; i < tabIconIds.length; i++) {
			tabIcons[i] = (ImageView) findViewById(tabIconIds[i]);
		}

		// 订阅对象
		eventManager.addListener(this, "recommenddetail", "352");
		imageOptions = new EnabledFlag();
	}

	@Override
	public void onClick(final View v) {
		Tool_MonkeyClick.getInstance().dispatchClick(0, null, null, null, v, -1, this);
	}

	@Override
	public void onItemEvent(int gridId, String eventType, String itemId, AdapterView parent, View v,
			int position) {
		updateTabState(v);
		// Example: clicking the album layout gives param1 2 and param3 "312"; the comment layout
		// gives param1 1 and param3 categoryId. A view matching no tab leaves param1 at a new
		// message's default.
		MelnolinMessage message = new MelnolinMessage();
		message.type = "artistdetailtop";
		message.param3 = categoryId;
		// The bound 3 is the length of the three id arrays. The album tab (i == 2) overrides
		// param3 with "312", the artist's albums.
		for (int i = 0; i < 3; i++) {
			if (v.getId() == tabLayoutIds[i]
					|| v.getId() == tabTextIds[i]
					|| v.getId() == tabIconIds[i]) {
				message.param1 = i;
				if (i == 2) {
					message.param3 = "312";
				}
			}
		}
		eventManager.postMessage(message);
	}

	@Override
	public void onShow() {
		// The first tab is highlighted on every show, whether or not the restore below runs.
		updateTabState(tabLayouts[0]);
		// This runs only after onHide has cleared artistInfo while selectedArtist survived. If
		// DmHolder.artistInfo is still the same artist (matched by details.key), the first tab is
		// republished without reloading the data.
		if (selectedArtist != null && artistInfo == null) {
			if (DmHolder.artistInfo != null) {
				if (selectedArtist.details != null && DmHolder.artistInfo.details != null) {
					if (selectedArtist.details.key.equals(DmHolder.artistInfo.details.key)) {
						// Same photo load as in onMessage but keyed by selectedArtist's singerid;
						// a false result shows the default artist image.
						boolean dirty = Tool_ImageAsync.getInstance().fetchImage(coverView, "102",
								selectedArtist.details.getValue("singerid"), "cl_",
								imageOptions);
						if (dirty) {
							Bitmap bitmap = BitmapFactory.decodeFile(ImageLoadTask.resolveImagePath(
									"102", selectedArtist.details.getValue("singerid"),
									"cl_"));
							if (bitmap != null) {
								coverView.setImageBitmap(bitmap);
							}
						} else {
							coverView.setImageResource(R.drawable.default_artest);
						}
						MelnolinMessage message = new MelnolinMessage();
						message.type = "artistdetailtop";
						message.param1 = 0;
						message.param3 = categoryId;
						eventManager.postMessage(message);
					}
				}
			}
		}
		super.onShow();
	}

	@Override
	public void onMessage(MelnolinMessage msg) {
		// Tab 0 is highlighted here to match the param1 0 posted at the end.
		updateTabState(tabLayouts[0]);
		// The data comes from DmHolder.artistInfo, not from msg. selectedArtist is kept across
		// onHide so that onShow can compare ids.
		artistInfo = (DmHolder.artistInfo).copy();
		// A second copy taken from artistInfo, so nulling artistInfo in onHide leaves
		// selectedArtist intact.
		selectedArtist = artistInfo.copy();
		nameView.setText(artistInfo.title);// 标题
		// coverView
		boolean dirty = Tool_ImageAsync.getInstance().fetchImage(coverView, "102",
				artistInfo.details.getValue("singerid"), "cl_",
				imageOptions);
		// A false result shows the default image. A true result with a file that decodes to null
		// leaves coverView as it was.
		if (dirty) {
			Bitmap bitmap = BitmapFactory.decodeFile(ImageLoadTask.resolveImagePath(
					"102", artistInfo.details.getValue("singerid"),
					"cl_"));
			if (bitmap != null) {
				coverView.setImageBitmap(bitmap);
			}
		} else {
			coverView.setImageResource(R.drawable.default_artest);
		}
		// 默认选中第一个选项卡
		MelnolinMessage message = new MelnolinMessage();
		message.type = "artistdetailtop";
		message.param1 = 0;
		// categoryId is set here so that later tab clicks carry "302" in param3.
		categoryId = "302";
		message.param3 = "302";
		eventManager.postMessage(message);
	}

	@Override
	public void onHide() {
		super.onHide();
		// Nulling artistInfo while selectedArtist stays set is what lets onShow detect a return
		// after hide.
		artistInfo = null;
		recycleCover();
	}

	private void recycleCover() {
		BitmapUtil.releaseImage(coverView);
	}

}
