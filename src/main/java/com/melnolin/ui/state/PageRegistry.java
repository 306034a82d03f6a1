package com.melnolin.ui.state;

import android.content.Context;

import com.melnolin.ui.core.LayoutViewController;
import com.melnolin.R;
import com.melnolin.ui.core.PageEntry;
import com.melnolin.ui.uiview.ScrollBar;
import com.melnolin.ui.uiview.VcAlbumDetailTop;
import com.melnolin.ui.uiview.VcArtistDetailTop;
import com.melnolin.ui.uiview.VcDescription;
import com.melnolin.ui.uiview.VcDownload;
import com.melnolin.ui.uiview.VcFreeBar;
import com.melnolin.ui.uiview.VcGridList;
import com.melnolin.ui.uiview.VcLogin;
import com.melnolin.ui.uiview.VcMylocalMusic;
import com.melnolin.ui.uiview.VcMymusicAlbumorArtist;
import com.melnolin.ui.uiview.VcPlayBar;
import com.melnolin.ui.uiview.VcPlayer;
import com.melnolin.ui.uiview.VcPlaylistNet;
import com.melnolin.ui.uiview.VcPopUpList;
import com.melnolin.ui.uiview.VcRadio;
import com.melnolin.ui.uiview.VcRadioDetail;
import com.melnolin.ui.uiview.VcRadioList;
import com.melnolin.ui.uiview.VcRecBar;
import com.melnolin.ui.uiview.VcRecDetailTop;
import com.melnolin.ui.uiview.VcRecommends;
import com.melnolin.ui.uiview.VcRegist;
import com.melnolin.ui.uiview.VcSearchBar;
import com.melnolin.ui.uiview.VcSearchHistory;
import com.melnolin.ui.uiview.VcSearchPage;
import com.melnolin.ui.uiview.VcSearchTop;
import com.melnolin.ui.uiview.VcSetting;
import com.melnolin.ui.uiview.VcShare;
import com.melnolin.ui.uiview.VcShareWeixin;
import com.melnolin.ui.uiview.VcSongDetail;
import com.melnolin.ui.uiview.VcSongEdit;
import com.melnolin.ui.uiview.VcSonglistSongs;
import com.melnolin.ui.uiview.VcTimeSet;
import com.melnolin.ui.uiview.VcTitalBar;
import com.melnolin.ui.uiview.Vclist;
import com.melnolin.ui.uiview.Vclistranksong;
import com.melnolin.ui.uiview.Vclistsong;
import com.melnolin.ui.uiview.VclocalMusicTop;
import com.melnolin.ui.uiview.VcvolumeBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class PageRegistry {
	public static Map viewsById = new HashMap();
	public static Stack backStack = new Stack();
	private List pageEntries = new ArrayList();
	private Map pageViews = new HashMap();
	private Context context;
	public PageRegistry(Context context) {
		this.context = context;
		this.initViews();
	}

	private void initViews() {
		VcTitalBar titleBar = new VcTitalBar(this.context);
		VcPlayBar playBar = new VcPlayBar(this.context);
		VcFreeBar freeBar = new VcFreeBar(this.context);
		VcSearchTop searchTop = new VcSearchTop(this.context);
		VcSearchBar searchBar = new VcSearchBar(this.context);
		ScrollBar scrollBar = new ScrollBar(this.context);
		Vclist vclist = new Vclist(this.context);
		VcRecommends vcRecommends = new VcRecommends(this.context);
		VcRecBar recBar = new VcRecBar(this.context);
		VcRadioList vcRadioList = new VcRadioList(this.context);
		VcRadio vcRadio = new VcRadio(this.context);
		VcRecDetailTop recDetailTop = new VcRecDetailTop(this.context);
		Vclistsong vclistsong = new Vclistsong(this.context);
		VcRadioDetail vcRadioDetail = new VcRadioDetail(this.context);
		VcPlayer vcPlayer = new VcPlayer(this.context);
		VcDescription vcDescription = new VcDescription(this.context);
		Vclistranksong vclistranksong = new Vclistranksong(this.context);
		VcGridList vcTuijianList = new VcGridList(this.context);
		VcArtistDetailTop vcArtistDetailTop = new VcArtistDetailTop(this.context);
		VcSongDetail vcSongDetail = new VcSongDetail(this.context);
		VclocalMusicTop vclocalMusicTop = new VclocalMusicTop(this.context);
		VcMylocalMusic vcLocalMusic = new VcMylocalMusic(this.context);
		VcAlbumDetailTop vcAlbumDetailTop = new VcAlbumDetailTop(this.context);
		VcMymusicAlbumorArtist vcMymusicAlbumorArtist = new VcMymusicAlbumorArtist(
				this.context);
		VcSearchPage vcSearchPage = new VcSearchPage(this.context);
		VcSearchHistory vcSearchHistory = new VcSearchHistory(this.context);
		VcPlaylistNet vcPlaylistsNet = new VcPlaylistNet(this.context);
		VcDownload vcDownload = new VcDownload(this.context);
		VcSetting vcSetting = new VcSetting(this.context);
		VcLogin vcLogin = new VcLogin(this.context);
		VcRegist vcRegist = new VcRegist(this.context);
		VcPopUpList vcPopUpList = new VcPopUpList(this.context);
		VcSongEdit vcSongEdit = new VcSongEdit(this.context);
		VcShare vcShare = new VcShare(this.context);
		VcShareWeixin vcShareweixin = new VcShareWeixin(this.context);
		VcSonglistSongs vcSonglistSongs = new VcSonglistSongs(this.context);
		VcTimeSet vcTimeSet = new VcTimeSet(this.context);
		VcvolumeBar vcvolumeBar = new VcvolumeBar(this.context);
		// The same controller instance serves every view id of its kind
		viewsById.put(2131427441, vcvolumeBar);
		viewsById.put(2131427473, vcShare);
		viewsById.put(2131427475, vcShareweixin);
		viewsById.put(2131427424, vcSongEdit);
		viewsById.put(2131427468, vcSetting);
		viewsById.put(2131427469, vcLogin);
		viewsById.put(2131427470, vcRegist);
		viewsById.put(2131427471, vcTimeSet);
		viewsById.put(2131427443, vcPopUpList);
		viewsById.put(2131427388, titleBar);
		viewsById.put(2131427386, vcRecommends);
		viewsById.put(2131427387, playBar);
		viewsById.put(2131427453, titleBar);
		viewsById.put(2131427450, recBar);
		viewsById.put(2131427451, vclist);
		viewsById.put(2131427452, playBar);
		viewsById.put(2131427458, titleBar);
		viewsById.put(2131427454, recDetailTop);
		viewsById.put(2131427455, vclistsong);
		viewsById.put(2131427457, vcDescription);
		viewsById.put(2131427456, playBar);
		viewsById.put(2131427413, titleBar);
		viewsById.put(2131427409, vcAlbumDetailTop);
		viewsById.put(2131427410, vclistsong);
		viewsById.put(2131427412, vcDescription);
		viewsById.put(2131427411, playBar);
		viewsById.put(2131427419, titleBar);
		viewsById.put(2131427414, vcArtistDetailTop);
		viewsById.put(2131427415, vclistsong);
		viewsById.put(2131427417, vcTuijianList);
		viewsById.put(2131427418, vcDescription);
		viewsById.put(2131427416, playBar);
		viewsById.put(2131427396, titleBar);
		viewsById.put(2131427393, scrollBar);
		viewsById.put(2131427394, vclistranksong);
		viewsById.put(2131427395, playBar);
		viewsById.put(2131427466, titleBar);
		viewsById.put(2131427459, searchTop);
		viewsById.put(2131427460, searchBar);
		viewsById.put(2131427464, vclistsong);
		viewsById.put(2131427465, vcTuijianList);
		viewsById.put(2131427461, vcSearchPage);
		viewsById.put(2131427462, vcSearchHistory);
		viewsById.put(2131427463, playBar);
		viewsById.put(2131427478, titleBar);
		viewsById.put(2131427476, vcSongDetail);
		viewsById.put(2131427477, playBar);
		viewsById.put(2131427444, titleBar);
		viewsById.put(2131427403, titleBar);
		viewsById.put(2131427407, titleBar);
		viewsById.put(2131427390, titleBar);
		viewsById.put(2131427449, titleBar);
		viewsById.put(2131427447, titleBar);
		viewsById.put(2131427433, titleBar);
		viewsById.put(2131427437, titleBar);
		viewsById.put(2131427431, vcPlaylistsNet);
		viewsById.put(2131427432, vcDownload);
		viewsById.put(2131427401, playBar);
		viewsById.put(2131427406, playBar);
		viewsById.put(2131427426, freeBar);
		viewsById.put(2131427399, searchTop);
		viewsById.put(2131427404, searchTop);
		viewsById.put(2131427439, playBar);
		viewsById.put(2131427445, vcRadioList);
		viewsById.put(2131427448, vcRadio);
		viewsById.put(2131427446, vcRadioDetail);
		viewsById.put(2131427438, vcPlayer);
		viewsById.put(2131427427, vclocalMusicTop);
		viewsById.put(2131427435, vclocalMusicTop);
		viewsById.put(2131427428, vcLocalMusic);
		viewsById.put(2131427429, playBar);
		viewsById.put(2131427436, playBar);
		viewsById.put(2131427430, vcMymusicAlbumorArtist);
		viewsById.put(2131427479, titleBar);
		viewsById.put(2131427481, vcSonglistSongs);
		viewsById.put(2131427480, playBar);
		this.pageEntries.add(new PageEntry('\u0000', 0, "page1"));
		this.pageEntries
				.add(new PageEntry('\u0001', 2131427881, "page1"));
		this.pageEntries
				.add(new PageEntry('\u0001', 2131427882, "page2"));
		this.pageEntries
				.add(new PageEntry('\u0001', 2131427883, "page3"));
		this.pageEntries
				.add(new PageEntry('\u0001', 2131427884, "page4"));
		this.pageEntries.add(new PageEntry('\u0001',
				2131427885, "page_mylocalmusic"));
		this.pageEntries.add(new PageEntry('\u0001',
				6, "page_recAll"));
		this.pageEntries.add(new PageEntry('\u0002',
				6, "page1"));
		this.pageEntries.add(new PageEntry('\u0001',
				10, "page_recAllDetail"));
		this.pageEntries.add(new PageEntry('\u0001',
				Integer.parseInt("351"), "page_songDetail"));
		this.pageEntries.add(new PageEntry('\u0001',
				Integer.parseInt("352"), "page_artistDetail"));
		this.pageEntries.add(new PageEntry('\u0001',
				Integer.parseInt("355"), "page_recAllDetail"));
		this.pageEntries.add(new PageEntry('\u0001',
				Integer.parseInt("353"), "page_albumDetail"));
		this.pageEntries.add(new PageEntry('\u0002',
				7, "page_recAll"));
		this.pageEntries.add(new PageEntry('\u0002',
				8, "page3"));
		this.pageEntries.add(new PageEntry('\u0002',
				9, "page_artistDetail"));
		this.pageEntries.add(new PageEntry('\u0006',
				6, "page11"));
		this.pageEntries.add(new PageEntry('\u0001',
				1, "page10"));
		this.pageEntries.add(new PageEntry('\b', 8,
				"page12"));
		this.pageEntries.add(new PageEntry('\t', 9,
				"page13"));
		this.pageEntries.add(new PageEntry('\u0002',
				2, "page9"));
		this.pageEntries
				.add(new PageEntry('\u0002', 66, "pageradioplay"));
		this.pageEntries
				.add(new PageEntry('c', 99, "pageplayer"));
		this.pageEntries
				.add(new PageEntry('\u0000',22,
						"page_mymusic_albumartist"));
		this.pageEntries
		.add(new PageEntry('\u014d',333,
				"page_songlistsongs"));
		this.pageEntries
				.add(new PageEntry('\u0001',
						2131427756, "page_radio_detail"));
		this.pageEntries.add(new PageEntry('\u0002', 2131427756,
				"pageradioplay"));
		this.pageEntries.add(new PageEntry('\u0002',
				2131427387, "page1"));
		this.pageEntries.add(new PageEntry('\u0002',
				2131427395, "page2"));
		this.pageEntries.add(new PageEntry('\u0002',
				2131427463, "page3"));
		this.pageEntries.add(new PageEntry('\u0002',
				2131427401, "page5"));
		this.pageEntries.add(new PageEntry('\u0002',
				2131427406, "page6"));
		this.pageEntries.add(new PageEntry('\u0002',
				2131427452, "page_recAll"));
		this.pageEntries.add(new PageEntry('\u0002',
				2131427456, "page_recAllDetail"));
		this.pageEntries.add(new PageEntry('\u0002',
				2131427477, "page_songDetail"));
		this.pageEntries.add(new PageEntry('\u0002',
				2131427411, "page_albumDetail"));
		this.pageEntries.add(new PageEntry('\u0002',
				2131427416, "page_artistDetail"));
		this.pageEntries.add(new PageEntry('\u0002',
				2131427431, "page_mylocalmusic"));
		this.pageEntries.add(new PageEntry('\u0002',
				2131427430, "page_mylocalmusic"));
		this.pageEntries.add(new PageEntry('\u0002',
				2131427480, "page_songlistsongs"));
		this.pageEntries.add(new PageEntry('\u0002',
				2131427428, "page_mylocalmusic"));
		this.pageEntries
				.add(new PageEntry('\u0002', 2131427436,
						"page_mymusic_albumartist"));
		this.pageEntries.add(new PageEntry('\u0002',
				2131427429, "page_mylocalmusic"));
		this.pageEntries.add(new PageEntry('\u0002',
				2131427405, "page6"));
		this.pageViews.put("page1", new LayoutViewController(context,
				2130903056));
		this.pageViews.put("page2", new LayoutViewController(context,
				2130903060));
		this.pageViews.put("page3", new LayoutViewController(context,
				2130903081));
		this.pageViews.put("page4", new LayoutViewController(context,
				2130903076));
		this.pageViews.put("page5", new LayoutViewController(context,
				R.layout.page5));
		this.pageViews.put("page6", new LayoutViewController(context,
				2130903063));
		this.pageViews.put("page10", new LayoutViewController(context,
				2130903057));
		this.pageViews.put("page11", new LayoutViewController(context,
				2130903058));
		this.pageViews.put("page_radio_detail", new LayoutViewController(
				context, 2130903077));
		this.pageViews.put("page12", new LayoutViewController(context,
				2130903059));
		this.pageViews.put("page9", new LayoutViewController(context,
				2130903064));
		this.pageViews.put("page_recAll", new LayoutViewController(context,
				2130903079));
		this.pageViews.put("pageradioplay", new LayoutViewController(context,
				2130903078));
		this.pageViews.put("pageplayer", new LayoutViewController(context,
				2130903073));
		this.pageViews.put("page_recAllDetail", new LayoutViewController(
				context, 2130903080));
		this.pageViews.put("page_artistDetail", new LayoutViewController(
				context, 2130903066));
		this.pageViews.put("page_songDetail", new LayoutViewController(context,
				2130903085));
		this.pageViews.put("page_mylocalmusic", new LayoutViewController(
				context, 2130903070));
		this.pageViews.put("page_albumDetail", new LayoutViewController(
				context, 2130903065));
		this.pageViews.put("page_mymusic_albumartist",
				new LayoutViewController(context, 2130903072));

		this.pageViews.put("page_menu",
				new LayoutViewController(context, 2130903082));
		this.pageViews.put("page_popup_songlist",
				new LayoutViewController(context, 2130903075));

		this.pageViews.put("page_songlistsongs",
				new LayoutViewController(context, 2130903086));

	}

	public List getPageEntries() {
		return this.pageEntries;
	}

	public Map getPageViews() {
		return this.pageViews;
	}
}
