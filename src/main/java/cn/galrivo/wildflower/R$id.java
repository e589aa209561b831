package cn.galrivo.wildflower;

/**
 * Each constant is a view id in the form 0xPPTTEEEE: package byte 0x7f, type byte 0x0a for ids,
 * then a 16-bit entry number. For example, SplashImageView = 0x7f0a00e9 splits into package 0x7f,
 * type 0x0a and entry 0x00e9, which is 233. Every field here has a distinct value, and each value
 * must match the resource table packaged with the app. Changing one by hand makes findViewById or
 * a layout reference resolve to a different view, or to none.
 */
public final class R$id {
    /**
     * Fields are static final int compile-time constants. Every class that reads them gets a copy
     * of the number, and they can serve as switch case labels. So a changed value only takes
     * effect in classes rebuilt against it. Fields are listed by name, not entry number:
     * SplashImageView (entry 0xe9) comes before TheSplashLayout (entry 0xe8). Lookups go by value,
     * so field order has no effect.
     */
    public static final int SplashImageView=0x7f0a00e9;
    public static final int TheSplashLayout=0x7f0a00e8;
    public static final int abs__action_bar=0x7f0a0043;
    public static final int abs__action_bar_container=0x7f0a0042;
    public static final int abs__action_bar_subtitle=0x7f0a0034;
    public static final int abs__action_bar_title=0x7f0a0033;
    public static final int abs__action_context_bar=0x7f0a0044;
    /**
     * This is entry 0x0000, the lowest in this type. The package and type bytes still keep the
     * full value, 0x7f0a0000, nonzero, as they do for every field in this class.
     */
    public static final int abs__action_menu_divider=0x7f0a0000;
    public static final int abs__action_menu_presenter=0x7f0a0001;
    public static final int abs__action_mode_bar=0x7f0a0048;
    public static final int abs__action_mode_bar_stub=0x7f0a0047;
    public static final int abs__action_mode_close_button=0x7f0a0037;
    public static final int abs__activity_chooser_view_content=0x7f0a0038;
    public static final int abs__checkbox=0x7f0a003f;
    public static final int abs__content=0x7f0a0045;
    public static final int abs__default_activity_button=0x7f0a003b;
    public static final int abs__expand_activities_button=0x7f0a0039;
    public static final int abs__home=0x7f0a0002;
    public static final int abs__icon=0x7f0a003d;
    public static final int abs__image=0x7f0a003a;
    public static final int abs__imageButton=0x7f0a0035;
    public static final int abs__list_item=0x7f0a003c;
    public static final int abs__progress_circular=0x7f0a0003;
    public static final int abs__progress_horizontal=0x7f0a0004;
    public static final int abs__radio=0x7f0a0040;
    public static final int abs__search_badge=0x7f0a004b;
    public static final int abs__search_bar=0x7f0a004a;
    public static final int abs__search_button=0x7f0a004c;
    public static final int abs__search_close_btn=0x7f0a0051;
    public static final int abs__search_edit_frame=0x7f0a004d;
    public static final int abs__search_go_btn=0x7f0a0053;
    public static final int abs__search_mag_icon=0x7f0a004e;
    public static final int abs__search_plate=0x7f0a004f;
    public static final int abs__search_src_text=0x7f0a0050;
    public static final int abs__search_voice_btn=0x7f0a0054;
    public static final int abs__shortcut=0x7f0a0041;
    public static final int abs__split_action_bar=0x7f0a0046;
    public static final int abs__submit_area=0x7f0a0052;
    public static final int abs__textButton=0x7f0a0036;
    public static final int abs__title=0x7f0a003e;
    public static final int abs__up=0x7f0a0005;
    public static final int action_album=0x7f0a0118;
    public static final int action_camera=0x7f0a0117;
    public static final int action_delete=0x7f0a011a;
    public static final int action_settings=0x7f0a011d;
    public static final int action_view=0x7f0a0119;
    public static final int bmapView=0x7f0a00d1;
    public static final int bottom=0x7f0a0029;
    public static final int btn_album=0x7f0a008e;
    public static final int btn_camera=0x7f0a008d;
    public static final int btn_checkupdate=0x7f0a0032;
    public static final int btn_export=0x7f0a00b6;
    public static final int btn_forgetpw=0x7f0a00d7;
    public static final int btn_import=0x7f0a00b4;
    public static final int btn_local=0x7f0a00e4;
    public static final int btn_login_reg=0x7f0a00d6;
    public static final int btn_modeswitch=0x7f0a00d8;
    public static final int btn_opendoor=0x7f0a0114;
    public static final int btn_search=0x7f0a005e;
    public static final int btn_send=0x7f0a00ad;
    public static final int btn_share=0x7f0a00e5;
    public static final int btn_up_down_del=0x7f0a00cb;
    public static final int btn_view_image=0x7f0a0074;
    public static final int button=0x7f0a00ef;
    public static final int card_container=0x7f0a008f;
    public static final int checkBox1=0x7f0a00cc;
    /**
     * clickRemove (entry 0x12) and click_remove below (entry 0x06) are two separate ids with
     * different numbers. Code matching one will not match the other.
     */
    public static final int clickRemove=0x7f0a0012;
    public static final int click_remove=0x7f0a0006;
    public static final int content_frame=0x7f0a00d9;
    public static final int cur_question_count=0x7f0a00e0;
    public static final int cur_search_key=0x7f0a00dd;
    public static final int dialog_button_panel=0x7f0a007f;
    public static final int dialog_button_separator=0x7f0a0080;
    public static final int dialog_horizontal_separator=0x7f0a007e;
    public static final int disableHome=0x7f0a001b;
    public static final int divider=0x7f0a00ee;
    public static final int drag_handle=0x7f0a0007;
    public static final int edit_query=0x7f0a0049;
    public static final int edit_text=0x7f0a0008;
    public static final int empty=0x7f0a0113;
    public static final int et_alias=0x7f0a005f;
    public static final int et_application=0x7f0a0065;
    public static final int et_author=0x7f0a00cf;
    public static final int et_comment=0x7f0a00ac;
    public static final int et_distribute=0x7f0a0064;
    public static final int et_email=0x7f0a00d5;
    public static final int et_family=0x7f0a0061;
    public static final int et_feature=0x7f0a0063;
    public static final int et_inputcode=0x7f0a0110;
    public static final int et_latinname=0x7f0a0060;
    public static final int et_name=0x7f0a005d;
    public static final int et_password=0x7f0a00d2;
    public static final int et_pkdesc=0x7f0a00ce;
    public static final int et_pkname=0x7f0a00cd;
    public static final int et_summary=0x7f0a0062;
    public static final int et_url=0x7f0a0067;
    public static final int et_url_name=0x7f0a0066;
    public static final int fab=0x7f0a00af;
    public static final int fl_commentarea=0x7f0a00a9;
    public static final int fl_pkgdesc=0x7f0a00c9;
    public static final int fl_pkgname=0x7f0a00c7;
    public static final int fl_pkgnauthor=0x7f0a00c8;
    public static final int flingRemove=0x7f0a0013;
    /**
     * R$layout.float_label (0x7f030002d) shares this name. The type byte keeps the two apart: 0x0a
     * here, 0x03 there. Pass this value to findViewById and the layout value to an inflater;
     * swapping them fails the lookup.
     */
    public static final int float_label=0x7f0a0009;
    public static final int flowering=0x7f0a0070;
    public static final int fromBottom=0x7f0a000e;
    public static final int fromLeft=0x7f0a000f;
    public static final int fromRight=0x7f0a0010;
    public static final int fromTop=0x7f0a0011;
    public static final int fullscreen=0x7f0a0024;
    public static final int grid_item_img=0x7f0a006c;
    public static final int gv_flower_options=0x7f0a005a;
    public static final int gv_fruit_options=0x7f0a005c;
    public static final int gv_images=0x7f0a0058;
    public static final int gv_leaf_options=0x7f0a005b;
    public static final int header=0x7f0a00b1;
    public static final int header_layout=0x7f0a00b0;
    public static final int homeAsUp=0x7f0a001c;
    public static final int image=0x7f0a009f;
    public static final int imageView1=0x7f0a002f;
    public static final int indicator=0x7f0a0092;
    public static final int insideInset=0x7f0a002b;
    public static final int insideOverlay=0x7f0a002c;
    public static final int iv_arrow=0x7f0a00ba;
    public static final int iv_checked=0x7f0a00c4;
    public static final int iv_checkres=0x7f0a0097;
    public static final int iv_close=0x7f0a006a;
    public static final int iv_comment=0x7f0a00a8;
    public static final int iv_flower_item=0x7f0a009e;
    public static final int iv_icon=0x7f0a00c5;
    public static final int iv_image1=0x7f0a0073;
    public static final int iv_imageitem=0x7f0a00d0;
    public static final int iv_like=0x7f0a00a6;
    public static final int iv_master_icon=0x7f0a00bc;
    public static final int iv_pl_image=0x7f0a0096;
    public static final int iv_reset=0x7f0a00be;
    public static final int iv_storelocation=0x7f0a00b7;
    public static final int iv_submenu_icon=0x7f0a00db;
    public static final int left=0x7f0a0022;
    public static final int listMode=0x7f0a0019;
    public static final int ll_email=0x7f0a00d3;
    public static final int ll_inputarea=0x7f0a00ab;
    public static final int ll_location=0x7f0a00a2;
    public static final int ll_master_item=0x7f0a00bb;
    public static final int ll_notesarea=0x7f0a00a4;
    public static final int loading=0x7f0a00a0;
    public static final int lv_collect=0x7f0a006b;
    public static final int lv_commentlist=0x7f0a00aa;
    public static final int lv_options=0x7f0a00c1;
    public static final int lv_packages=0x7f0a00b3;
    public static final int lv_plantlist=0x7f0a00ca;
    public static final int lv_submenu=0x7f0a00c0;
    public static final int margin=0x7f0a0025;
    public static final int master_menu_list=0x7f0a00bf;
    /**
     * R$layout.menu_frame (0x7f03003f) has the same name but a different type byte. This value
     * identifies a view inside an inflated layout, not the layout itself.
     */
    public static final int menu_frame=0x7f0a00c2;
    public static final int menu_head=0x7f0a00bd;
    /**
     * Menu item ids share type 0x0a with view ids, so no menu item id in this class can equal a
     * view id here. A click handler comparing against them cannot confuse the two.
     */
    public static final int menu_item_collect_action_bar=0x7f0a011f;
    public static final int menu_item_edit_action_bar=0x7f0a011e;
    public static final int menu_item_info_action_bar=0x7f0a011b;
    public static final int menu_item_like_action_bar=0x7f0a0121;
    public static final int menu_item_share_action_bar=0x7f0a011c;
    public static final int menu_item_share_action_provider_action_bar=0x7f0a0120;
    public static final int menu_item_trash_action_bar=0x7f0a0122;
    public static final int message_textview=0x7f0a00ed;
    public static final int mini=0x7f0a0017;
    public static final int more_progress=0x7f0a0111;
    public static final int none=0x7f0a0026;
    public static final int normal=0x7f0a0018;
    public static final int onDown=0x7f0a0014;
    public static final int onLongPress=0x7f0a0015;
    public static final int onMove=0x7f0a0016;
    /**
     * R$layout.options_item is 0x7f030040. Only this 0x7f0a00e2 value matches a view found by id.
     */
    public static final int options_item=0x7f0a00e2;
    public static final int outsideInset=0x7f0a002d;
    public static final int outsideOverlay=0x7f0a002e;
    public static final int pager=0x7f0a0091;
    public static final int photoView1=0x7f0a007c;
    public static final int progress_bar=0x7f0a00f0;
    public static final int psg_flower=0x7f0a009d;
    public static final int pst_main_indicator=0x7f0a0115;
    public static final int ptr_layout=0x7f0a0112;
    public static final int question_count_set=0x7f0a00de;
    public static final int rb_question_a=0x7f0a0099;
    public static final int rb_question_b=0x7f0a009a;
    public static final int rb_question_c=0x7f0a009b;
    public static final int rb_question_d=0x7f0a009c;
    public static final int reset_exam_db=0x7f0a00e1;
    public static final int rg_questions=0x7f0a0098;
    public static final int right=0x7f0a0023;
    public static final int rl_datename=0x7f0a00a1;
    public static final int rl_summery=0x7f0a0075;
    public static final int root_layout=0x7f0a00ec;
    public static final int scrollView1=0x7f0a0055;
    public static final int scroll_view=0x7f0a0072;
    public static final int sdl__button_panel=0x7f0a007d;
    public static final int sdl__content=0x7f0a008c;
    public static final int sdl__contentPanel=0x7f0a0086;
    public static final int sdl__custom=0x7f0a0082;
    public static final int sdl__customPanel=0x7f0a0081;
    public static final int sdl__datepicker=0x7f0a0083;
    public static final int sdl__gridview=0x7f0a0084;
    public static final int sdl__listview=0x7f0a0085;
    public static final int sdl__message=0x7f0a0087;
    public static final int sdl__negative_button=0x7f0a000a;
    public static final int sdl__neutral_button=0x7f0a000b;
    public static final int sdl__positive_button=0x7f0a000c;
    public static final int sdl__progress=0x7f0a0089;
    public static final int sdl__progressPanel=0x7f0a0088;
    public static final int sdl__title=0x7f0a008a;
    public static final int sdl__titleDivider=0x7f0a008b;
    public static final int search_key_set=0x7f0a00dc;
    public static final int selected_view=0x7f0a000d;
    public static final int showCustom=0x7f0a001d;
    public static final int showHome=0x7f0a001e;
    public static final int showTitle=0x7f0a001f;
    public static final int sl_fwsnslist=0x7f0a00ae;
    /**
     * R$layout.slidingmenumain is 0x7f030052. The layout is inflated with that value, and its view
     * is found with this one.
     */
    public static final int slidingmenumain=0x7f0a00e7;
    public static final int status_bar=0x7f0a0093;
    public static final int tabMode=0x7f0a001a;
    public static final int textView=0x7f0a0090;
    public static final int textView1=0x7f0a0059;
    public static final int textView2=0x7f0a0031;
    public static final int textView3=0x7f0a00d4;
    public static final int textView4=0x7f0a00df;
    public static final int toggleButton1=0x7f0a00e3;
    public static final int top=0x7f0a002a;
    public static final int triangle=0x7f0a0027;
    public static final int tv_alias=0x7f0a0078;
    public static final int tv_content=0x7f0a0071;
    public static final int tv_datetime=0x7f0a006f;
    public static final int tv_description=0x7f0a0079;
    public static final int tv_empty_tips=0x7f0a00b5;
    public static final int tv_family=0x7f0a0076;
    public static final int tv_firseitem=0x7f0a0057;
    public static final int tv_flickr=0x7f0a007a;
    public static final int tv_getstore=0x7f0a0094;
    public static final int tv_latinname=0x7f0a00da;
    public static final int tv_likedcount=0x7f0a00a7;
    public static final int tv_location=0x7f0a00a3;
    public static final int tv_massummary=0x7f0a0030;
    public static final int tv_mastitle=0x7f0a00b2;
    public static final int tv_menutext=0x7f0a007b;
    public static final int tv_name=0x7f0a0077;
    public static final int tv_notes=0x7f0a00a5;
    public static final int tv_option=0x7f0a00c6;
    public static final int tv_option_text=0x7f0a00c3;
    public static final int tv_pkname=0x7f0a00b8;
    public static final int tv_showtext=0x7f0a010f;
    public static final int tv_size=0x7f0a00b9;
    public static final int tv_step=0x7f0a0095;
    public static final int tv_subject=0x7f0a006e;
    public static final int tv_submenu_summary=0x7f0a00eb;
    public static final int tv_submenu_text=0x7f0a00ea;
    public static final int tv_title=0x7f0a006d;
    public static final int umeng_common_icon_view=0x7f0a00f1;
    public static final int umeng_common_notification=0x7f0a00f5;
    public static final int umeng_common_notification_controller=0x7f0a00f2;
    public static final int umeng_common_progress_bar=0x7f0a00f8;
    public static final int umeng_common_progress_text=0x7f0a00f7;
    public static final int umeng_common_rich_notification_cancel=0x7f0a00f4;
    public static final int umeng_common_rich_notification_continue=0x7f0a00f3;
    public static final int umeng_common_title=0x7f0a00f6;
    public static final int umeng_fb_back=0x7f0a00fa;
    public static final int umeng_fb_contact_header=0x7f0a00f9;
    public static final int umeng_fb_contact_info=0x7f0a00fc;
    public static final int umeng_fb_contact_update_at=0x7f0a00fd;
    public static final int umeng_fb_conversation_contact_entry=0x7f0a00ff;
    public static final int umeng_fb_conversation_header=0x7f0a00fe;
    public static final int umeng_fb_conversation_list_wrapper=0x7f0a0100;
    public static final int umeng_fb_conversation_umeng_logo=0x7f0a0105;
    public static final int umeng_fb_list_reply_header=0x7f0a0106;
    public static final int umeng_fb_reply_content=0x7f0a0104;
    public static final int umeng_fb_reply_content_wrapper=0x7f0a0102;
    public static final int umeng_fb_reply_date=0x7f0a0107;
    public static final int umeng_fb_reply_list=0x7f0a0101;
    public static final int umeng_fb_save=0x7f0a00fb;
    public static final int umeng_fb_send=0x7f0a0103;
    public static final int umeng_update_content=0x7f0a010a;
    public static final int umeng_update_id_cancel=0x7f0a010d;
    public static final int umeng_update_id_check=0x7f0a010b;
    public static final int umeng_update_id_close=0x7f0a0109;
    public static final int umeng_update_id_ignore=0x7f0a010e;
    public static final int umeng_update_id_ok=0x7f0a010c;
    public static final int umeng_update_wifi_indicator=0x7f0a0108;
    public static final int underline=0x7f0a0028;
    public static final int useLogo=0x7f0a0020;
    public static final int viewpager=0x7f0a0116;
    public static final int webView1=0x7f0a0069;
    public static final int web_head=0x7f0a0068;
    public static final int web_space=0x7f0a0056;
    public static final int wrap_content=0x7f0a0021;
    public static final int wv_shitu=0x7f0a00e6;
}
