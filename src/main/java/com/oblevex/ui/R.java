package com.oblevex.ui;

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
        public static final int shrink_from_bottom=0x7f04000b;
        public static final int shrink_from_bottomleft_to_topright=0x7f04000c;
        public static final int shrink_from_bottomright_to_topleft=0x7f04000d;
        public static final int shrink_from_top=0x7f04000e;
        public static final int shrink_from_topleft_to_bottomright=0x7f04000f;
        public static final int shrink_from_topright_to_bottomleft=0x7f040010;
    }
    public static final class attr {
        public static final int centered=0x7f010001;
        public static final int fillColor=0x7f010002;
        public static final int orientation=0x7f010003;
        public static final int radius=0x7f010004;
        public static final int snap=0x7f010005;
        public static final int strokeColor=0x7f010006;
        public static final int strokeWidth=0x7f010007;
        public static final int vpiCirclePageIndicatorStyle=0x7f010000;
    }
    public static final class bool {
        public static final int default_circle_indicator_centered=0x7f0b0000;
        public static final int default_circle_indicator_snap=0x7f0b0001;
    }
    public static final class color {
        public static final int border=0x7f070001;
        public static final int buttonColor=0x7f070003;
        public static final int date_slider_title=0x7f070005;
        public static final int default_circle_indicator_fill_color=0x7f07000f;
        public static final int default_circle_indicator_stroke_color=0x7f070010;
        public static final int dialog_item_background=0x7f070004;
        public static final int dialog_item_title=0x7f070006;
        public static final int message=0x7f070002;
        public static final int scroll_bar=0x7f070000;
        public static final int vpi__background_holo_dark=0x7f070007;
        public static final int vpi__background_holo_light=0x7f070008;
        public static final int vpi__bright_foreground_disabled_holo_dark=0x7f07000b;
        public static final int vpi__bright_foreground_disabled_holo_light=0x7f07000c;
        public static final int vpi__bright_foreground_holo_dark=0x7f070009;
        public static final int vpi__bright_foreground_holo_light=0x7f07000a;
        public static final int vpi__bright_foreground_inverse_holo_dark=0x7f07000d;
        public static final int vpi__bright_foreground_inverse_holo_light=0x7f07000e;
    }
    public static final class dimen {
        public static final int default_circle_indicator_radius=0x7f080001;
        public static final int default_circle_indicator_stroke_width=0x7f080002;
        public static final int dialog_item_title=0x7f080000;
    }
    public static final class drawable {
        public static final int action_item_btn=0x7f020000;
        public static final int action_item_selected=0x7f020001;
        public static final int arrow_down=0x7f020006;
        public static final int arrow_up=0x7f020007;
        public static final int facebook_icon=0x7f02001d;
        public static final int popup=0x7f02003b;
        public static final int pulltorefresh_arrow=0x7f02003c;
        public static final int rounded_loader=0x7f020040;
        public static final int scrollbar_shape=0x7f020042;
        public static final int shape=0x7f02004e;
        public static final int slider_nosnap=0x7f020053;
        public static final int slider_snap=0x7f020054;
        public static final int twitter_icon=0x7f02005e;
    }
    public static final class id {
        public static final int arrow_down=0x7f0a009a;
        public static final int arrow_up=0x7f0a0099;
        public static final int checkbox=0x7f0a0018;
        public static final int checkbox_title=0x7f0a0019;
        public static final int coverFlow_message_content=0x7f0a001b;
        public static final int custom_coverFlow=0x7f0a001c;
        public static final int custom_gridview=0x7f0a001f;
        public static final int custom_listview=0x7f0a0024;
        public static final int custom_pager=0x7f0a0026;
        public static final int dateSliderCancelButton=0x7f0a002b;
        public static final int dateSliderMainLayout=0x7f0a0028;
        public static final int dateSliderOkButton=0x7f0a002a;
        public static final int dateSliderTitleText=0x7f0a0027;
        public static final int grid_message_content=0x7f0a001e;
        public static final int item_title=0x7f0a004d;
        public static final int iv_icon=0x7f0a0002;
        public static final int list_message_content=0x7f0a0023;
        public static final int loader=0x7f0a0071;
        public static final int pager_message_content=0x7f0a0025;
        public static final int progressBar=0x7f0a000b;
        public static final int radiobox_title=0x7f0a00a0;
        public static final int radiobutton=0x7f0a009f;
        public static final int scroller=0x7f0a0097;
        public static final int thumbnail=0x7f0a00a5;
        public static final int tracks=0x7f0a0098;
        public static final int tv_title=0x7f0a0003;
        public static final int video_icon=0x7f0a00a6;
        public static final int dateSliderButLayout=0x7f0a0029;
        public static final int horizontal=0x7f0a0000;
        public static final int vertical=0x7f0a0001;
    }
    public static final class integer {
        public static final int default_circle_indicator_orientation=0x7f0c0000;
    }
    public static final class layout {
        public static final int action_item_horizontal=0x7f030000;
        public static final int action_item_vertical=0x7f030001;
        public static final int checkbox_layout=0x7f030008;
        public static final int custom_coverflow_layout=0x7f03000a;
        public static final int custom_gridview_layout=0x7f03000d;
        public static final int custom_listview_layout=0x7f03000f;
        public static final int custom_pager_layout=0x7f030010;
        public static final int dateslider=0x7f030011;
        public static final int dialog_item_view=0x7f030016;
        public static final int horiz_separator=0x7f030020;
        public static final int loader_layout=0x7f030028;
        public static final int popup_horizontal=0x7f030040;
        public static final int popup_vertical=0x7f030041;
        public static final int radiobutton_layout=0x7f030045;
        public static final int scroller=0x7f030046;
        public static final int thumbnail_layout=0x7f03004e;
    }
    public static final class string {
        public static final int authorize=0x7f060008;
        public static final int cancel=0x7f06000b;
        public static final int enterMessage=0x7f060004;
        public static final int enterTweet=0x7f060007;
        public static final int ok=0x7f060002;
        public static final int postedToFacebook=0x7f060005;
        public static final int postedToFacebookFailed=0x7f060006;
        public static final int postedToTwitter=0x7f060009;
        public static final int postedToTwitterFaied=0x7f06000a;
        public static final int pull_to_refresh_pull_label=0x7f060000;
        public static final int pull_to_refresh_release_label=0x7f060001;
        public static final int set=0x7f060003;
    }
    public static final class style {
        public static final int dialog_item_arrow=0x7f090000;
        public static final int option=0x7f090001;
        public static final int thumbnail_progress=0x7f090002;
        public static final int thumbnail_video_icon=0x7f090003;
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
        public static final int Widget=0x7f09000f;
        public static final int Widget_CirclePageIndicator=0x7f090010;
    }
    public static final class styleable {
        public static final int[] CirclePageIndicator = {
            0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
            0x7f010005, 0x7f010006, 0x7f010007
        };
        public static final int CirclePageIndicator_centered = 0;
        public static final int CirclePageIndicator_fillColor = 1;
        public static final int CirclePageIndicator_orientation = 2;
        public static final int CirclePageIndicator_radius = 3;
        public static final int CirclePageIndicator_snap = 4;
        public static final int CirclePageIndicator_strokeColor = 5;
        public static final int CirclePageIndicator_strokeWidth = 6;
        public static final int[] ViewPagerIndicator = {
            0x7f010000
        };
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
    };
}
