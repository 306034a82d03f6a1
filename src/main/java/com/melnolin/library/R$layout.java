/*
 * Holds layout resource IDs with the 0x7f03 prefix. Most fields are compile-time constants that
 * calling code copies in when it compiles. Eight fields are blank finals that the static
 * initializer fills in when the class loads; callers read these at run time, and they cannot be
 * switch case labels. The runtime values occupy the entries the constants leave free near the
 * bottom of the range.
 */
package com.melnolin.library;

public final class R$layout {
    /**
     * Blank final that the static block sets to 2130903040, which is 0x7f030000, the lowest layout
     * entry.
     */
    public static final int activity_main;
    /**
     * Compile-time constant at 0x7f030001, between the runtime-assigned activity_main (0x00) and
     * activity_test_omusicapi (0x02).
     */
    public static final int activity_melnolin=0x7f030001;
    /**
     * Receives 2130903042 (0x7f030002) when the class is initialized.
     */
    public static final int activity_test_omusicapi;
    /**
     * Receives 2130903043 (0x7f030003).
     */
    public static final int activity_test_tweiboapi;
    /**
     * Receives 2130903044 (0x7f030004).
     */
    public static final int activity_testqzoneapi;
    /**
     * Receives 2130903045 (0x7f030005).
     */
    public static final int activity_testweibo;
    /**
     * Receives 2130903046 (0x7f030006). That is one below the constant activity_version (0x07), so
     * entries 0x02 to 0x06 all come from the static block.
     */
    public static final int activity_testweiboapi;
    public static final int activity_version=0x7f030007;
    public static final int activity_welcome=0x7f030008;
    public static final int content_loading_panel=0x7f030009;
    public static final int costom_notificationbar=0x7f03000a;
    public static final int device_select=0x7f03000b;
    /**
     * Set at class load to 2130903052, which is 0x7f03000c, between the constants device_select
     * (0x0b) and item_timingclosure (0x0d).
     */
    public static final int fragment_oauth_webview;
    public static final int item_timingclosure=0x7f03000d;
    /**
     * Set at class load to 2130903054, which is 0x7f03000e, between item_timingclosure (0x0d) and
     * my_simple_list_item (0x0f).
     */
    public static final int layout_framelayout;
    public static final int my_simple_list_item=0x7f03000f;
    public static final int page1=0x7f030010;
    public static final int page10=0x7f030011;
    public static final int page11=0x7f030012;
    public static final int page12=0x7f030013;
    public static final int page2=0x7f030014;
    public static final int page42=0x7f030015;
    public static final int page5=0x7f030016;
    public static final int page6=0x7f030017;
    public static final int page9=0x7f030018;
    public static final int page_albumdetail=0x7f030019;
    public static final int page_artistdetail=0x7f03001a;
    public static final int page_detail=0x7f03001b;
    public static final int page_editsong=0x7f03001c;
    public static final int page_freebar=0x7f03001d;
    public static final int page_mylocalmusic=0x7f03001e;
    public static final int page_mylocalmusic_edit=0x7f03001f;
    public static final int page_mymusic_albumartist=0x7f030020;
    public static final int page_player=0x7f030021;
    public static final int page_player_volume=0x7f030022;
    public static final int page_popup_songlist=0x7f030023;
    public static final int page_radio=0x7f030024;
    public static final int page_radio_detail=0x7f030025;
    public static final int page_radioplay=0x7f030026;
    public static final int page_recall=0x7f030027;
    public static final int page_recalldetail=0x7f030028;
    public static final int page_search=0x7f030029;
    public static final int page_setting=0x7f03002a;
    public static final int page_shared=0x7f03002b;
    public static final int page_shared_weixin=0x7f03002c;
    public static final int page_songdetail=0x7f03002d;
    public static final int page_songlistsongs=0x7f03002e;
    public static final int page_user_opt=0x7f03002f;
    public static final int setting_about=0x7f030030;
    public static final int setting_all=0x7f030031;
    public static final int setting_opt=0x7f030032;
    public static final int setting_play_quality=0x7f030033;
    public static final int setting_progressdialog=0x7f030034;
    public static final int setting_ranklist=0x7f030035;
    public static final int setting_ranklist_item=0x7f030036;
    public static final int setting_set=0x7f030037;
    public static final int setting_title=0x7f030038;
    public static final int setting_userstate=0x7f030039;
    public static final int timingclosure=0x7f03003a;
    public static final int vc_detail_description=0x7f03003b;
    public static final int vc_detail_grid=0x7f03003c;
    public static final int vc_detail_grid_item=0x7f03003d;
    public static final int vc_detail_top_album=0x7f03003e;
    public static final int vc_detail_top_artist=0x7f03003f;
    public static final int vc_detail_top_song=0x7f030040;
    public static final int vc_detail_top_songlist=0x7f030041;
    public static final int vc_dialog_local=0x7f030042;
    public static final int vc_dialog_net=0x7f030043;
    public static final int vc_gallery=0x7f030044;
    public static final int vc_gallery_item=0x7f030045;
    public static final int vc_gallery_item_search_category=0x7f030046;
    public static final int vc_list_foot=0x7f030047;
    public static final int vc_list_head=0x7f030048;
    public static final int vc_list_item_down=0x7f030049;
    public static final int vc_list_item_edit=0x7f03004a;
    public static final int vc_list_item_history=0x7f03004b;
    public static final int vc_list_item_image=0x7f03004c;
    public static final int vc_list_item_my_songlist=0x7f03004d;
    public static final int vc_list_item_num=0x7f03004e;
    public static final int vc_list_item_player_song=0x7f03004f;
    public static final int vc_list_item_player_songlist=0x7f030050;
    public static final int vc_list_item_popup=0x7f030051;
    public static final int vc_list_item_rank=0x7f030052;
    public static final int vc_list_main=0x7f030053;
    public static final int vc_list_mymusic_head=0x7f030054;
    public static final int vc_list_normal=0x7f030055;
    public static final int vc_login=0x7f030056;
    public static final int vc_my_download=0x7f030057;
    public static final int vc_my_music=0x7f030058;
    public static final int vc_my_music_albumorartist=0x7f030059;
    public static final int vc_my_music_edit=0x7f03005a;
    public static final int vc_my_music_top=0x7f03005b;
    public static final int vc_my_songlist=0x7f03005c;
    public static final int vc_operate_bar=0x7f03005d;
    public static final int vc_play_lyric_page=0x7f03005e;
    public static final int vc_play_volume=0x7f03005f;
    public static final int vc_player=0x7f030060;
    public static final int vc_player_center=0x7f030061;
    public static final int vc_player_controlbar=0x7f030062;
    public static final int vc_player_left=0x7f030063;
    public static final int vc_player_right=0x7f030064;
    public static final int vc_popup_list=0x7f030065;
    public static final int vc_radio=0x7f030066;
    public static final int vc_radio_detail=0x7f030067;
    public static final int vc_radio_grid=0x7f030068;
    public static final int vc_radio_grid_item=0x7f030069;
    public static final int vc_recommend_top=0x7f03006a;
    public static final int vc_recommends=0x7f03006b;
    public static final int vc_regist=0x7f03006c;
    public static final int vc_search_condition=0x7f03006d;
    public static final int vc_search_history=0x7f03006e;
    public static final int vc_search_hot=0x7f03006f;
    public static final int vc_search_top=0x7f030070;
    public static final int vc_share=0x7f030071;
    public static final int vc_share_weixin=0x7f030072;
    public static final int vc_songedit=0x7f030073;
    public static final int vc_songlist_songs=0x7f030074;
    public static final int vc_time_set=0x7f030075;
    public static final int vc_top_bar=0x7f030076;
    public static final int view_wel00=0x7f030077;
    public static final int volume_dialog=0x7f030078;
    /**
     * Empty public constructor; the class keeps no instance state.
     */
    public R$layout() {}
    // Not compile-time constants; set at class initialization.
    static {
        // 0x7f030000 is 2130903040 in decimal, so this value is 0x7f030000 exactly, and the
        // following lines add 2 through 6. Each blank final must be assigned exactly once here, or
        // the class will not compile.
        activity_main = 2130903040;
        activity_test_omusicapi = 2130903042;
        activity_test_tweiboapi = 2130903043;
        activity_testqzoneapi = 2130903044;
        activity_testweibo = 2130903045;
        activity_testweiboapi = 2130903046;
        // Here the order differs from the declarations: layout_framelayout (0x0e) is set before
        // fragment_oauth_webview (0x0c), which has no effect on the stored values.
        layout_framelayout = 2130903054;
        fragment_oauth_webview = 2130903052;
    }
}
