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
		viewsById.put(R.id.page_player_volume, vcvolumeBar);
		viewsById.put(R.id.page_shared, vcShare);
		viewsById.put(R.id.page_shared_weixin, vcShareweixin);
		viewsById.put(R.id.page_songedit, vcSongEdit);
		viewsById.put(R.id.pagesetting_all, vcSetting);
		viewsById.put(R.id.pagesetting_login, vcLogin);
		viewsById.put(R.id.pagesetting_regist, vcRegist);
		viewsById.put(R.id.pagesetting_timeset, vcTimeSet);
		viewsById.put(R.id.list_popup, vcPopUpList);
		viewsById.put(R.id.page1_vc1, titleBar);
		viewsById.put(R.id.page1_recall, vcRecommends);
		viewsById.put(R.id.page1_vc4, playBar);
		viewsById.put(R.id.page_recAll_vc1, titleBar);
		viewsById.put(R.id.page_recAll_vcbar, recBar);
		viewsById.put(R.id.page_recAll_list, vclist);
		viewsById.put(R.id.page_recAll_vc4, playBar);
		viewsById.put(R.id.page_recAlldetail_vc1, titleBar);
		viewsById.put(R.id.page_recAlldetail_top, recDetailTop);
		viewsById.put(R.id.page_recAlldetail_list, vclistsong);
		viewsById.put(R.id.page_recAlldetail_des, vcDescription);
		viewsById.put(R.id.page_recAlldetail_vc4, playBar);
		viewsById.put(R.id.pageAld_vc1, titleBar);
		viewsById.put(R.id.pageAld_adt_top, vcAlbumDetailTop);
		viewsById.put(R.id.pageAld_adt_vlist, vclistsong);
		viewsById.put(R.id.pageAld_adt_des, vcDescription);
		viewsById.put(R.id.pageAld_v4, playBar);
		viewsById.put(R.id.pageAd_vc1, titleBar);
		viewsById.put(R.id.pageAd_adt_top, vcArtistDetailTop);
		viewsById.put(R.id.pageAd_adt_vlist, vclistsong);
		viewsById.put(R.id.pageAd_adt_glist, vcTuijianList);
		viewsById.put(R.id.pageAd_adt_des, vcDescription);
		viewsById.put(R.id.pageAd_v4, playBar);
		viewsById.put(R.id.page2_vc1, titleBar);
		viewsById.put(R.id.page2_scrollbar, scrollBar);
		viewsById.put(R.id.page2_listranksong, vclistranksong);
		viewsById.put(R.id.page2_vc4, playBar);
		viewsById.put(R.id.page3_vc1, titleBar);
		viewsById.put(R.id.page3_vc6, searchTop);
		viewsById.put(R.id.page3_searchbar, searchBar);
		viewsById.put(R.id.page3_songlist, vclistsong);
		viewsById.put(R.id.page3_gridlist, vcTuijianList);
		viewsById.put(R.id.page3_SearchPage, vcSearchPage);
		viewsById.put(R.id.page3_search_history, vcSearchHistory);
		viewsById.put(R.id.page3_vc4, playBar);
		viewsById.put(R.id.pageSd_vc1, titleBar);
		viewsById.put(R.id.pageSd_songdetail, vcSongDetail);
		viewsById.put(R.id.pageSd_v4, playBar);
		viewsById.put(R.id.page4_vc1, titleBar);
		viewsById.put(R.id.page5_vc1, titleBar);
		viewsById.put(R.id.page6_vc1, titleBar);
		viewsById.put(R.id.page10_vc1, titleBar);
		viewsById.put(R.id.pageradioplay_vc1, titleBar);
		viewsById.put(R.id.page_radiodetail_vc1, titleBar);
		viewsById.put(R.id.pagemymusic_vc1, titleBar);
		viewsById.put(R.id.pagemymusic_albumartist_vc1, titleBar);
		viewsById.put(R.id.pagemymusic_playlist_vcplaylistnet, vcPlaylistsNet);
		viewsById.put(R.id.pagemymusic_download, vcDownload);
		viewsById.put(R.id.page5_vc4, playBar);
		viewsById.put(R.id.page6_vc4, playBar);
		viewsById.put(R.id.page_freebar, freeBar);
		viewsById.put(R.id.page5_vc6, searchTop);
		viewsById.put(R.id.page6_vc6, searchTop);
		viewsById.put(R.id.pageplayer_vc4, playBar);
		viewsById.put(R.id.page4_RadioList, vcRadioList);
		viewsById.put(R.id.pageradioplay_radio, vcRadio);
		viewsById.put(R.id.page_radiodetail_vcradioDetail, vcRadioDetail);
		viewsById.put(R.id.pageplayer_vcplayer, vcPlayer);
		viewsById.put(R.id.pagemymusic_vclocalmusictop, vclocalMusicTop);
		viewsById.put(R.id.pagemymusic_albumartist_top, vclocalMusicTop);
		viewsById.put(R.id.pagemymusic_vcmylocalmusic, vcLocalMusic);
		viewsById.put(R.id.pagemymusic_vc4, playBar);
		viewsById.put(R.id.pagemymusic_albumartist_vc4, playBar);
		viewsById.put(R.id.pagemymusic_vcalbumartist, vcMymusicAlbumorArtist);
		viewsById.put(R.id.page_songlistsongs_vc1, titleBar);
		viewsById.put(R.id.page_songlistsongs_vcsongs, vcSonglistSongs);
		viewsById.put(R.id.page_songlistsongs_vc4, playBar);
		this.pageEntries.add(new PageEntry('\u0000', 0, "page1"));
		this.pageEntries
				.add(new PageEntry('\u0001', R.id.navigator_recommend, "page1"));
		this.pageEntries
				.add(new PageEntry('\u0001', R.id.navigator_rank, "page2"));
		this.pageEntries
				.add(new PageEntry('\u0001', R.id.navigator_search, "page3"));
		this.pageEntries
				.add(new PageEntry('\u0001', R.id.navigator_radio, "page4"));
		this.pageEntries.add(new PageEntry('\u0001',
				R.id.navigator_my, "page_mylocalmusic"));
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
						R.id.btnRadioDetail, "page_radio_detail"));
		this.pageEntries.add(new PageEntry('\u0002', R.id.btnRadioDetail,
				"pageradioplay"));
		this.pageEntries.add(new PageEntry('\u0002',
				R.id.page1_vc4, "page1"));
		this.pageEntries.add(new PageEntry('\u0002',
				R.id.page2_vc4, "page2"));
		this.pageEntries.add(new PageEntry('\u0002',
				R.id.page3_vc4, "page3"));
		this.pageEntries.add(new PageEntry('\u0002',
				R.id.page5_vc4, "page5"));
		this.pageEntries.add(new PageEntry('\u0002',
				R.id.page6_vc4, "page6"));
		this.pageEntries.add(new PageEntry('\u0002',
				R.id.page_recAll_vc4, "page_recAll"));
		this.pageEntries.add(new PageEntry('\u0002',
				R.id.page_recAlldetail_vc4, "page_recAllDetail"));
		this.pageEntries.add(new PageEntry('\u0002',
				R.id.pageSd_v4, "page_songDetail"));
		this.pageEntries.add(new PageEntry('\u0002',
				R.id.pageAld_v4, "page_albumDetail"));
		this.pageEntries.add(new PageEntry('\u0002',
				R.id.pageAd_v4, "page_artistDetail"));
		this.pageEntries.add(new PageEntry('\u0002',
				R.id.pagemymusic_playlist_vcplaylistnet, "page_mylocalmusic"));
		this.pageEntries.add(new PageEntry('\u0002',
				R.id.pagemymusic_vcalbumartist, "page_mylocalmusic"));
		this.pageEntries.add(new PageEntry('\u0002',
				R.id.page_songlistsongs_vc4, "page_songlistsongs"));
		this.pageEntries.add(new PageEntry('\u0002',
				R.id.pagemymusic_vcmylocalmusic, "page_mylocalmusic"));
		this.pageEntries
				.add(new PageEntry('\u0002', R.id.pagemymusic_albumartist_vc4,
						"page_mymusic_albumartist"));
		this.pageEntries.add(new PageEntry('\u0002',
				R.id.pagemymusic_vc4, "page_mylocalmusic"));
		this.pageEntries.add(new PageEntry('\u0002',
				R.id.page6_vc3, "page6"));
		this.pageViews.put("page1", new LayoutViewController(context,
				R.layout.page1));
		this.pageViews.put("page2", new LayoutViewController(context,
				R.layout.page2));
		this.pageViews.put("page3", new LayoutViewController(context,
				R.layout.page_search));
		this.pageViews.put("page4", new LayoutViewController(context,
				R.layout.page_radio));
		this.pageViews.put("page5", new LayoutViewController(context,
				R.layout.page5));
		this.pageViews.put("page6", new LayoutViewController(context,
				R.layout.page6));
		this.pageViews.put("page10", new LayoutViewController(context,
				R.layout.page10));
		this.pageViews.put("page11", new LayoutViewController(context,
				R.layout.page11));
		this.pageViews.put("page_radio_detail", new LayoutViewController(
				context, R.layout.page_radio_detail));
		this.pageViews.put("page12", new LayoutViewController(context,
				R.layout.page12));
		this.pageViews.put("page9", new LayoutViewController(context,
				R.layout.page9));
		this.pageViews.put("page_recAll", new LayoutViewController(context,
				R.layout.page_recall));
		this.pageViews.put("pageradioplay", new LayoutViewController(context,
				R.layout.page_radioplay));
		this.pageViews.put("pageplayer", new LayoutViewController(context,
				R.layout.page_player));
		this.pageViews.put("page_recAllDetail", new LayoutViewController(
				context, R.layout.page_recalldetail));
		this.pageViews.put("page_artistDetail", new LayoutViewController(
				context, R.layout.page_artistdetail));
		this.pageViews.put("page_songDetail", new LayoutViewController(context,
				R.layout.page_songdetail));
		this.pageViews.put("page_mylocalmusic", new LayoutViewController(
				context, R.layout.page_mylocalmusic));
		this.pageViews.put("page_albumDetail", new LayoutViewController(
				context, R.layout.page_albumdetail));
		this.pageViews.put("page_mymusic_albumartist",
				new LayoutViewController(context, R.layout.page_mymusic_albumartist));

		this.pageViews.put("page_menu",
				new LayoutViewController(context, R.layout.page_setting));
		this.pageViews.put("page_popup_songlist",
				new LayoutViewController(context, R.layout.page_popup_songlist));

		this.pageViews.put("page_songlistsongs",
				new LayoutViewController(context, R.layout.page_songlistsongs));

	}

	public List getPageEntries() {
		return this.pageEntries;
	}

	public Map getPageViews() {
		return this.pageViews;
	}
}
