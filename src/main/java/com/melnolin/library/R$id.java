/*
 * Holds view ID resource numbers, all with the 0x7f0b prefix. Most fields are compile-time
 * constants that compiling code copies in, so callers must be rebuilt when a value changes.
 * Thirty-four fields are blank finals that the static initializer fills in when the class loads.
 * These read as ordinary static fields and cannot label switch cases. Fields follow name order,
 * but the IDs interleave: the initializer's values fill the gaps between the low constant entries.
 */
package com.melnolin.library;

public final class R$id {
    /**
     * Declarations are sorted by name, not by ID: activity_copy_did (0x7f0b0026) comes before
     * activity_version_btn (0x0027), while activity_version_cancel_btn, declared next, jumps to
     * 0x002a.
     */
    public static final int activity_copy_did=0x7f0b0026;
    public static final int activity_version_btn=0x7f0b0027;
    public static final int activity_version_cancel_btn=0x7f0b002a;
    public static final int activity_version_progressbar=0x7f0b0028;
    public static final int activity_version_title_layout=0x7f0b0029;
    public static final int activity_version_version_txt=0x7f0b0025;
    public static final int albumPage=0x7f0b020b;
    public static final int album_image=0x7f0b017a;
    public static final int album_image_cover=0x7f0b017b;
    /**
     * Blank final that the static block sets to 2131427354, which is 0x7f0b001a. It is not a
     * constant expression, so it cannot be used as a case label.
     */
    public static final int apiCancel;
    public static final int artistPage=0x7f0b0208;
    /**
     * Set at class initialization to 2131427351, which is 0x7f0b0017, the entry right after
     * melnolin_api's 0x16.
     */
    public static final int auth;
    public static final int bottomseekbar=0x7f0b0178;
    public static final int bt_popup_cf=0x7f0b0195;
    public static final int bt_time_cacel=0x7f0b0226;
    public static final int bt_time_ok=0x7f0b0227;
    public static final int btnOperate=0x7f0b0135;
    public static final int btnOperateAddToSonglist=0x7f0b016a;
    public static final int btnOperateDelete=0x7f0b016b;
    public static final int btnOperateDownload=0x7f0b0169;
    public static final int btnOperateShare=0x7f0b0168;
    public static final int btnRadioCollect=0x7f0b01a7;
    public static final int btnRadioDelete=0x7f0b01a3;
    public static final int btnRadioDetail=0x7f0b01ac;
    public static final int btnRadioNext=0x7f0b01a8;
    public static final int btnRadioOperator=0x7f0b01a6;
    public static final int btnRadioPlay=0x7f0b01a5;
    public static final int btnSearch=0x7f0b01df;
    public static final int btn_cancel=0x7f0b009f;
    public static final int btn_logout_rec=0x7f0b009e;
    public static final int btn_selectLocalimg=0x7f0b009c;
    public static final int btn_selectPhoto=0x7f0b009d;
    public static final int cb_localmusic_edit=0x7f0b011b;
    public static final int cb_lrc_light=0x7f0b00b9;
    public static final int cb_selectAll=0x7f0b021a;
    public static final int cb_switch_net=0x7f0b00b7;
    public static final int cb_switch_song=0x7f0b00b5;
    public static final int circleProgressBar=0x7f0b01a2;
    public static final int collapse=0x7f0b018b;
    public static final int content_loading_panel_ani=0x7f0b002e;
    public static final int content_loading_panel_message=0x7f0b002f;
    public static final int costom_notibar_image=0x7f0b0030;
    public static final int costom_notibar_text=0x7f0b0032;
    public static final int costom_notibar_title=0x7f0b0031;
    public static final int editSearchKeyword=0x7f0b01dd;
    public static final int editShare=0x7f0b0212;
    public static final int edit_add_checked=0x7f0b0158;
    public static final int edit_cancel=0x7f0b0159;
    public static final int edit_check_all=0x7f0b0155;
    public static final int edit_delete_checked=0x7f0b0157;
    public static final int edit_play_checked=0x7f0b0156;
    public static final int edit_rightCharacterListView=0x7f0b015b;
    public static final int et_log_valcode=0x7f0b014c;
    public static final int et_reg_name=0x7f0b01d6;
    public static final int et_reg_password=0x7f0b01d8;
    public static final int et_reg_valcode=0x7f0b01db;
    public static final int et_rename=0x7f0b012f;
    public static final int et_setting_loginpw=0x7f0b0149;
    public static final int et_setting_loginun=0x7f0b0147;
    public static final int expand=0x7f0b0137;
    public static final int fl_folderlist=0x7f0b0072;
    public static final int fl_radio_title=0x7f0b01a9;
    public static final int fl_settingpage=0x7f0b008b;
    public static final int footContentPage=0x7f0b0105;
    public static final int footPage=0x7f0b0104;
    public static final int gl_srcrollbar=0x7f0b0100;
    public static final int goto_radioList=0x7f0b019d;
    public static final int gridViewArea=0x7f0b01e9;
    public static final int gridViewClass=0x7f0b01e4;
    public static final int gridViewStyle=0x7f0b01ee;
    public static final int gv_list=0x7f0b00c3;
    public static final int gv_welcomeviews=0x7f0b002d;
    public static final int ib_DelHistory=0x7f0b01fc;
    public static final int ib_category_area=0x7f0b01f6;
    public static final int ib_category_class=0x7f0b01f3;
    public static final int ib_category_style=0x7f0b01f9;
    public static final int ib_delete_playlist=0x7f0b012b;
    public static final int ib_edit=0x7f0b0165;
    public static final int ib_editname=0x7f0b012a;
    public static final int ib_edittop_delete=0x7f0b021d;
    public static final int ib_edittop_done=0x7f0b021f;
    public static final int ib_edittop_lplay=0x7f0b010a;
    public static final int ib_edittop_raddto=0x7f0b021e;
    public static final int ib_edittop_redit=0x7f0b010c;
    public static final int ib_edittop_rplay=0x7f0b021c;
    public static final int ib_login_cancel=0x7f0b0146;
    public static final int ib_login_login=0x7f0b014e;
    public static final int ib_login_regist=0x7f0b014f;
    public static final int ib_name_clear=0x7f0b0148;
    public static final int ib_password_clear=0x7f0b014a;
    public static final int ib_ranklist=0x7f0b00b0;
    public static final int ib_regist_cancel=0x7f0b01d4;
    public static final int ib_regist_eye=0x7f0b01d9;
    public static final int ib_regist_submit=0x7f0b01d5;
    public static final int ib_regname_clear=0x7f0b01d7;
    public static final int ib_rename_cancel=0x7f0b0130;
    public static final int ib_rename_ok=0x7f0b0131;
    public static final int ib_setting_cancel=0x7f0b00bc;
    public static final int ib_setting_tologin=0x7f0b00c0;
    public static final int ib_timeset_cancel=0x7f0b0225;
    public static final int imageView2=0x7f0b012c;
    public static final int imageViewAreaLeft2=0x7f0b01e7;
    public static final int imageViewAreaRight2=0x7f0b01ea;
    public static final int imageViewClassLeft1=0x7f0b01e2;
    public static final int imageViewClassRight1=0x7f0b01e5;
    public static final int imageViewStyleLeft3=0x7f0b01ec;
    public static final int imageViewStyleRight3=0x7f0b01ef;
    public static final int imgSearchAlbum=0x7f0b020d;
    public static final int imgSearchArtist=0x7f0b020a;
    public static final int imgSearchSong=0x7f0b0207;
    public static final int img_gridback=0x7f0b00c5;
    public static final int img_griditem=0x7f0b00c6;
    public static final int img_ranklist_change=0x7f0b013d;
    public static final int iv_about=0x7f0b00a4;
    public static final int iv_advise=0x7f0b00a1;
    public static final int iv_albdetail=0x7f0b00c8;
    public static final int iv_albdetail_des=0x7f0b00d3;
    public static final int iv_albdetail_song=0x7f0b00d0;
    public static final int iv_artistdetail=0x7f0b00d4;
    public static final int iv_artistdetail_album=0x7f0b00db;
    public static final int iv_artistdetail_des=0x7f0b00de;
    public static final int iv_artistdetail_song=0x7f0b00d8;
    public static final int iv_back=0x7f0b0120;
    public static final int iv_image=0x7f0b0121;
    public static final int iv_local=0x7f0b015e;
    public static final int iv_local_album=0x7f0b00f4;
    public static final int iv_local_artist=0x7f0b00f2;
    public static final int iv_local_bottom=0x7f0b015f;
    public static final int iv_local_download=0x7f0b00f6;
    public static final int iv_local_song=0x7f0b00f0;
    public static final int iv_log_valcode=0x7f0b014d;
    public static final int iv_net=0x7f0b0162;
    public static final int iv_net_album=0x7f0b00fc;
    public static final int iv_net_artist=0x7f0b00fa;
    public static final int iv_net_bottom=0x7f0b0163;
    public static final int iv_net_form=0x7f0b00fe;
    public static final int iv_net_song=0x7f0b00f8;
    public static final int iv_newuser=0x7f0b00a8;
    public static final int iv_play=0x7f0b0122;
    public static final int iv_play_d_albumname=0x7f0b0193;
    public static final int iv_play_d_singername=0x7f0b0190;
    public static final int iv_play_item=0x7f0b0117;
    public static final int iv_player_albumimage=0x7f0b0177;
    public static final int iv_playlist_left=0x7f0b0127;
    public static final int iv_playlist_left1=0x7f0b012e;
    public static final int iv_popup_select=0x7f0b0138;
    public static final int iv_radio_d_albumname=0x7f0b01b5;
    public static final int iv_radio_d_singername=0x7f0b01b2;
    public static final int iv_ranklist_img=0x7f0b00b3;
    public static final int iv_rec_user=0x7f0b01cf;
    public static final int iv_recalbum=0x7f0b01ce;
    public static final int iv_recartist=0x7f0b01cc;
    public static final int iv_recdetail=0x7f0b00e8;
    public static final int iv_recdetial_des=0x7f0b00ef;
    public static final int iv_recdetial_song=0x7f0b00ec;
    public static final int iv_recsong=0x7f0b01ca;
    public static final int iv_recsonglist=0x7f0b01d1;
    public static final int iv_reg_valcode=0x7f0b01dc;
    public static final int iv_song_play=0x7f0b00e0;
    public static final int iv_songdetail=0x7f0b00df;
    public static final int iv_transparent=0x7f0b0024;
    public static final int iv_userimg=0x7f0b00be;
    /**
     * Assigned 2131427356 (0x7f0b001c) in the static block, the first of three consecutive jump2*
     * entries.
     */
    public static final int jump2OauthActivity;
    /**
     * Assigned 2131427357 (0x7f0b001d), one past jump2OauthActivity.
     */
    public static final int jump2QzoneOauth;
    /**
     * Assigned 2131427358 (0x7f0b001e), which closes the jump2* run just below
     * testWeiboLoginActivity_testtqqApiBtn at 0x1f.
     */
    public static final int jump2TweiboOauth;
    /**
     * Blank final that receives 2131427329, which is 0x7f0b0001. That entry lies between the
     * constants textView1 (0x0000) and linearLayout2Boss (0x0002).
     */
    public static final int linearLayout;
    public static final int linearLayout1=0x7f0b00cd;
    /**
     * linearLayout2Boss is a compile-time constant at entry 0x0002, directly after the
     * runtime-assigned linearLayout at 0x0001.
     */
    public static final int linearLayout2Boss=0x7f0b0002;
    public static final int list_popup=0x7f0b0073;
    public static final int llGalleryPage=0x7f0b019b;
    public static final int llPlayerPage=0x7f0b01a0;
    public static final int llRadioPage=0x7f0b019e;
    public static final int ll_albdetail_des=0x7f0b00d1;
    public static final int ll_albdetail_song=0x7f0b00ce;
    public static final int ll_artistdetail_album=0x7f0b00d9;
    public static final int ll_artistdetail_des=0x7f0b00dc;
    public static final int ll_artistdetail_song=0x7f0b00d6;
    public static final int ll_category_all=0x7f0b01f0;
    public static final int ll_category_area=0x7f0b01f4;
    public static final int ll_category_class=0x7f0b01f1;
    public static final int ll_category_style=0x7f0b01f7;
    public static final int ll_editbar=0x7f0b0129;
    public static final int ll_editlayout=0x7f0b012d;
    public static final int ll_edittop_btg=0x7f0b021b;
    public static final int ll_gridview=0x7f0b01ad;
    public static final int ll_historySearch=0x7f0b01fa;
    public static final int ll_local=0x7f0b015c;
    public static final int ll_log_var=0x7f0b014b;
    public static final int ll_longin=0x7f0b0144;
    public static final int ll_lrc_light=0x7f0b00b8;
    public static final int ll_net=0x7f0b0160;
    public static final int ll_normallayout=0x7f0b0126;
    public static final int ll_page_shared=0x7f0b0090;
    public static final int ll_page_shared_weixin=0x7f0b0092;
    public static final int ll_page_songedit=0x7f0b005f;
    public static final int ll_play_center_layout=0x7f0b0172;
    public static final int ll_play_d=0x7f0b018d;
    public static final int ll_play_d_albumname=0x7f0b0191;
    public static final int ll_play_d_singername=0x7f0b018e;
    public static final int ll_play_stars=0x7f0b0173;
    public static final int ll_play_title=0x7f0b016e;
    public static final int ll_player_mode=0x7f0b017f;
    public static final int ll_player_next=0x7f0b0186;
    public static final int ll_player_play=0x7f0b0183;
    public static final int ll_player_pre=0x7f0b0181;
    public static final int ll_popup_bottoms=0x7f0b0198;
    public static final int ll_radio_d=0x7f0b01af;
    public static final int ll_radio_d_albumname=0x7f0b01b3;
    public static final int ll_radio_d_singername=0x7f0b01b0;
    public static final int ll_radioplay_center=0x7f0b019f;
    public static final int ll_rankchang=0x7f0b013c;
    public static final int ll_ranklist=0x7f0b00ae;
    public static final int ll_ranklistd5=0x7f0b00af;
    public static final int ll_ranksonginfo=0x7f0b013f;
    public static final int ll_rec_album=0x7f0b01cd;
    public static final int ll_rec_artist=0x7f0b01cb;
    public static final int ll_rec_song=0x7f0b01c9;
    public static final int ll_rec_songlist=0x7f0b01d0;
    public static final int ll_recalbum=0x7f0b01c1;
    public static final int ll_recartist=0x7f0b01be;
    public static final int ll_recdetial_des=0x7f0b00ed;
    public static final int ll_recdetial_song=0x7f0b00ea;
    public static final int ll_recgedan=0x7f0b01c4;
    public static final int ll_recommend_usreopt=0x7f0b009b;
    public static final int ll_recommends=0x7f0b01c8;
    public static final int ll_recsong=0x7f0b01bb;
    public static final int ll_reg_var=0x7f0b01da;
    public static final int ll_regist=0x7f0b01d2;
    public static final int ll_sd1=0x7f0b00e1;
    public static final int ll_searchbarcatagory=0x7f0b01e0;
    public static final int ll_setting_usersatate=0x7f0b00bd;
    public static final int ll_shared=0x7f0b020e;
    public static final int ll_shared_weixin=0x7f0b0213;
    public static final int ll_songs=0x7f0b0189;
    public static final int ll_switch_net=0x7f0b00b6;
    public static final int ll_switch_song=0x7f0b00b4;
    public static final int ll_time_close=0x7f0b00ba;
    public static final int ll_time_set=0x7f0b0223;
    public static final int lv_editsong=0x7f0b0220;
    public static final int lv_history=0x7f0b01fd;
    public static final int lv_mylocalmusic_edit=0x7f0b015a;
    public static final int lv_popup_list=0x7f0b0197;
    public static final int lv_ranklist=0x7f0b00b1;
    public static final int lv_recdetail=0x7f0b0142;
    public static final int lv_songlists=0x7f0b0188;
    public static final int lv_songs=0x7f0b018c;
    public static final int lv_songs_list=0x7f0b0222;
    public static final int lv_time_list=0x7f0b00c1;
    /**
     * main_container holds 0x7f0b0006, the constant just above the relativeLayout* entries 0x03 to
     * 0x05 that the static block fills.
     */
    public static final int main_container=0x7f0b0006;
    public static final int music_name=0x7f0b017c;
    public static final int myCheckedTextView1=0x7f0b0039;
    public static final int my_localmusic_listview=0x7f0b0151;
    public static final int mygallery=0x7f0b019c;
    public static final int mymusic_album_artist=0x7f0b0153;
    public static final int navigator_my=0x7f0b022d;
    public static final int navigator_radio=0x7f0b022c;
    public static final int navigator_rank=0x7f0b022a;
    public static final int navigator_recommend=0x7f0b0229;
    public static final int navigator_search=0x7f0b022b;
    public static final int no_serch_frame=0x7f0b0143;
    public static final int no_serch_text=0x7f0b00c4;
    /**
     * Receives 2131427381 (0x7f0b0035) at class load. It fills the entry between the constants
     * tvlist (0x34) and tv_time (0x36).
     */
    public static final int oauthFragment_webView;
    /**
     * Assigned 2131427350, which is 0x7f0b0016, the entry right after the constant scrollView1
     * (0x15).
     */
    public static final int melnolin_api;
    public static final int page10_vc1=0x7f0b003e;
    public static final int page10_vc5=0x7f0b003f;
    public static final int page10_vc9=0x7f0b003d;
    public static final int page11_vcPlay=0x7f0b0040;
    public static final int page1_recall=0x7f0b003a;
    public static final int page1_vc1=0x7f0b003c;
    public static final int page1_vc4=0x7f0b003b;
    public static final int page2_listranksong=0x7f0b0042;
    public static final int page2_scrollbar=0x7f0b0041;
    public static final int page2_vc1=0x7f0b0044;
    public static final int page2_vc4=0x7f0b0043;
    public static final int page3_SearchPage=0x7f0b0085;
    public static final int page3_gridlist=0x7f0b0089;
    public static final int page3_search_history=0x7f0b0086;
    public static final int page3_searchbar=0x7f0b0084;
    public static final int page3_songlist=0x7f0b0088;
    public static final int page3_vc1=0x7f0b008a;
    public static final int page3_vc4=0x7f0b0087;
    public static final int page3_vc6=0x7f0b0083;
    public static final int page42_Vc1=0x7f0b0046;
    public static final int page4_RadioList=0x7f0b0075;
    public static final int page4_Vc42=0x7f0b0045;
    public static final int page4_vc1=0x7f0b0074;
    public static final int page5_vc1=0x7f0b004b;
    public static final int page5_vc3=0x7f0b0048;
    public static final int page5_vc4=0x7f0b0049;
    public static final int page5_vc6=0x7f0b0047;
    public static final int page5_vcsonglist=0x7f0b004a;
    public static final int page6_vc1=0x7f0b004f;
    public static final int page6_vc3=0x7f0b004d;
    public static final int page6_vc4=0x7f0b004e;
    public static final int page6_vc6=0x7f0b004c;
    public static final int page9_vcintro=0x7f0b0050;
    public static final int pageAd_adt_des=0x7f0b005a;
    public static final int pageAd_adt_glist=0x7f0b0059;
    public static final int pageAd_adt_top=0x7f0b0056;
    public static final int pageAd_adt_vlist=0x7f0b0057;
    public static final int pageAd_v4=0x7f0b0058;
    public static final int pageAd_vc1=0x7f0b005b;
    public static final int pageAld_adt_des=0x7f0b0054;
    public static final int pageAld_adt_top=0x7f0b0051;
    public static final int pageAld_adt_vlist=0x7f0b0052;
    public static final int pageAld_v4=0x7f0b0053;
    public static final int pageAld_vc1=0x7f0b0055;
    public static final int pageSd_songdetail=0x7f0b0094;
    public static final int pageSd_v4=0x7f0b0095;
    public static final int pageSd_vc1=0x7f0b0096;
    public static final int page_freebar=0x7f0b0062;
    public static final int page_player_volume=0x7f0b0071;
    public static final int page_radiodetail_vc1=0x7f0b0077;
    public static final int page_radiodetail_vcradioDetail=0x7f0b0076;
    public static final int page_recAll_list=0x7f0b007b;
    public static final int page_recAll_vc1=0x7f0b007d;
    public static final int page_recAll_vc4=0x7f0b007c;
    public static final int page_recAll_vcbar=0x7f0b007a;
    public static final int page_recAlldetail_des=0x7f0b0081;
    public static final int page_recAlldetail_list=0x7f0b007f;
    public static final int page_recAlldetail_top=0x7f0b007e;
    public static final int page_recAlldetail_vc1=0x7f0b0082;
    public static final int page_recAlldetail_vc4=0x7f0b0080;
    public static final int page_shared=0x7f0b0091;
    public static final int page_shared_weixin=0x7f0b0093;
    public static final int page_songedit=0x7f0b0060;
    public static final int page_songlistsongs_vc1=0x7f0b0097;
    public static final int page_songlistsongs_vc4=0x7f0b0098;
    public static final int page_songlistsongs_vcsongs=0x7f0b0099;
    public static final int pagedetail_vc3=0x7f0b005d;
    public static final int pagedetail_vc5=0x7f0b005e;
    public static final int pagedetail_vc62=0x7f0b005c;
    public static final int pagemymusic_albumartist_top=0x7f0b006b;
    public static final int pagemymusic_albumartist_vc1=0x7f0b006d;
    public static final int pagemymusic_albumartist_vc4=0x7f0b006c;
    public static final int pagemymusic_download=0x7f0b0068;
    public static final int pagemymusic_playlist_vcplaylistnet=0x7f0b0067;
    public static final int pagemymusic_vc1=0x7f0b0069;
    public static final int pagemymusic_vc4=0x7f0b0065;
    public static final int pagemymusic_vcalbumartist=0x7f0b0066;
    public static final int pagemymusic_vclocalmusictop=0x7f0b0063;
    public static final int pagemymusic_vcmylocalmusic=0x7f0b0064;
    public static final int pagemymusic_vcmylocalmusicedit=0x7f0b006a;
    public static final int pageplayer_vc4=0x7f0b006f;
    public static final int pageplayer_vcplayer=0x7f0b006e;
    public static final int pageradioplay_radio=0x7f0b0078;
    public static final int pageradioplay_vc1=0x7f0b0079;
    public static final int pagesetting_all=0x7f0b008c;
    public static final int pagesetting_login=0x7f0b008d;
    public static final int pagesetting_regist=0x7f0b008e;
    public static final int pagesetting_timeset=0x7f0b008f;
    public static final int playPage=0x7f0b0179;
    public static final int player_album_layout=0x7f0b0176;
    public static final int player_lyrics_view=0x7f0b016c;
    public static final int player_main_layout=0x7f0b0171;
    public static final int player_mode=0x7f0b0180;
    public static final int player_next_btn=0x7f0b0187;
    public static final int player_play_btn=0x7f0b0185;
    public static final int player_play_loading=0x7f0b0184;
    public static final int player_pre_btn=0x7f0b0182;
    public static final int player_rating_bar=0x7f0b0174;
    public static final int player_song_score=0x7f0b0175;
    public static final int playlist_net=0x7f0b0166;
    public static final int progressBar=0x7f0b0106;
    public static final int radioBtnQaulity=0x7f0b00ab;
    public static final int radioBtnTimer=0x7f0b0037;
    public static final int radio_album=0x7f0b01a1;
    public static final int radio_img=0x7f0b01b9;
    public static final int radio_name=0x7f0b01ba;
    public static final int radio_play_loading=0x7f0b01a4;
    public static final int radio_radiogridView=0x7f0b01ae;
    public static final int radiogridView=0x7f0b01b8;
    public static final int rank_gallery_img=0x7f0b0102;
    public static final int rank_gallery_name=0x7f0b0101;
    /**
     * Gets 2131427331 (0x7f0b0003) from the static block, the first of three consecutive
     * relativeLayout* entries.
     */
    public static final int relativeLayout1;
    /**
     * Gets 2131427332 (0x7f0b0004), one past relativeLayout1.
     */
    public static final int relativeLayout2;
    /**
     * Gets 2131427333 (0x7f0b0005), the last entry before main_container's constant 0x0006.
     */
    public static final int relativeLayout3;
    public static final int rightCharacterListView=0x7f0b0152;
    public static final int rightCharacterListView_album=0x7f0b0154;
    public static final int rl_edittop_defult=0x7f0b0109;
    public static final int rl_edittop_edit=0x7f0b0219;
    public static final int rl_page_freebar=0x7f0b0061;
    public static final int rl_page_player_volume=0x7f0b0070;
    public static final int rl_page_useropt=0x7f0b009a;
    public static final int rl_recommend_back=0x7f0b01c7;
    public static final int rl_timeset=0x7f0b0224;
    public static final int rl_vc_songedit=0x7f0b0218;
    /**
     * scrollView1 holds 0x7f0b0015. That entry sits inside the range the static initializer fills:
     * the runtime fields at 0x14 and 0x16 lie on either side of it.
     */
    public static final int scrollView1=0x7f0b0015;
    public static final int scrollViewArea=0x7f0b01e8;
    public static final int scrollViewClass=0x7f0b01e3;
    public static final int scrollViewStyle=0x7f0b01ed;
    public static final int scrollbar_item_img1=0x7f0b01bd;
    public static final int scrollbar_item_img2=0x7f0b01c0;
    public static final int scrollbar_item_img3=0x7f0b01c3;
    public static final int scrollbar_item_img4=0x7f0b01c6;
    public static final int scrollbar_item_text1=0x7f0b01bc;
    public static final int scrollbar_item_text2=0x7f0b01bf;
    public static final int scrollbar_item_text3=0x7f0b01c2;
    public static final int scrollbar_item_text4=0x7f0b01c5;
    public static final int setting_about_about_layout=0x7f0b00a3;
    public static final int setting_about_about_txt=0x7f0b00a5;
    public static final int setting_about_feedback_layout=0x7f0b00a0;
    public static final int setting_about_guide_layout=0x7f0b00a7;
    public static final int setting_feedback_btn=0x7f0b00a2;
    public static final int setting_guide_btn=0x7f0b00a9;
    public static final int setting_layout=0x7f0b00aa;
    public static final int setting_title_layout=0x7f0b00bb;
    public static final int setting_version_btn=0x7f0b00a6;
    public static final int share_geshou=0x7f0b0215;
    public static final int share_songname=0x7f0b0214;
    public static final int shared_cacel=0x7f0b020f;
    public static final int shared_circleoffriends=0x7f0b0217;
    public static final int shared_friends=0x7f0b0216;
    public static final int shared_name=0x7f0b0211;
    public static final int shared_ok=0x7f0b0210;
    /**
     * Assigned 2131427353, which is 0x7f0b0019, between sso (0x18) and apiCancel (0x1a).
     */
    public static final int show;
    /**
     * Receives 2131427384 (0x7f0b0038) at class initialization, between the constants
     * radioBtnTimer (0x37) and myCheckedTextView1 (0x39).
     */
    public static final int simple_fragment;
    public static final int singer_name=0x7f0b017d;
    public static final int songPage=0x7f0b0205;
    public static final int song_time=0x7f0b017e;
    public static final int songlist_name=0x7f0b0136;
    public static final int songname=0x7f0b002c;
    /**
     * Set to 2131427352, which is 0x7f0b0018. Like every blank final here, it can only be read
     * after the static block has run.
     */
    public static final int sso;
    /**
     * Assigned 2131427337 (0x7f0b0009), the third value in the testMelnolinAPIActivity_* run.
     */
    public static final int testMelnolinAPIActivity_TweiboLogin;
    /**
     * Assigned 2131427338 (0x7f0b000a).
     */
    public static final int testMelnolinAPIActivity_getVerifyCodeImg;
    /**
     * Assigned 2131427341 (0x7f0b000d).
     */
    public static final int testMelnolinAPIActivity_ologin;
    /**
     * Assigned 2131427342 (0x7f0b000e), the last of the eight testMelnolinAPIActivity_* entries.
     */
    public static final int testMelnolinAPIActivity_oregist;
    /**
     * Assigned 2131427336 (0x7f0b0008). Declaration order is alphabetical, so it does not match
     * the numbering, which starts at sinaLogin.
     */
    public static final int testMelnolinAPIActivity_qzoneLogin;
    /**
     * Assigned 2131427335 (0x7f0b0007), the lowest value in the testMelnolinAPIActivity_* run and
     * the first entry after main_container.
     */
    public static final int testMelnolinAPIActivity_sinaLogin;
    /**
     * Assigned 2131427339 (0x7f0b000b).
     */
    public static final int testMelnolinAPIActivity_vercodeEdit;
    /**
     * Assigned 2131427340 (0x7f0b000c).
     */
    public static final int testMelnolinAPIActivity_verifyImg;
    /**
     * Assigned 2131427348 (0x7f0b0014), the top of the testQzoneApiActivity_* trio and one below
     * scrollView1.
     */
    public static final int testQzoneApiActivity_getFriendsTimeline;
    /**
     * Assigned 2131427346 (0x7f0b0012), the lowest of its trio, even though it is declared second.
     */
    public static final int testQzoneApiActivity_sendNewWeibo;
    /**
     * Assigned 2131427347 (0x7f0b0013).
     */
    public static final int testQzoneApiActivity_sendNewWeiboWithPic;
    /**
     * Assigned 2131427343 (0x7f0b000f), which continues directly after
     * testMelnolinAPIActivity_oregist at 0x0e.
     */
    public static final int testTweiboActivity_getCurrentUserInfo;
    /**
     * Assigned 2131427344 (0x7f0b0010).
     */
    public static final int testTweiboActivity_sendNewWeibo;
    /**
     * Assigned 2131427345 (0x7f0b0011).
     */
    public static final int testTweiboActivity_sendNewWeiboWithPic;
    /**
     * Assigned 2131427363 (0x7f0b0023), the highest of the low runtime-assigned run and one below
     * the constant iv_transparent (0x24).
     */
    public static final int testWeiboApiActivity_getFriendsTimeline;
    /**
     * Assigned 2131427361 (0x7f0b0021).
     */
    public static final int testWeiboApiActivity_sendNewWeibo;
    /**
     * Assigned 2131427362 (0x7f0b0022).
     */
    public static final int testWeiboApiActivity_sendNewWeiboWithPic;
    /**
     * Assigned 2131427355 (0x7f0b001b), right after apiCancel's 0x1a.
     */
    public static final int testWeiboLoginActivity_testApiBtn;
    /**
     * Assigned 2131427360 (0x7f0b0020).
     */
    public static final int testWeiboLoginActivity_testQzoneAPI;
    /**
     * Assigned 2131427359 (0x7f0b001f).
     */
    public static final int testWeiboLoginActivity_testtqqApiBtn;
    /**
     * textView1 holds 0x7f0b0000, the lowest ID in this class.
     */
    public static final int textView1=0x7f0b0000;
    public static final int time_set=0x7f0b0228;
    public static final int title=0x7f0b0033;
    public static final int tvArea=0x7f0b01e6;
    public static final int tvCategoryName=0x7f0b0103;
    public static final int tvClass=0x7f0b01e1;
    public static final int tvFoot=0x7f0b0108;
    public static final int tvFootTitile=0x7f0b0107;
    public static final int tvPlayQuality=0x7f0b00ac;
    public static final int tvQaulity=0x7f0b00ad;
    public static final int tvSearchAlbum=0x7f0b020c;
    public static final int tvSearchArtist=0x7f0b0209;
    public static final int tvSearchSong=0x7f0b0206;
    public static final int tvStyle=0x7f0b01eb;
    public static final int tv_HistorySearch=0x7f0b01fb;
    public static final int tv_Hot1=0x7f0b01ff;
    public static final int tv_Hot2=0x7f0b0200;
    public static final int tv_Hot3=0x7f0b0201;
    public static final int tv_Hot4=0x7f0b0202;
    public static final int tv_Hot5=0x7f0b0203;
    public static final int tv_Hot6=0x7f0b0204;
    public static final int tv_HotWordSearch=0x7f0b01fe;
    public static final int tv_albdetail_artist=0x7f0b00ca;
    public static final int tv_albdetail_date=0x7f0b00cb;
    public static final int tv_albdetail_des=0x7f0b00d2;
    public static final int tv_albdetail_name=0x7f0b00c9;
    public static final int tv_albdetail_song=0x7f0b00cf;
    public static final int tv_albdetail_type=0x7f0b00cc;
    public static final int tv_amount=0x7f0b0124;
    public static final int tv_artistdetail_album=0x7f0b00da;
    public static final int tv_artistdetail_des=0x7f0b00dd;
    public static final int tv_artistdetail_name=0x7f0b00d5;
    public static final int tv_artistdetail_song=0x7f0b00d7;
    public static final int tv_category_area=0x7f0b01f5;
    public static final int tv_category_class=0x7f0b01f2;
    public static final int tv_category_style=0x7f0b01f8;
    public static final int tv_description=0x7f0b0125;
    public static final int tv_description_content=0x7f0b00c2;
    public static final int tv_edit=0x7f0b010d;
    public static final int tv_folder_songname=0x7f0b018a;
    public static final int tv_griditem=0x7f0b00c7;
    public static final int tv_history_Content=0x7f0b011e;
    public static final int tv_history_time=0x7f0b011f;
    public static final int tv_local=0x7f0b015d;
    public static final int tv_local_album=0x7f0b00f5;
    public static final int tv_local_artist=0x7f0b00f3;
    public static final int tv_local_download=0x7f0b00f7;
    public static final int tv_local_song=0x7f0b00f1;
    public static final int tv_localmusic_name_edit=0x7f0b011c;
    public static final int tv_localmusic_singer_edit=0x7f0b011d;
    public static final int tv_name=0x7f0b0123;
    public static final int tv_net=0x7f0b0161;
    public static final int tv_net_album=0x7f0b00fd;
    public static final int tv_net_artist=0x7f0b00fb;
    public static final int tv_net_form=0x7f0b00ff;
    public static final int tv_net_song=0x7f0b00f9;
    public static final int tv_nosonglist=0x7f0b0196;
    public static final int tv_num=0x7f0b0132;
    public static final int tv_play=0x7f0b010b;
    public static final int tv_play_d_albumname=0x7f0b0192;
    public static final int tv_play_d_des=0x7f0b0194;
    public static final int tv_play_d_singername=0x7f0b018f;
    public static final int tv_play_singername=0x7f0b0170;
    public static final int tv_play_songname=0x7f0b016f;
    public static final int tv_playlist_name=0x7f0b0128;
    public static final int tv_playlist_new=0x7f0b0164;
    public static final int tv_popup_canel=0x7f0b019a;
    public static final int tv_popup_folderName=0x7f0b0139;
    public static final int tv_popup_folderSongCount=0x7f0b013a;
    public static final int tv_popup_submit=0x7f0b0199;
    public static final int tv_radio_d_albumdes=0x7f0b01b7;
    public static final int tv_radio_d_albumname=0x7f0b01b4;
    public static final int tv_radio_d_singerdes=0x7f0b01b6;
    public static final int tv_radio_d_singername=0x7f0b01b1;
    public static final int tv_radio_singername=0x7f0b01ab;
    public static final int tv_radio_songname=0x7f0b01aa;
    public static final int tv_ranklist_change=0x7f0b013e;
    public static final int tv_ranklist_name=0x7f0b00b2;
    public static final int tv_ranklist_posion=0x7f0b013b;
    public static final int tv_ranklist_singername=0x7f0b0141;
    public static final int tv_ranklsit_songname=0x7f0b0140;
    public static final int tv_recdetial_des=0x7f0b00ee;
    public static final int tv_recdetial_name=0x7f0b00e9;
    public static final int tv_recdetial_song=0x7f0b00eb;
    public static final int tv_sd_ages=0x7f0b00e6;
    public static final int tv_sd_albumname=0x7f0b00e3;
    public static final int tv_sd_artistname=0x7f0b00e4;
    public static final int tv_sd_content=0x7f0b00e7;
    public static final int tv_sd_songname=0x7f0b00e2;
    public static final int tv_sd_style=0x7f0b00e5;
    public static final int tv_setting_username=0x7f0b00bf;
    public static final int tv_singer_name=0x7f0b0134;
    public static final int tv_song_name=0x7f0b0133;
    public static final int tv_songs_name=0x7f0b0221;
    public static final int tv_time=0x7f0b0036;
    public static final int tv_wel00_00=0x7f0b022e;
    public static final int tvlist=0x7f0b0034;
    public static final int vc5_ll=0x7f0b0167;
    public static final int vc_downlaod_downloaded_delete_ibtn=0x7f0b011a;
    public static final int vc_downlaod_downloaded_layout=0x7f0b0115;
    public static final int vc_downlaod_downloaded_name_txt=0x7f0b0118;
    public static final int vc_downlaod_downloaded_ordinal_txt=0x7f0b0116;
    public static final int vc_downlaod_downloaded_singer_txt=0x7f0b0119;
    public static final int vc_downlaod_downloading_cancel_ibtn=0x7f0b0114;
    public static final int vc_downlaod_downloading_layout=0x7f0b010e;
    public static final int vc_downlaod_downloading_name_txt=0x7f0b0111;
    public static final int vc_downlaod_downloading_percent_txt=0x7f0b0110;
    public static final int vc_downlaod_downloading_progressbar=0x7f0b0113;
    public static final int vc_downlaod_downloading_proportion_txt=0x7f0b0112;
    public static final int vc_downlaod_downloading_state_txt=0x7f0b010f;
    public static final int vc_download_lv=0x7f0b0150;
    public static final int vc_login_title_layout=0x7f0b0145;
    public static final int vc_regist_title_layout=0x7f0b01d3;
    public static final int volumeBar=0x7f0b016d;
    public static final int welcome=0x7f0b002b;
    public static final int yysb=0x7f0b01de;
    /**
     * Empty public constructor; every other member is static, so creating an instance sets up
     * nothing.
     */
    public R$id() {}
    // Not compile-time constants; set at class initialization.
    static {
        // 0x7f0b0000 is 2131427328 in decimal, so 2131427352 is that plus 24, which is 0x7f0b0018;
        // every line below converts the same way. The assignments do not follow declaration order,
        // which Java allows as long as each blank final is assigned exactly once.
        sso = 2131427352;
        melnolin_api = 2131427350;
        auth = 2131427351;
        apiCancel = 2131427354;
        // This line through testTweiboActivity_sendNewWeiboWithPic stores 2131427335 to
        // 2131427345, eleven consecutive entries from 0x07 to 0x11.
        testMelnolinAPIActivity_sinaLogin = 2131427335;
        testMelnolinAPIActivity_qzoneLogin = 2131427336;
        testMelnolinAPIActivity_TweiboLogin = 2131427337;
        testMelnolinAPIActivity_getVerifyCodeImg = 2131427338;
        testMelnolinAPIActivity_vercodeEdit = 2131427339;
        testMelnolinAPIActivity_verifyImg = 2131427340;
        testMelnolinAPIActivity_ologin = 2131427341;
        testMelnolinAPIActivity_oregist = 2131427342;
        testTweiboActivity_getCurrentUserInfo = 2131427343;
        testTweiboActivity_sendNewWeibo = 2131427344;
        testTweiboActivity_sendNewWeiboWithPic = 2131427345;
        // These three testWeiboLoginActivity_* values do not ascend: 0x1f, then 0x20, then 0x1b.
        // Any order works, because each line stores only into its own field.
        testWeiboLoginActivity_testtqqApiBtn = 2131427359;
        testWeiboLoginActivity_testQzoneAPI = 2131427360;
        testWeiboLoginActivity_testApiBtn = 2131427355;
        // The jump2* fields take 0x1c, 0x1d and 0x1e, filling the entries between testApiBtn
        // (0x1b) and testtqqApiBtn (0x1f).
        jump2OauthActivity = 2131427356;
        jump2QzoneOauth = 2131427357;
        jump2TweiboOauth = 2131427358;
        // The testQzoneApiActivity_* trio takes 0x12 to 0x14, directly after the run that ended at
        // 0x11.
        testQzoneApiActivity_sendNewWeibo = 2131427346;
        testQzoneApiActivity_sendNewWeiboWithPic = 2131427347;
        testQzoneApiActivity_getFriendsTimeline = 2131427348;
        // The testWeiboApiActivity_* trio takes 0x21 to 0x23, just under the constant
        // iv_transparent at 0x24.
        testWeiboApiActivity_sendNewWeibo = 2131427361;
        testWeiboApiActivity_sendNewWeiboWithPic = 2131427362;
        testWeiboApiActivity_getFriendsTimeline = 2131427363;
        // 2131427353 is 0x7f0b0019, between sso and apiCancel.
        show = 2131427353;
        // linearLayout gets 0x0001, and the three relativeLayout* lines below fill 0x03 to 0x05,
        // so the entries below main_container (0x06) are all in use.
        linearLayout = 2131427329;
        // 2131427381 minus 2131427328 is 53, which is 0x35.
        oauthFragment_webView = 2131427381;
        relativeLayout1 = 2131427331;
        relativeLayout2 = 2131427332;
        relativeLayout3 = 2131427333;
        // 2131427384 is 0x7f0b0038. None of the 34 values assigned here equals any constant ID
        // declared in this class; they occupy only the gaps at 0x01, 0x03 to 0x05, 0x07 to 0x14,
        // 0x16 to 0x23, 0x35 and 0x38.
        simple_fragment = 2131427384;
    }
}
