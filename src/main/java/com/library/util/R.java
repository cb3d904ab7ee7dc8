package com.library.util;

public final class R {

    public static final class attr {
        public static final int activeColor=0x7f010001;
        public static final int activeType=0x7f010008;
        public static final int centered=0x7f010005;
        public static final int fadeOut=0x7f010006;
        public static final int footerColor=0x7f010011;
        public static final int footerLineHeight=0x7f010010;
        public static final int footerTriangleHeight=0x7f010012;
        public static final int inactiveColor=0x7f010002;
        public static final int inactiveType=0x7f010007;
        public static final int radius=0x7f010003;
        public static final int sidebuffer=0x7f010000;
        public static final int spacing=0x7f010004;
        public static final int titlePadding=0x7f010009;
        public static final int clipPadding=0x7f01000a;
        public static final int selectedColor=0x7f01000b;
        public static final int selectedBold=0x7f01000c;
        public static final int selectedSize=0x7f01000d;
        public static final int textColor=0x7f01000e;
        public static final int textSize=0x7f01000f;
        public static final int leftimg=0x7f010014;
        public static final int rightimg=0x7f010015;
        public static final int desc=0x7f010016;
        public static final int text=0x7f010017;
        public static final int item=0x7f010018;
        public static final int radiolayout=0x7f01001a;
        public static final int radionum=0x7f010019;
        public static final int customTypeface=0x7f010013;
    }
    public static final class color {
        public static final int black=0x7f070001;
        public static final int gray=0x7f070004;
        public static final int red=0x7f070003;
        public static final int setting_item_text=0x7f070005;
        public static final int transparent=0x7f070000;
        public static final int white=0x7f070002;
    }
    public static final class dimen {
        public static final int large_font_size=0x7f080000;
        public static final int login_font_size=0x7f080002;
        public static final int middle_font_size=0x7f080001;
        public static final int small_font_size=0x7f080003;
        public static final int smaller_font_size=0x7f080004;
    }
    public static final class drawable {
        public static final int bottom=0x7f02000f;
        public static final int btn_pressed=0x7f020012;
        public static final int btn_unpressed=0x7f020013;
        public static final int buton_cancel=0x7f020016;
        public static final int button_cancel_mask=0x7f020018;
        public static final int confirm_dialog_load=0x7f020025;
        public static final int custom_loading=0x7f020026;
        public static final int frame=0x7f020032;
        public static final int ic_launcher=0x7f02003f;
        public static final int icon_click_mask=0x7f020040;
        public static final int icon_share=0x7f020041;
        public static final int icon_sina=0x7f020042;
        public static final int icon_tencent=0x7f020043;
        public static final int icon_wechat=0x7f020044;
        public static final int icon_wechat_friend=0x7f020045;
        public static final int loading_normal=0x7f020048;
        public static final int mask=0x7f020050;
        public static final int progress_dialog_bg=0x7f020058;
        public static final int selector_btn_share_icon=0x7f020067;
        public static final int selector_share_btn=0x7f020068;
        public static final int setting_radio_normal=0x7f02006b;
        public static final int setting_radio_select=0x7f02006c;
        public static final int setting_radio_selector=0x7f02006d;
        public static final int title_background=0x7f02007d;
        public static final int trans=0x7f0200a3;
    }
    public static final class id {
        public static final int dialog_msg=0x7f05007b;
        public static final int fill=0x7f050001;
        public static final int progress_img=0x7f05007a;
        public static final int radio=0x7f050005;
        public static final int stroke=0x7f050000;
        public static final int textlink=0x7f050003;
        public static final int textview=0x7f050002;
        public static final int toggle=0x7f050004;
        public static final int type_big=0x7f050082;
        public static final int type_midd=0x7f050081;
        public static final int type_small=0x7f050080;
    }
    public static final class layout {
        public static final int progress_dialog=0x7f030023;
        public static final int setting_radio=0x7f030025;
    }
    public static final class string {
        public static final int app_name=0x7f060015;
        public static final int auth_cancel=0x7f060001;
        public static final int auth_error=0x7f060002;
        public static final int auth_ok=0x7f060000;
        public static final int cancel=0x7f060004;
        public static final int check_net_error=0x7f060017;
        public static final int email=0x7f060013;
        public static final int fav_label=0x7f06001e;
        public static final int finish=0x7f060005;
        public static final int hours_ago=0x7f06001b;
        public static final int list_friends=0x7f06000d;
        public static final int minutes_ago=0x7f06001c;
        public static final int multi_share=0x7f060009;
        public static final int network_err=0x7f060016;
        public static final int seconds_ago=0x7f06001d;
        public static final int select_one_plat_at_least=0x7f06000c;
        public static final int share=0x7f060008;
        public static final int share_canceled=0x7f06000b;
        public static final int share_cancle=0x7f06001a;
        public static final int share_completed=0x7f06000a;
        public static final int share_error=0x7f060019;
        public static final int share_failed=0x7f06000e;
        public static final int share_ok=0x7f060018;
        public static final int share_to=0x7f060007;
        public static final int shortmessage=0x7f060014;
        public static final int sharing=0x7f060006;
        public static final int sina_login_label=0x7f060003;
        public static final int sinaweibo=0x7f06000f;
        public static final int tencentweibo=0x7f060010;
        public static final int wechat=0x7f060011;
        public static final int wechatmoments=0x7f060012;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f090000;
        public static final int AppTheme=0x7f090001;
        public static final int Theme_Dialog=0x7f090002;
        public static final int small_black_text=0x7f090003;
    }
    public static final class styleable {
        public static final int[] CircleFlowIndicator = {
            0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
            0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008
        };
        public static final int CircleFlowIndicator_activeColor = 0;
        public static final int CircleFlowIndicator_inactiveColor = 1;
        public static final int CircleFlowIndicator_radius = 2;
        public static final int CircleFlowIndicator_spacing = 3;
        public static final int CircleFlowIndicator_centered = 4;
        public static final int CircleFlowIndicator_fadeOut = 5;
        public static final int CircleFlowIndicator_activeType = 7;
        public static final int CircleFlowIndicator_inactiveType = 6;
        public static final int[] SettingGroupItem = {
            0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017,
            0x7f010018, 0x7f010019, 0x7f01001a
        };
        public static final int SettingGroupItem_desc = 2;
        public static final int SettingGroupItem_item = 4;
        public static final int SettingGroupItem_leftimg = 0;
        public static final int SettingGroupItem_radiolayout = 6;
        public static final int SettingGroupItem_radionum = 5;
        public static final int SettingGroupItem_rightimg = 1;
        public static final int SettingGroupItem_text = 3;
        public static final int[] TitleFlowIndicator = {
            0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c,
            0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010,
            0x7f010011, 0x7f010012, 0x7f010013
        };
        public static final int TitleFlowIndicator_clipPadding = 1;
        public static final int TitleFlowIndicator_customTypeface = 10;
        public static final int TitleFlowIndicator_footerColor = 8;
        public static final int TitleFlowIndicator_footerLineHeight = 7;
        public static final int TitleFlowIndicator_footerTriangleHeight = 9;
        public static final int TitleFlowIndicator_selectedBold = 3;
        public static final int TitleFlowIndicator_selectedColor = 2;
        public static final int TitleFlowIndicator_selectedSize = 4;
        public static final int TitleFlowIndicator_textColor = 5;
        public static final int TitleFlowIndicator_textSize = 6;
        public static final int TitleFlowIndicator_titlePadding = 0;
        public static final int[] ViewFlow = {
            0x7f010000
        };
        public static final int ViewFlow_sidebuffer = 0;
    };
}
