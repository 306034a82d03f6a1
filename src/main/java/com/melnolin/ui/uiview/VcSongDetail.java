/*
 * Shows the details of one song and lets the user play it. Each message delivered to onMessage,
 * which is registered for "recommenddetail" with "351", takes DmHolder.songInfo.copy(), fills the
 * name, album, singer, publish time, style and count fields and loads the cover. The play button's
 * click goes to Tool_MonkeyClick with this controller as the listener, and onItemEvent plays the
 * song's details through Tool_PLC. onHide releases the cover image through BitmapUtil.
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
import android.widget.TextView;

import com.melnolin.R;
import com.melnolin.core.EnabledFlag;
import com.melnolin.core.ImageLoadTask;
import com.melnolin.core.ItemEventListener;
import com.melnolin.download.DmHolder;
import com.melnolin.dm.model.ShoutInfo;
import com.melnolin.tool.Tool_ImageAsync;
import com.melnolin.tool.Tool_MonkeyClick;
import com.melnolin.tool.Tool_PLC;
import com.melnolin.ui.core.MelnolinMessage;
import com.melnolin.ui.core.ViewController;
import com.melnolin.ui.state.GlobalConfig;
import com.melnolin.ui.util.BitmapUtil;

/***************************************
功能： 频道单曲详细
 *****************************************/
public class VcSongDetail extends ViewController implements View.OnClickListener, ItemEventListener {

    private ImageView coverView, playButton;
    private TextView nameView, albumView, singerView, pubtimeView, styleView, countView;
    /**
     * Set only in onMessage; the play button uses it, so playing needs a message to have arrived
     * first.
     */
    private ShoutInfo songInfo;
    /**
     * Passed to each fetchImage call for the cover; created in initView.
     */
    private EnabledFlag imageListener;

    public VcSongDetail(Context context) {
        super(context);
    }

    public VcSongDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void recycleCover() {
        BitmapUtil.releaseImage(coverView);
    }

    @Override
    public void onShow() {
        if (this.coverView.getDrawable() == null) {
        }
        super.onShow();
    }

    @Override
    public void onItemEvent(int numberOfAction, String action, String itemID, AdapterView parent, View view, int position) {
        switch (view.getId()) {
            case R.id.imageview_songdetail_play:
                // playSource is set before playSongNow, so it is already in place when playback is
                // requested.
                GlobalConfig.playSource = "olmusic";
                Tool_PLC.getInstance().playSongNow(this.songInfo.details);
                break;
        }
    }

    @Override
    public void onMessage(MelnolinMessage message) {
        // The message content is not checked; the song data always comes from DmHolder.songInfo.
        this.songInfo = DmHolder.songInfo.copy();

        this.nameView.setText(this.songInfo.title);
        this.albumView.setText(this.songInfo.details.getValue("albumname"));
        this.singerView.setText(this.songInfo.details.getValue("singername"));
        this.pubtimeView.setText(this.songInfo.details.getValue("pubtime"));
        this.styleView.setText(this.songInfo.details.getValue("songstyle"));
        // The count field shows songInfo.album.
        this.countView.setText(this.songInfo.album);
        // If fetchImage returns true, the cover is decoded from the path that resolveImagePath
        // builds from the same "103", album id and "cl_" arguments, and it is set only when
        // decoding gives a bitmap. If fetchImage returns false, the default music background is
        // shown.
        if (Tool_ImageAsync.getInstance().fetchImage(this.coverView, "103", this.songInfo.details.getValue("albumid"), "cl_", this.imageListener)) {
            Bitmap tempBitmap = BitmapFactory.decodeFile(ImageLoadTask.resolveImagePath("103", this.songInfo.details.getValue("albumid"), "cl_"));
            if (tempBitmap != null)
                this.coverView.setImageBitmap(tempBitmap);
        } else
            this.coverView.setImageResource(R.drawable.download_music_bg);
    }

    @Override
    public void onHide() {
        super.onHide();
        // The cover is released on every hide, and onMessage sets a new one when the next message
        // arrives.
        recycleCover();
    }

    @Override
    public void initView() {
        super.initView();

        LayoutInflater.from(context).inflate(R.layout.vc_songdetail, this, true);
        nameView = (TextView) findViewById(R.id.textview_songdetail_name);
        albumView = (TextView) findViewById(R.id.textview_songdetail_album);
        singerView = (TextView) findViewById(R.id.textview_songdetail_singer);
        pubtimeView = (TextView) findViewById(R.id.textview_songdetail_pubtime);
        styleView = (TextView) findViewById(R.id.textview_songdetail_style);
        countView = (TextView) findViewById(R.id.textview_songdetail_count);
        coverView = (ImageView) findViewById(R.id.imageview_songdetail_cover);
        playButton = (ImageView) findViewById(R.id.imageview_songdetail_play);
        // Registers the one message source this view reacts to; onMessage is its only handler.
        this.eventManager.addListener(this, "recommenddetail", "351");
        this.imageListener = new EnabledFlag();
        playButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Tool_MonkeyClick.getInstance().dispatchClick(0, null, null, null, view, -1, this);
    }
}
