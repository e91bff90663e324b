package com.oblevex.tablet;

public final class R {
    public static final class anim {
        public static final int disappear=0x7f040000;
        public static final int grow_from_bottom=0x7f040001;
        public static final int grow_from_bottomleft_to_topright=0x7f040002;
        public static final int grow_from_bottomright_to_topleft=0x7f040003;
        public static final int grow_from_top=0x7f040004;
        public static final int grow_from_topleft_to_bottomright=0x7f040005;
        public static final int grow_from_topright_to_bottomleft=0x7f040006;
        public static final int pump_bottom=0x7f040007;
        public static final int pump_top=0x7f040008;
        public static final int rail=0x7f040009;
        public static final int rotate_animation=0x7f04000a;
        public static final int shrink_from_bottom=0x7f04000b;
        public static final int shrink_from_bottomleft_to_topright=0x7f04000c;
        public static final int shrink_from_bottomright_to_topleft=0x7f04000d;
        public static final int shrink_from_top=0x7f04000e;
        public static final int shrink_from_topleft_to_bottomright=0x7f04000f;
        public static final int shrink_from_topright_to_bottomleft=0x7f040010;
        public static final int slide_in_from_top=0x7f040011;
        public static final int slide_out_to_top=0x7f040012;
        public static final int wobble=0x7f040013;
    }
    public static final class array {
        public static final int custom_tabs=0x7f0d0001;
        public static final int suplemanrary_channels=0x7f0d0000;
    }
    public static final class attr {
        public static final int centered=0x7f010001;
        public static final int fillColor=0x7f010002;
        public static final int orientation=0x7f010003;
        public static final int radius=0x7f010004;
        public static final int snap=0x7f010005;
        public static final int strokeColor=0x7f010006;
        public static final int strokeWidth=0x7f010007;
        public static final int tabBarStyle=0x7f010008;
        public static final int vpiCirclePageIndicatorStyle=0x7f010000;
    }
    public static final class bool {
        /**  Defines if the circular indicator should be centered.
 */
        public static final int default_circle_indicator_centered=0x7f0b0000;
        /**  Defines if the circular indicator should snap to pages or not.
 */
        public static final int default_circle_indicator_snap=0x7f0b0001;
        /**
         * Enable launch google analytics every time the activity starts and
         * stop
         */
        public static final int ga_autoActivityTracking=0x7f0b0002;
        /**
         * Enable report uncaught exceptions to google analytics
         */
        public static final int ga_reportUncaughtExceptions=0x7f0b0003;
        /**  Show Image full view 
         */
        public static final int enable_image_full_view=0x7f0b0005;
        /**  Show menu view 
         */
        public static final int enable_menu=0x7f0b0006;
        /**  Show Comment view 
         */
        public static final int enable_comments=0x7f0b0008;
        /**  Enable pdf links 
         */
        public static final int enable_pdf_links=0x7f0b0009;
        public static final int enable_web_links=0x7f0b000a;
        /**  Show Tweeter view 
         */
        public static final int enable_tweets=0x7f0b000b;
        /**  Show picker of Items 
         */
        public static final int enable_Items_picker=0x7f0b000c;
        /**  Show titles of channels or not 
         */
        public static final int show_title=0x7f0b000d;
        /**  Enable favorites tab 
         */
        public static final int favorites_tab=0x7f0b000e;
        public static final int media_tab=0x7f0b000f;
        public static final int language_setting_option=0x7f0b0010;
        public static final int setting_option=0x7f0b0011;
        public static final int search_option=0x7f0b0012;
        public static final int youtube_video_option=0x7f0b0013;
        public static final int thumbnails_enabled=0x7f0b0014;
        public static final int enable_body_linkify=0x7f0b0015;
        public static final int enable_sharing=0x7f0b0007;
        public static final int enable_portfolio=0x7f0b0004;
    }
    public static final class color {
        public static final int activity_title=0x7f07001a;
        public static final int border=0x7f070001;
        public static final int breaking_news_title=0x7f070060;
        public static final int breaking_news_value=0x7f070061;
        public static final int buttonColor=0x7f070003;
        public static final int button_background=0x7f070026;
        public static final int button_title=0x7f070025;
        public static final int channel_title=0x7f070027;
        public static final int channel_title_feature=0x7f070029;
        public static final int custom_dialog_background=0x7f070024;
        public static final int darkBackground=0x7f070012;
        public static final int darkBlack=0x7f070019;
        public static final int date_background=0x7f07004e;
        public static final int date_slider_title=0x7f070005;
        /**  Default fill color for the {@link CirclePageIndicator} 
         */
        public static final int default_circle_indicator_fill_color=0x7f07000f;
        public static final int default_circle_indicator_stroke_color=0x7f070010;
        public static final int detailed_item_author=0x7f070037;
        public static final int detailed_item_body=0x7f070036;
        public static final int detailed_item_channel_title=0x7f070034;
        public static final int detailed_item_date=0x7f070038;
        public static final int detailed_item_summary=0x7f070039;
        public static final int detailed_item_summary_background=0x7f07003a;
        public static final int detailed_item_title=0x7f070035;
        public static final int detailed_photo_number=0x7f07003b;
        public static final int detailed_photo_number_background=0x7f07003c;
        public static final int dialog_item_background=0x7f070004;
        public static final int dialog_item_title=0x7f070006;
        public static final int dialog_separator=0x7f070022;
        public static final int dialog_title=0x7f070021;
        public static final int dialog_title_background=0x7f070023;
        public static final int edition_background=0x7f07003e;
        public static final int edition_border=0x7f07003d;
        public static final int edition_calendar_date=0x7f070042;
        public static final int edition_calendar_date_background=0x7f070043;
        public static final int edition_delete_icon_background=0x7f070044;
        public static final int edition_download=0x7f070045;
        public static final int edition_download_button=0x7f070041;
        public static final int edition_downloaded=0x7f070046;
        public static final int edition_downloading=0x7f070047;
        public static final int edition_progress_time=0x7f070049;
        public static final int edition_progress_title=0x7f070048;
        public static final int edition_text_background=0x7f070040;
        public static final int edition_text_color=0x7f07003f;
        public static final int favorite_delete=0x7f070033;
        public static final int footer_background=0x7f070015;
        public static final int gridview_no_highlight=0x7f07001b;
        public static final int header_background=0x7f070014;
        public static final int information_background=0x7f070056;
        public static final int information_content=0x7f070057;
        public static final int information_header_background=0x7f070058;
        public static final int information_header_border=0x7f070059;
        public static final int information_title=0x7f070052;
        public static final int item_background_feature=0x7f070031;
        public static final int item_border=0x7f070032;
        public static final int item_date=0x7f07002b;
        public static final int item_date_feature=0x7f070030;
        public static final int item_option=0x7f07004f;
        public static final int item_summary=0x7f07002d;
        public static final int item_summary_feature=0x7f07002f;
        public static final int item_text_date=0x7f07002c;
        public static final int item_title=0x7f07002a;
        public static final int item_title_feature=0x7f07002e;
        public static final int lightBackground=0x7f070011;
        public static final int lightBlack=0x7f070018;
        public static final int lightwhite=0x7f070017;
        public static final int listView_divider=0x7f070013;
        public static final int menu_background=0x7f07001d;
        public static final int menu_custom_background=0x7f070020;
        public static final int menu_separator=0x7f07001f;
        public static final int menu_title=0x7f07001e;
        public static final int message=0x7f070002;
        public static final int option_selected=0x7f070050;
        public static final int option_unselected=0x7f070051;
        public static final int preference_separator=0x7f07005d;
        public static final int preference_summary=0x7f07005c;
        public static final int preference_title=0x7f07005b;
        public static final int progress_list_color=0x7f07004a;
        public static final int scroll_bar=0x7f070000;
        public static final int setting_channel_title=0x7f070054;
        public static final int setting_headers=0x7f070055;
        public static final int setting_preferences=0x7f07005a;
        public static final int setting_version_number=0x7f070053;
        public static final int sub_channel_title=0x7f070028;
        public static final int tab_selected=0x7f07005e;
        public static final int tab_unselected=0x7f07005f;
        public static final int transparent_background=0x7f07001c;
        public static final int video_background_color=0x7f07004b;
        public static final int video_date_color=0x7f07004d;
        public static final int video_title_color=0x7f07004c;
        public static final int vpi__background_holo_dark=0x7f070007;
        public static final int vpi__background_holo_light=0x7f070008;
        public static final int vpi__bright_foreground_disabled_holo_dark=0x7f07000b;
        public static final int vpi__bright_foreground_disabled_holo_light=0x7f07000c;
        public static final int vpi__bright_foreground_holo_dark=0x7f070009;
        public static final int vpi__bright_foreground_holo_light=0x7f07000a;
        public static final int vpi__bright_foreground_inverse_holo_dark=0x7f07000d;
        public static final int vpi__bright_foreground_inverse_holo_light=0x7f07000e;
        public static final int white=0x7f070016;
    }
    public static final class dimen {
        /**  Activity title size 
         */
        public static final int activity_title=0x7f08001c;
        public static final int breaking_news=0x7f08001d;
        public static final int breaking_news_value=0x7f08001e;
        public static final int button_title=0x7f08001f;
        public static final int calendar_date=0x7f080016;
        public static final int channel_title=0x7f080003;
        public static final int dailog_landscape_height=0x7f08002b;
        public static final int dailog_landscape_width=0x7f08002a;
        public static final int dailog_portrait_height=0x7f08002d;
        public static final int dailog_portrait_width=0x7f08002c;
        /**  Here goes the default radius of the {@link CirclePageIndicator} 
         */
        public static final int default_circle_indicator_radius=0x7f080001;
        public static final int default_circle_indicator_stroke_width=0x7f080002;
        public static final int detailed_item_author=0x7f080010;
        public static final int detailed_item_body=0x7f080012;
        public static final int detailed_item_channel_title=0x7f08000e;
        public static final int detailed_item_date=0x7f080011;
        public static final int detailed_item_summary=0x7f080013;
        public static final int detailed_item_title=0x7f08000f;
        public static final int detailed_photo_number=0x7f080014;
        public static final int dialog_date_title=0x7f080005;
        public static final int dialog_item_title=0x7f080000;
        public static final int dialog_message=0x7f080007;
        public static final int dialog_title=0x7f080006;
        public static final int edition_date=0x7f080015;
        public static final int edition_picker_height=0x7f08002f;
        public static final int edition_picker_width=0x7f08002e;
        public static final int grid_width=0x7f080030;
        public static final int grid_width_landscape=0x7f080031;
        public static final int header_title=0x7f080023;
        public static final int information_header_title=0x7f080024;
        public static final int information_text=0x7f080025;
        public static final int item_date=0x7f080009;
        public static final int item_date_feature=0x7f08000c;
        public static final int item_option=0x7f080017;
        public static final int item_summary=0x7f08000a;
        public static final int item_summary_feature=0x7f08000d;
        public static final int item_title=0x7f080008;
        public static final int item_title_feature=0x7f08000b;
        public static final int menu_title_horizontal=0x7f080029;
        public static final int menu_title_vertical=0x7f080028;
        public static final int option=0x7f08001b;
        public static final int preference_summary=0x7f080027;
        public static final int preference_title=0x7f080026;
        public static final int setting_channel_title=0x7f080004;
        public static final int setting_version_number=0x7f080018;
        public static final int tab_main_channel_title=0x7f080022;
        public static final int tab_sub_channel_title=0x7f080021;
        public static final int tab_title=0x7f080020;
        public static final int video_date=0x7f080019;
        public static final int video_title=0x7f08001a;
    }
    public static final class drawable {
        public static final int action_item_btn=0x7f020000;
        public static final int action_item_selected=0x7f020001;
        public static final int action_tab_bar_selector=0x7f020002;
        public static final int arrow_down=0x7f020006;
        public static final int arrow_up=0x7f020007;
        public static final int breaknews_shape=0x7f02000c;
        public static final int dialog_shape=0x7f020015;
        public static final int edition_shape=0x7f02001b;
        public static final int facebook_icon=0x7f02001d;
        public static final int header_shape=0x7f020024;
        public static final int headers_shape_left=0x7f020025;
        public static final int item_shape=0x7f02002d;
        public static final int launch_icon=0x7f02002f;
        public static final int popup=0x7f02003b;
        public static final int pulltorefresh_arrow=0x7f02003c;
        public static final int rounded_button=0x7f02003f;
        public static final int rounded_loader=0x7f020040;
        public static final int rounded_progress_list=0x7f020041;
        public static final int scrollbar_shape=0x7f020042;
        public static final int search_icon=0x7f020043;
        public static final int shape=0x7f02004e;
        public static final int slider_nosnap=0x7f020053;
        public static final int slider_snap=0x7f020054;
        public static final int tab_bar_selector=0x7f020057;
        public static final int tab_text_selector=0x7f02005a;
        public static final int twitter_icon=0x7f02005e;
    }
    public static final class id {
        public static final int ads_view=0x7f0a0012;
        public static final int arrow_down=0x7f0a009a;
        public static final int arrow_up=0x7f0a0099;
        public static final int article_ads_view=0x7f0a0049;
        public static final int article_details=0x7f0a004c;
        public static final int article_info=0x7f0a0095;
        public static final int articles_detail=0x7f0a0088;
        public static final int break_news=0x7f0a0010;
        public static final int breaking_news_title=0x7f0a0004;
        public static final int breaking_news_value=0x7f0a0005;
        public static final int button_label=0x7f0a0006;
        public static final int calendar_date=0x7f0a005a;
        public static final int cancel=0x7f0a0085;
        public static final int channel_arrow=0x7f0a000a;
        public static final int channel_caching=0x7f0a000f;
        public static final int channel_items_gallery=0x7f0a000c;
        public static final int channel_list_holder=0x7f0a0017;
        public static final int channel_menu=0x7f0a007d;
        public static final int channel_name=0x7f0a0014;
        public static final int channel_picker=0x7f0a004b;
        public static final int channel_setting_name=0x7f0a000d;
        public static final int channel_title=0x7f0a002d;
        public static final int channel_visible=0x7f0a000e;
        public static final int channels_listview=0x7f0a0011;
        public static final int channels_option=0x7f0a00a1;
        public static final int channels_tabhost=0x7f0a0007;
        public static final int checkbox=0x7f0a0018;
        public static final int checkbox_title=0x7f0a0019;
        public static final int comment_button=0x7f0a0041;
        public static final int comment_webview=0x7f0a001a;
        public static final int coverFlow_message_content=0x7f0a001b;
        public static final int custom_coverFlow=0x7f0a001c;
        public static final int custom_gridview=0x7f0a001f;
        public static final int custom_listview=0x7f0a0024;
        public static final int custom_pager=0x7f0a0026;
        public static final int dateSliderButLayout=0x7f0a0029;
        public static final int dateSliderCancelButton=0x7f0a002b;
        public static final int dateSliderMainLayout=0x7f0a0028;
        public static final int dateSliderOkButton=0x7f0a002a;
        public static final int dateSliderTitleText=0x7f0a0027;
        public static final int decrease_size_button=0x7f0a0046;
        public static final int delete_icon=0x7f0a005f;
        public static final int detailed_Item_toolbar=0x7f0a0047;
        public static final int detailed_article=0x7f0a00a4;
        public static final int detailed_item_ads_view=0x7f0a0037;
        public static final int detailed_item_author=0x7f0a002f;
        public static final int detailed_item_body=0x7f0a0036;
        public static final int detailed_item_image=0x7f0a0034;
        public static final int detailed_item_image_holder=0x7f0a0033;
        public static final int detailed_item_image_pager=0x7f0a0032;
        public static final int detailed_item_pager=0x7f0a0048;
        public static final int detailed_item_published_date=0x7f0a0030;
        public static final int detailed_item_summary=0x7f0a0035;
        public static final int detailed_item_title=0x7f0a002e;
        public static final int details=0x7f0a0013;
        public static final int details_extra_info=0x7f0a004a;
        public static final int dialogTitle=0x7f0a001d;
        public static final int dialog_message=0x7f0a0083;
        public static final int download_percent=0x7f0a0057;
        public static final int download_timer=0x7f0a0055;
        public static final int edition_date=0x7f0a004f;
        public static final int edition_delete_icon=0x7f0a0051;
        public static final int edition_download=0x7f0a0050;
        public static final int edition_download_progress=0x7f0a0056;
        public static final int edition_image=0x7f0a004e;
        public static final int edition_title=0x7f0a0054;
        public static final int editions_ads_view=0x7f0a0059;
        public static final int favorites_button=0x7f0a0043;
        public static final int favorites_detail=0x7f0a0060;
        public static final int favorites_separator=0x7f0a0042;
        public static final int gridView=0x7f0a005d;
        public static final int grid_message_content=0x7f0a001e;
        public static final int header_icon=0x7f0a0020;
        public static final int header_selection=0x7f0a0022;
        public static final int header_title=0x7f0a0021;
        public static final int headered_view_content_container=0x7f0a0062;
        public static final int headered_view_content_title=0x7f0a0063;
        public static final int headered_view_left=0x7f0a0061;
        public static final int horizontal=0x7f0a0000;
        public static final int image_indicator=0x7f0a0066;
        public static final int image_pager=0x7f0a0092;
        public static final int images_pager=0x7f0a0065;
        public static final int increase_size_button=0x7f0a0045;
        public static final int increase_size_separator=0x7f0a0044;
        public static final int information=0x7f0a007b;
        public static final int information_header_view=0x7f0a0067;
        public static final int information_text=0x7f0a0064;
        public static final int item_date=0x7f0a0069;
        public static final int item_holder=0x7f0a0089;
        public static final int item_summary=0x7f0a006a;
        public static final int item_text_date=0x7f0a006c;
        public static final int item_thumbnail=0x7f0a0068;
        public static final int item_title=0x7f0a004d;
        public static final int item_view=0x7f0a005e;
        public static final int iv_icon=0x7f0a0002;
        public static final int language_ar=0x7f0a006d;
        public static final int language_en=0x7f0a006e;
        public static final int language_fr=0x7f0a006f;
        public static final int list_message_content=0x7f0a0023;
        public static final int listview=0x7f0a0070;
        public static final int loader=0x7f0a0071;
        public static final int location=0x7f0a0075;
        public static final int logo=0x7f0a0073;
        public static final int map_button=0x7f0a003c;
        public static final int map_separator=0x7f0a003b;
        public static final int mapview=0x7f0a0076;
        public static final int media_tabhost=0x7f0a0077;
        public static final int menu_background=0x7f0a0081;
        public static final int menu_channel_title=0x7f0a007f;
        public static final int menu_holder=0x7f0a007e;
        public static final int menu_logo=0x7f0a0080;
        public static final int menu_title=0x7f0a0082;
        public static final int offline=0x7f0a0016;
        public static final int ok=0x7f0a0084;
        public static final int pager=0x7f0a0087;
        public static final int pager_message_content=0x7f0a0025;
        public static final int pdf_button=0x7f0a003e;
        public static final int pdf_download=0x7f0a008a;
        public static final int pdf_download_progress=0x7f0a008b;
        public static final int pdf_listview=0x7f0a008c;
        public static final int pdf_pager=0x7f0a008d;
        public static final int pdf_separator=0x7f0a003d;
        public static final int pdf_title=0x7f0a008e;
        public static final int photo_full_pager=0x7f0a0096;
        public static final int photo_image=0x7f0a008f;
        public static final int photo_number=0x7f0a0093;
        public static final int photo_pager=0x7f0a0091;
        public static final int photo_title=0x7f0a0090;
        public static final int photo_toolbar=0x7f0a0094;
        public static final int prefernce_holder=0x7f0a009b;
        public static final int prefernce_separator=0x7f0a009e;
        public static final int prefernce_summary=0x7f0a009d;
        public static final int prefernce_title=0x7f0a009c;
        public static final int products_filter_tabhost=0x7f0a0058;
        public static final int progressBar=0x7f0a000b;
        public static final int progress_holder=0x7f0a0053;
        public static final int progress_list=0x7f0a005c;
        public static final int progress_list_holder=0x7f0a005b;
        public static final int progress_title=0x7f0a0052;
        public static final int radiobox_title=0x7f0a00a0;
        public static final int radiobutton=0x7f0a009f;
        public static final int scrollView_layout=0x7f0a002c;
        public static final int scroller=0x7f0a0097;
        public static final int search=0x7f0a007a;
        public static final int separator=0x7f0a0031;
        public static final int setting_holder=0x7f0a00a2;
        public static final int settings=0x7f0a007c;
        public static final int sharing_button=0x7f0a0038;
        public static final int splash_webview=0x7f0a0074;
        public static final int supplemantary_channel=0x7f0a00a3;
        public static final int tab_photo=0x7f0a0078;
        public static final int tab_title=0x7f0a0072;
        public static final int tab_video=0x7f0a0079;
        public static final int tabsView=0x7f0a0008;
        public static final int thumbnail=0x7f0a00a5;
        public static final int thumbnail_holder=0x7f0a006b;
        public static final int title=0x7f0a0009;
        public static final int title_holder=0x7f0a0086;
        public static final int tracks=0x7f0a0098;
        public static final int tv_title=0x7f0a0003;
        public static final int tweet_button=0x7f0a003a;
        public static final int tweet_separator=0x7f0a0039;
        public static final int vertical=0x7f0a0001;
        public static final int video_date=0x7f0a00a9;
        public static final int video_icon=0x7f0a00a6;
        public static final int video_image=0x7f0a00a8;
        public static final int video_title=0x7f0a00a7;
        public static final int visible=0x7f0a0015;
        public static final int web_button=0x7f0a0040;
        public static final int web_separator=0x7f0a003f;
        public static final int webview=0x7f0a00aa;
    }
    public static final class integer {
        /**  Default orientation of the circular indicator.
*/
        public static final int default_circle_indicator_orientation=0x7f0c0000;
        public static final int disc_cache_size=0x7f0c0002;
        public static final int memory_cache_size=0x7f0c0001;
    }
    public static final class layout {
        public static final int action_item_horizontal=0x7f030000;
        public static final int action_item_vertical=0x7f030001;
        public static final int breaking_news_view=0x7f030002;
        public static final int button_layout=0x7f030003;
        public static final int channel_layout=0x7f030004;
        public static final int channel_setting_layout=0x7f030005;
        public static final int channels_layout=0x7f030006;
        public static final int channels_setting_layout=0x7f030007;
        public static final int checkbox_layout=0x7f030008;
        public static final int comment_layout=0x7f030009;
        public static final int custom_coverflow_layout=0x7f03000a;
        public static final int custom_date_dialogtitle_layout=0x7f03000b;
        public static final int custom_dialogtitle_layout=0x7f03000c;
        public static final int custom_gridview_layout=0x7f03000d;
        public static final int custom_header_layout=0x7f03000e;
        public static final int custom_listview_layout=0x7f03000f;
        public static final int custom_pager_layout=0x7f030010;
        public static final int dateslider=0x7f030011;
        public static final int detailed_item_layout=0x7f030012;
        public static final int detailed_item_toolbar=0x7f030013;
        public static final int detailed_items_layout=0x7f030014;
        public static final int detailed_items_main_layout=0x7f030015;
        public static final int dialog_item_view=0x7f030016;
        public static final int edition_layout=0x7f030017;
        public static final int edition_progress_list_view=0x7f030018;
        public static final int edition_progress_view=0x7f030019;
        public static final int editions_layout=0x7f03001a;
        public static final int favorite_item_layout=0x7f03001b;
        public static final int favorites_layout=0x7f03001c;
        public static final int fragment_custom_header=0x7f03001d;
        public static final int gridview_layout=0x7f03001e;
        public static final int header_view_layout=0x7f03001f;
        public static final int horiz_separator=0x7f030020;
        public static final int image_pager_layout=0x7f030021;
        public static final int information_layout=0x7f030022;
        public static final int item_feature_gallery_layout=0x7f030023;
        public static final int item_layout=0x7f030024;
        public static final int item_supplementary_layout=0x7f030025;
        public static final int language_layout=0x7f030026;
        public static final int listview_layout=0x7f030027;
        public static final int loader_layout=0x7f030028;
        public static final int main_channel_view=0x7f030029;
        public static final int main_layout=0x7f03002a;
        public static final int map_layout=0x7f03002b;
        public static final int media_gallery_layout=0x7f03002c;
        public static final int menu=0x7f03002d;
        public static final int menu_custom_layout=0x7f03002e;
        public static final int menu_custom_view=0x7f03002f;
        public static final int menu_horizontal_layout=0x7f030030;
        public static final int menu_horizontal_view=0x7f030031;
        public static final int menu_vertical_layout=0x7f030032;
        public static final int menu_vertical_view=0x7f030033;
        public static final int message_layout=0x7f030034;
        public static final int pager_layout=0x7f030035;
        public static final int pdf_item_view=0x7f030036;
        public static final int pdf_list_view=0x7f030037;
        public static final int pdf_pager_view=0x7f030038;
        public static final int pdf_view=0x7f030039;
        public static final int photo_full_layout=0x7f03003a;
        public static final int photo_gallery_layout=0x7f03003b;
        public static final int photo_layout=0x7f03003c;
        public static final int photo_pager_view=0x7f03003d;
        public static final int photos_pager_full_layout=0x7f03003e;
        public static final int photos_pager_layout=0x7f03003f;
        public static final int popup_horizontal=0x7f030040;
        public static final int popup_vertical=0x7f030041;
        public static final int preference_category_header=0x7f030042;
        public static final int preference_checkbox_layout=0x7f030043;
        public static final int preference_layout=0x7f030044;
        public static final int radiobutton_layout=0x7f030045;
        public static final int scroller=0x7f030046;
        public static final int search_item_layout=0x7f030047;
        public static final int setting_layout=0x7f030048;
        public static final int settings_layout=0x7f030049;
        public static final int sub_channel_view=0x7f03004a;
        public static final int supplementary_channel_layout=0x7f03004b;
        public static final int supplementary_layout=0x7f03004c;
        public static final int tab=0x7f03004d;
        public static final int thumbnail_layout=0x7f03004e;
        public static final int video_layout=0x7f03004f;
        public static final int videos_layout=0x7f030050;
        public static final int web_layout=0x7f030051;
    }
    public static final class raw {
        public static final int comment=0x7f050002;
        public static final int twitter=0x7f050003;
    }
    public static final class string {
        public static final int DownloadPdfPreview=0x7f060072;
        public static final int DownloadingEdition=0x7f060073;
        public static final int DownloadingEditions=0x7f060074;
        public static final int License_public_key=0x7f06001b;
        public static final int LoginAccount=0x7f060081;
        public static final int about=0x7f060078;
        public static final int aboutUs_config=0x7f06001a;
        public static final int about_us=0x7f06008d;
        public static final int aboutus=0x7f060038;
        public static final int account=0x7f060082;
        public static final int addedToFavorites=0x7f060054;
        public static final int advertisement_config=0x7f06002b;
        public static final int app_name=0x7f06002d;
        public static final int ar=0x7f060041;
        public static final int article_image_page_url=0x7f060089;
        public static final int article_page_url=0x7f060088;
        public static final int authorize=0x7f060008;
        public static final int breakingNews=0x7f060068;
        public static final int breakingnews_channel=0x7f060020;
        public static final int cache_dir=0x7f060011;
        public static final int cancel=0x7f06000b;
        public static final int channels=0x7f06003a;
        public static final int channels_option=0x7f060048;
        public static final int clearFacebookAccount=0x7f060056;
        public static final int clearLoginAccount=0x7f060083;
        public static final int clearTwitterAccount=0x7f060057;
        public static final int consumer_key=0x7f06001e;
        public static final int consumer_secret=0x7f06001f;
        public static final int contactUs_config=0x7f060019;
        public static final int contactus=0x7f060037;
        public static final int context=0x7f06000e;
        public static final int defualt_language=0x7f060026;
        public static final int disqus_shortname=0x7f060013;
        public static final int done=0x7f06005f;
        public static final int downloadEdition=0x7f060069;
        public static final int downloadedEditions=0x7f06006b;
        public static final int downloads=0x7f060076;
        public static final int edit=0x7f06005e;
        public static final int edition=0x7f060075;
        public static final int edition_date_format=0x7f060029;
        public static final int edition_date_format_ar=0x7f06002a;
        public static final int editions=0x7f06002e;
        public static final int editionsUrl=0x7f060010;
        public static final int editions_front_page=0x7f06008a;
        public static final int email=0x7f060051;
        public static final int emailAddress=0x7f06001c;
        public static final int emailMessage=0x7f060065;
        public static final int en=0x7f060042;
        public static final int enableNotification=0x7f060061;
        public static final int enterMessage=0x7f060004;
        public static final int enterTweet=0x7f060007;
        public static final int error_config=0x7f060085;
        public static final int exit=0x7f060064;
        public static final int facebook=0x7f06004f;
        public static final int facebookAccountCleared=0x7f060058;
        public static final int facebook_appId=0x7f06001d;
        public static final int favorites=0x7f060033;
        public static final int favourite_article_url=0x7f06008b;
        public static final int featured_channel=0x7f060021;
        public static final int fr=0x7f060043;
        public static final int ga_trackingId=0x7f06000c;
        public static final int gcm_deleted=0x7f060087;
        public static final int general=0x7f060077;
        public static final int hidden_channels=0x7f060022;
        public static final int hostUrl=0x7f06000d;
        public static final int information=0x7f060032;
        public static final int invalidFavoritesItem=0x7f060053;
        public static final int item_date_format=0x7f060027;
        public static final int item_date_format_ar=0x7f060028;
        public static final int itemsFound=0x7f06004c;
        public static final int language_ar=0x7f06003e;
        public static final int language_en=0x7f06003f;
        public static final int language_fr=0x7f060040;
        public static final int language_option=0x7f06003d;
        public static final int language_saved=0x7f060046;
        public static final int links=0x7f06007d;
        public static final int loginAccountCleared=0x7f060084;
        public static final int mainchannel_clickable=0x7f060024;
        public static final int map_apiKey=0x7f06002c;
        public static final int media=0x7f060034;
        public static final int menu_option=0x7f060012;
        public static final int mobileUrl=0x7f06000f;
        public static final int noConcept=0x7f06005d;
        public static final int noContent=0x7f06005b;
        public static final int noInternet=0x7f060047;
        public static final int noLocationAvailable=0x7f06007f;
        public static final int noTagsAvailable=0x7f06007e;
        public static final int noVideo=0x7f06005c;
        public static final int notification_channel=0x7f060025;
        public static final int notifications=0x7f060060;
        public static final int off=0x7f06006e;
        public static final int off_line_browsing=0x7f06003c;
        public static final int ok=0x7f060002;
        public static final int on=0x7f06006d;
        public static final int page=0x7f060030;
        public static final int pages=0x7f06002f;
        public static final int pdfErrorMessgae=0x7f06006f;
        public static final int pdf_gallery_config=0x7f060015;
        public static final int pdf_links=0x7f06007c;
        public static final int photo_gallery_config=0x7f060016;
        public static final int photos=0x7f060036;
        public static final int postedToFacebook=0x7f060005;
        public static final int postedToFacebookFailed=0x7f060006;
        public static final int postedToTwitter=0x7f060009;
        public static final int postedToTwitterFaied=0x7f06000a;
        public static final int profile=0x7f060014;
        public static final int projects=0x7f060080;
        public static final int pull_to_refresh_pull_label=0x7f060000;
        public static final int pull_to_refresh_release_label=0x7f060001;
        public static final int redownloadEdition=0x7f060070;
        public static final int remove_from_favorites=0x7f06007a;
        public static final int removedFromFavorites=0x7f060055;
        public static final int restore=0x7f060066;
        public static final int restoreMessage=0x7f060067;
        public static final int retry=0x7f060044;
        public static final int save=0x7f06006c;
        public static final int search=0x7f060049;
        public static final int search_results=0x7f06004a;
        public static final int search_results_For=0x7f06004b;
        public static final int sendEmail=0x7f060052;
        public static final int sendNotification=0x7f060062;
        public static final int server_register_error=0x7f060086;
        public static final int set=0x7f060003;
        public static final int setDate=0x7f06007b;
        public static final int settings=0x7f060031;
        public static final int sharing=0x7f06004e;
        public static final int social_network=0x7f060079;
        public static final int supplementary_channels=0x7f060023;
        public static final int tags=0x7f06004d;
        public static final int term_of_use=0x7f06008c;
        public static final int termsOfUse_config=0x7f060018;
        public static final int termsofuse=0x7f060039;
        public static final int textsize_saved=0x7f060045;
        public static final int twitter=0x7f060050;
        public static final int twitterAccountCleared=0x7f060059;
        public static final int version=0x7f060071;
        public static final int video_gallery_config=0x7f060017;
        public static final int videos=0x7f060035;
        public static final int viewEdition=0x7f06006a;
        public static final int visibility=0x7f06003b;
        public static final int yes=0x7f060063;
        public static final int youtubeNotSupported=0x7f06005a;
    }
    public static final class style {
        public static final int Animations=0x7f090004;
        public static final int Animations_PopDownMenu=0x7f090005;
        public static final int Animations_PopDownMenu_Center=0x7f090006;
        public static final int Animations_PopDownMenu_Left=0x7f090007;
        public static final int Animations_PopDownMenu_Reflect=0x7f090009;
        public static final int Animations_PopDownMenu_Right=0x7f090008;
        public static final int Animations_PopUpMenu=0x7f09000a;
        public static final int Animations_PopUpMenu_Center=0x7f09000b;
        public static final int Animations_PopUpMenu_Left=0x7f09000c;
        public static final int Animations_PopUpMenu_Reflect=0x7f09000e;
        public static final int Animations_PopUpMenu_Right=0x7f09000d;
        public static final int CustomActionBar=0x7f09002b;
        public static final int Widget=0x7f09000f;
        public static final int Widget_CirclePageIndicator=0x7f090010;
        public static final int activityTitle=0x7f090013;
        public static final int breaking_news=0x7f090035;
        public static final int breaking_news_title=0x7f090036;
        public static final int channelSettingTitle=0x7f090016;
        public static final int channelToggleButton=0x7f090015;
        public static final int channel_feature_background=0x7f09003a;
        public static final int channel_tab_background=0x7f09003b;
        public static final int customActionBar=0x7f09002d;
        public static final int customActionBarTabStyle=0x7f09002f;
        public static final int customActionBarTabTextStyle=0x7f09002e;
        public static final int customPopupMenu=0x7f090031;
        public static final int dialog_item_arrow=0x7f090000;
        public static final int dialog_title_background=0x7f09002a;
        public static final int divider=0x7f090030;
        public static final int edition_button=0x7f090028;
        public static final int edition_delete_icon=0x7f090027;
        public static final int edition_downloading_background=0x7f090029;
        public static final int favorite_header_background=0x7f090034;
        public static final int favorites_delete_icon=0x7f090019;
        public static final int header_background=0x7f090033;
        public static final int header_selection_arrow=0x7f090037;
        public static final int horizontalSeperator=0x7f090014;
        public static final int internalTabStyle=0x7f09002c;
        public static final int menuVerticalSeperator=0x7f090012;
        public static final int menu_logo=0x7f090011;
        public static final int move=0x7f090032;
        public static final int option=0x7f090001;
        public static final int preferenceListHeader=0x7f090038;
        public static final int splash=0x7f090017;
        public static final int splash_background=0x7f090018;
        public static final int thumbnail_progress=0x7f090002;
        public static final int thumbnail_video_icon=0x7f090003;
        public static final int toolbar_background=0x7f09001a;
        public static final int toolbar_icon=0x7f09001b;
        public static final int toolbar_icon_comment_icon=0x7f090021;
        public static final int toolbar_icon_decrease_size_icon=0x7f090024;
        public static final int toolbar_icon_favorites_icon=0x7f090022;
        public static final int toolbar_icon_increase_size_icon=0x7f090023;
        public static final int toolbar_icon_info=0x7f090025;
        public static final int toolbar_icon_map_icon=0x7f09001e;
        public static final int toolbar_icon_pdf_icon=0x7f09001f;
        public static final int toolbar_icon_share_icon=0x7f09001c;
        public static final int toolbar_icon_tweet_icon=0x7f09001d;
        public static final int toolbar_icon_web_icon=0x7f090020;
        public static final int vertical_separator=0x7f090026;
        public static final int videos_play=0x7f090039;
    }
    public static final class styleable {
        public static final int[] CirclePageIndicator={0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007};
        /**  <p>This symbol is the offset where the {@link R.attr#centered}
attribute's value can be found in the {@link #CirclePageIndicator} array.


@attr name centered
*/
        public static final int CirclePageIndicator_centered=0;
        /**  <p>This symbol is the offset where the {@link R.attr#fillColor}
attribute's value can be found in the {@link #CirclePageIndicator} array.


@attr name fillColor
*/
        public static final int CirclePageIndicator_fillColor=1;
        /**  <p>This symbol is the offset where the {@link R.attr#orientation}
attribute's value can be found in the {@link #CirclePageIndicator} array.


@attr name orientation
*/
        public static final int CirclePageIndicator_orientation=2;
        /**  <p>This symbol is the offset where the {@link R.attr#radius}
attribute's value can be found in the {@link #CirclePageIndicator} array.


@attr name radius
*/
        public static final int CirclePageIndicator_radius=3;
        /**  <p>This symbol is the offset where the {@link R.attr#snap}
attribute's value can be found in the {@link #CirclePageIndicator} array.


@attr name snap
*/
        public static final int CirclePageIndicator_snap=4;
        /**  <p>This symbol is the offset where the {@link R.attr#strokeColor}
attribute's value can be found in the {@link #CirclePageIndicator} array.


@attr name strokeColor
*/
        public static final int CirclePageIndicator_strokeColor=5;
        /**  <p>This symbol is the offset where the {@link R.attr#strokeWidth}
attribute's value can be found in the {@link #CirclePageIndicator} array.


@attr name strokeWidth
*/
        public static final int CirclePageIndicator_strokeWidth=6;
        public static final int[] StylableTabHost={0x7f010008};
        /**  <p>This symbol is the offset where the {@link R.attr#tabBarStyle}
attribute's value can be found in the {@link #StylableTabHost} array.


@attr name tabBarStyle
*/
        public static final int StylableTabHost_tabBarStyle=0;
        public static final int[] ViewPagerIndicator={0x7f010000};
        /**  <p>This symbol is the offset where the {@link R.attr#vpiCirclePageIndicatorStyle}
attribute's value can be found in the {@link #ViewPagerIndicator} array.


@attr name vpiCirclePageIndicatorStyle
*/
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle=0;
    }
}
