package cn.galrivo.wildflower;

/**
 * Layout resource ids use type byte 0x03. about = 0x7f030000 is entry 0 and xguide_main =
 * 0x7f03006a is entry 106, so the 107 fields cover entries 0 through 106 with no gaps. These
 * values are for setContentView or a LayoutInflater. A view id from R$id with the same name has a
 * different type byte and will not inflate.
 */
public final class R$layout {
    public static final int about=0x7f030000;
    public static final int abs__action_bar_home=0x7f030001;
    public static final int abs__action_bar_tab=0x7f030002;
    public static final int abs__action_bar_tab_bar_view=0x7f030003;
    public static final int abs__action_bar_title_item=0x7f030004;
    public static final int abs__action_menu_item_layout=0x7f030005;
    public static final int abs__action_menu_layout=0x7f030006;
    public static final int abs__action_mode_bar=0x7f030007;
    public static final int abs__action_mode_close_item=0x7f030008;
    public static final int abs__activity_chooser_view=0x7f030009;
    public static final int abs__activity_chooser_view_list_item=0x7f03000a;
    public static final int abs__list_menu_item_checkbox=0x7f03000b;
    public static final int abs__list_menu_item_icon=0x7f03000c;
    public static final int abs__list_menu_item_radio=0x7f03000d;
    public static final int abs__popup_menu_item_layout=0x7f03000e;
    public static final int abs__screen_action_bar=0x7f03000f;
    public static final int abs__screen_action_bar_overlay=0x7f030010;
    public static final int abs__screen_simple=0x7f030011;
    public static final int abs__screen_simple_overlay_action_mode=0x7f030012;
    public static final int abs__search_dropdown_item_icons_2line=0x7f030013;
    public static final int abs__search_view=0x7f030014;
    public static final int abs__simple_dropdown_hint=0x7f030015;
    public static final int add_content_main=0x7f030016;
    public static final int collect_fragment=0x7f030017;
    public static final int collect_item=0x7f030018;
    public static final int commentlist_item=0x7f030019;
    public static final int content_main=0x7f03001a;
    public static final int context_menu_item=0x7f03001b;
    public static final int dialog_image_view=0x7f03001c;
    public static final int dialog_part_button=0x7f03001d;
    public static final int dialog_part_button_panel=0x7f03001e;
    public static final int dialog_part_button_separator=0x7f03001f;
    public static final int dialog_part_custom=0x7f030020;
    public static final int dialog_part_datepicker=0x7f030021;
    public static final int dialog_part_grid=0x7f030022;
    public static final int dialog_part_list=0x7f030023;
    public static final int dialog_part_message=0x7f030024;
    public static final int dialog_part_progress=0x7f030025;
    public static final int dialog_part_title=0x7f030026;
    public static final int dialog_shitu_selector=0x7f030027;
    public static final int dummy_layout=0x7f030028;
    public static final int emptyview=0x7f030029;
    public static final int exam_pager=0x7f03002a;
    public static final int exam_unit=0x7f03002b;
    public static final int file=0x7f03002c;
    public static final int float_label=0x7f03002d;
    public static final int florescence_layout=0x7f03002e;
    public static final int flower_world_fragment=0x7f03002f;
    public static final int flower_world_item=0x7f030030;
    public static final int fwsns_detail_item=0x7f030031;
    public static final int fwsns_detail_pager=0x7f030032;
    public static final int fwsns_fragment=0x7f030033;
    public static final int grid_item_header=0x7f030034;
    public static final int header_footer=0x7f030035;
    public static final int identification_menu=0x7f030036;
    /**
     * R$menu.image_pager (0x7f0e0002) has the same name. Only this 0x7f03 value inflates as a
     * layout; the menu value is for a MenuInflater.
     */
    public static final int image_pager=0x7f030037;
    public static final int io_package=0x7f030038;
    public static final int io_package_item=0x7f030039;
    public static final int list=0x7f03003a;
    public static final int list_item_click_remove=0x7f03003b;
    public static final int list_item_handle_right=0x7f03003c;
    public static final int master_menu_item=0x7f03003d;
    public static final int menu_fragment_main=0x7f03003e;
    /**
     * R$id.menu_frame (0x7f0a00c2) names a view, not this layout. Inflate with this value and find
     * the view with the other.
     */
    public static final int menu_frame=0x7f03003f;
    public static final int options_item=0x7f030040;
    public static final int options_set_item=0x7f030041;
    public static final int package_content=0x7f030042;
    public static final int packagecontent_item=0x7f030043;
    public static final int packageinfo_input=0x7f030044;
    public static final int pager_image_item=0x7f030045;
    public static final int plant_image_item=0x7f030046;
    public static final int plant_map=0x7f030047;
    public static final int register_login_page=0x7f030048;
    public static final int responsive_content_frame=0x7f030049;
    public static final int search_fragment=0x7f03004a;
    public static final int search_item=0x7f03004b;
    public static final int settings=0x7f03004c;
    public static final int settings_dialog_list=0x7f03004d;
    public static final int share_to_cloud_page=0x7f03004e;
    public static final int sherlock_spinner_dropdown_item=0x7f03004f;
    public static final int sherlock_spinner_item=0x7f030050;
    public static final int shitu_webview=0x7f030051;
    /**
     * R$id.slidingmenumain is 0x7f0a00e7. This layout value is for inflating, and that one is for
     * findViewById.
     */
    public static final int slidingmenumain=0x7f030052;
    public static final int splash=0x7f030053;
    public static final int submenu_item=0x7f030054;
    public static final int superactivitytoast_button=0x7f030055;
    public static final int superactivitytoast_progresscircle=0x7f030056;
    public static final int superactivitytoast_progresshorizontal=0x7f030057;
    public static final int supercardtoast=0x7f030058;
    public static final int supercardtoast_button=0x7f030059;
    public static final int supercardtoast_progresscircle=0x7f03005a;
    public static final int supercardtoast_progresshorizontal=0x7f03005b;
    public static final int supertoast=0x7f03005c;
    public static final int umeng_common_download_notification=0x7f03005d;
    public static final int umeng_fb_activity_contact=0x7f03005e;
    public static final int umeng_fb_activity_conversation=0x7f03005f;
    public static final int umeng_fb_list_header=0x7f030060;
    public static final int umeng_fb_list_item=0x7f030061;
    public static final int umeng_fb_new_reply_alert_dialog=0x7f030062;
    public static final int umeng_update_dialog=0x7f030063;
    public static final int unlock_input=0x7f030064;
    public static final int view_more_progress=0x7f030065;
    public static final int view_progress=0x7f030066;
    public static final int view_progress_gridview=0x7f030067;
    public static final int view_progress_listview=0x7f030068;
    public static final int wizard_pager=0x7f030069;
    public static final int xguide_main=0x7f03006a;
}
