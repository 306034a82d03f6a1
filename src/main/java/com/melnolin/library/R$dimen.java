/*
 * Lists dimension resource IDs. The ints name entries, not sizes: font_size_10 is 0x7f070007, not
 * 10, and must be resolved through the app resources to get a measurement. Most fields are
 * compile-time constants that calling code copies in when it compiles. The four weibosdk_dialog_*
 * fields are blank finals that the static initializer fills in when the class loads, so callers
 * read them at run time. Every value shares the 0x7f07 prefix.
 */
package com.melnolin.library;

public final class R$dimen {
    /**
     * Fields are sorted by name, not by ID. about_button_margin_top is 0x7f07002a, while the next
     * field down is 0x7f070029, so the declaration order says nothing about entry numbers.
     */
    public static final int about_button_margin_top=0x7f07002a;
    public static final int about_info_margin_top=0x7f070029;
    public static final int about_logo_margin_top=0x7f070028;
    public static final int about_progress_margin_top=0x7f07002b;
    public static final int bottom_album_height=0x7f070061;
    public static final int bottom_album_margin_left=0x7f07005e;
    public static final int bottom_album_width=0x7f070060;
    public static final int bottom_progress_bar_stroke=0x7f07005f;
    public static final int change_margin_top=0x7f070036;
    public static final int character_popup_height=0x7f070024;
    public static final int character_popup_radius=0x7f070025;
    public static final int character_popup_width=0x7f070023;
    public static final int detail_image_height=0x7f07002d;
    public static final int detail_image_margin=0x7f07002e;
    public static final int detail_image_with=0x7f07002c;
    public static final int detail_info_margin=0x7f07002f;
    public static final int edit_bar_margin=0x7f070021;
    public static final int edit_bar_padding=0x7f070022;
    /**
     * The font_size_* IDs rise with their name suffixes, from 0x7f070007 for size 10 to 0x7f070013
     * for size 35, one entry per step with no gap.
     */
    public static final int font_size_10=0x7f070007;
    public static final int font_size_12=0x7f070008;
    public static final int font_size_15=0x7f070009;
    public static final int font_size_17=0x7f07000a;
    public static final int font_size_18=0x7f07000b;
    public static final int font_size_20=0x7f07000c;
    public static final int font_size_22=0x7f07000d;
    public static final int font_size_23=0x7f07000e;
    public static final int font_size_25=0x7f07000f;
    public static final int font_size_26=0x7f070010;
    public static final int font_size_30=0x7f070011;
    public static final int font_size_32=0x7f070012;
    public static final int font_size_35=0x7f070013;
    public static final int gallery_item_padding=0x7f07001b;
    public static final int grid_image_height=0x7f07001f;
    public static final int grid_image_with=0x7f07001e;
    public static final int grid_vertical_spacing=0x7f070020;
    public static final int list_image_height=0x7f07001d;
    public static final int list_image_with=0x7f07001c;
    public static final int list_item_height=0x7f070017;
    public static final int list_item_margin=0x7f070019;
    public static final int list_item_padding=0x7f070018;
    public static final int login_input_padding=0x7f070068;
    public static final int login_margin_left=0x7f070066;
    public static final int login_margin_right=0x7f070067;
    public static final int login_margin_top=0x7f070069;
    public static final int operate_btn_width=0x7f07001a;
    /**
     * padding_small, padding_medium and padding_large take entries 0x0000, 0x0001 and 0x0002, the
     * lowest in this class. They are declared large, medium, small only because of name sorting.
     */
    public static final int padding_large=0x7f070002;
    public static final int padding_medium=0x7f070001;
    public static final int padding_small=0x7f070000;
    public static final int player_album_height=0x7f07004d;
    public static final int player_album_layout_margin_bottom=0x7f07004b;
    public static final int player_album_layout_margin_top=0x7f07004a;
    public static final int player_album_width=0x7f07004c;
    public static final int player_center_page_width=0x7f070049;
    public static final int player_detail_page_height=0x7f070051;
    public static final int player_detail_page_margin_top=0x7f070052;
    public static final int player_detail_page_width=0x7f070050;
    public static final int player_lyric_height_big=0x7f07004f;
    public static final int player_lyric_height_mini=0x7f07004e;
    public static final int player_ratingbar_height=0x7f070042;
    public static final int player_ratingbar_margin_top=0x7f070041;
    public static final int player_score_margin_left=0x7f070043;
    public static final int player_songlist_item_height=0x7f070047;
    public static final int player_songlist_item_padding=0x7f070048;
    public static final int player_songlist_page_height=0x7f070045;
    public static final int player_songlist_page_margin_top=0x7f070046;
    public static final int player_songlist_page_width=0x7f070044;
    public static final int player_volume_margin_top=0x7f070053;
    public static final int popup_list_height=0x7f070071;
    public static final int popup_list_width=0x7f070072;
    public static final int progressbar_height=0x7f07006e;
    public static final int radio_button_height=0x7f070057;
    public static final int radio_button_margin=0x7f070055;
    public static final int radio_button_width=0x7f070056;
    public static final int radio_lyric_height=0x7f07005c;
    public static final int radio_margin_top=0x7f070054;
    public static final int radio_progress_bar_height=0x7f070058;
    public static final int radio_progress_bar_margin=0x7f07005a;
    public static final int radio_progress_bar_stroke=0x7f07005b;
    public static final int radio_progress_bar_width=0x7f070059;
    public static final int radio_songname_width=0x7f07005d;
    public static final int recommend_margin_left=0x7f070031;
    public static final int recommend_margin_right=0x7f070032;
    public static final int recommend_margin_top=0x7f070030;
    public static final int recommend_user_logo_margin_bottom=0x7f070035;
    public static final int recommend_user_logo_margin_top=0x7f070034;
    public static final int recommend_user_option_margin=0x7f070033;
    public static final int regist_input_padding=0x7f070064;
    public static final int regist_margin_left=0x7f070062;
    public static final int regist_margin_right=0x7f070063;
    public static final int regist_margin_top=0x7f070065;
    public static final int search_category_item_width=0x7f07003c;
    public static final int search_category_margin=0x7f07003a;
    public static final int search_category_padding=0x7f07003b;
    public static final int search_input_padding=0x7f07003d;
    /**
     * search_input_padding_left, at 0x7f07007b, has the highest entry index of any constant here,
     * even though it sits among the other search_* names.
     */
    public static final int search_input_padding_left=0x7f07007b;
    public static final int search_margin_left=0x7f070038;
    public static final int search_margin_right=0x7f070039;
    public static final int search_margin_top=0x7f070037;
    public static final int search_voice_height=0x7f07003f;
    public static final int search_voice_marginright=0x7f070040;
    public static final int search_voice_width=0x7f07003e;
    public static final int setting_margin=0x7f07006f;
    public static final int setting_padding=0x7f070070;
    public static final int share_input_padding=0x7f07006c;
    public static final int share_margin_left=0x7f07006a;
    public static final int share_margin_right=0x7f07006b;
    public static final int share_margin_top=0x7f07006d;
    public static final int top_title_button_padding=0x7f070016;
    public static final int top_title_margin=0x7f070015;
    public static final int top_title_padding_top=0x7f070014;
    /**
     * Blank final with no initializer: the static block assigns it 2131165190, which is
     * 0x7f070006. Because of that it is not a constant expression, so it cannot serve as a switch
     * case label or be part of another constant expression.
     */
    public static final int weibosdk_dialog_bottom_margin;
    /**
     * Assigned 2131165187, which is 0x7f070003. The four weibosdk values 0x7f070003 to 0x7f070006
     * are entries that no constant field in this class uses, so none of them collides with a
     * constant ID.
     */
    public static final int weibosdk_dialog_left_margin;
    /**
     * Receives 2131165189 (0x7f070005) when the class is initialized. A read from another class
     * triggers that initialization first and then returns the stored value.
     */
    public static final int weibosdk_dialog_right_margin;
    /**
     * Receives 2131165188 (0x7f070004) from the static block. It is read at run time, not inlined
     * into callers.
     */
    public static final int weibosdk_dialog_top_margin;
    public static final int welcome_info_margin_bottom=0x7f070027;
    public static final int welcome_logo_margin_top=0x7f070026;
    public static final int welstr_00_margin_left=0x7f070075;
    public static final int welstr_00_margin_right=0x7f070076;
    public static final int welstr_00_margin_top=0x7f070074;
    public static final int welstr_00_max_width=0x7f070077;
    public static final int welstr_logo_hight=0x7f070079;
    public static final int welstr_logo_margin_top=0x7f07007a;
    public static final int welstr_logo_width=0x7f070078;
    public static final int welstr_textsize=0x7f070073;
    /**
     * Public no-argument constructor with an empty body; all the other members are static, so an
     * instance carries no state.
     */
    public R$dimen() {}
    // Not compile-time constants; set at class initialization.
    static {
        // Java requires each blank final above to be assigned exactly once here, or the class
        // fails to compile. Worked conversion: 0x7f070000 is 2131165184 in decimal, so 2131165187
        // is 0x7f070003, and the next three lines step to 0x04, 0x05 and 0x06.
        weibosdk_dialog_left_margin = 2131165187;
        weibosdk_dialog_top_margin = 2131165188;
        weibosdk_dialog_right_margin = 2131165189;
        weibosdk_dialog_bottom_margin = 2131165190;
    }
}
