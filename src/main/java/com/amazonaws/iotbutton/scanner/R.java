package com.amazonaws.iotbutton.scanner;

public final class R {
    public static final class attr {
        public static final int buttonSize = 2130903105;
        public static final int circleCrop = 2130903118;
        public static final int colorScheme = 2130903134;
        public static final int imageAspectRatio = 2130903196;
        public static final int imageAspectRatioAdjust = 2130903197;
        public static final int scopeUris = 2130903268;
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2131034163;
        public static final int common_google_signin_btn_text_dark_default = 2131034164;
        public static final int common_google_signin_btn_text_dark_disabled = 2131034165;
        public static final int common_google_signin_btn_text_dark_focused = 2131034166;
        public static final int common_google_signin_btn_text_dark_pressed = 2131034167;
        public static final int common_google_signin_btn_text_light = 2131034168;
        public static final int common_google_signin_btn_text_light_default = 2131034169;
        public static final int common_google_signin_btn_text_light_disabled = 2131034170;
        public static final int common_google_signin_btn_text_light_focused = 2131034171;
        public static final int common_google_signin_btn_text_light_pressed = 2131034172;
        public static final int common_plus_signin_btn_text_dark = 2131034173;
        public static final int common_plus_signin_btn_text_dark_default = 2131034174;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131034175;
        public static final int common_plus_signin_btn_text_dark_focused = 2131034176;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131034177;
        public static final int common_plus_signin_btn_text_light = 2131034178;
        public static final int common_plus_signin_btn_text_light_default = 2131034179;
        public static final int common_plus_signin_btn_text_light_disabled = 2131034180;
        public static final int common_plus_signin_btn_text_light_focused = 2131034181;
        public static final int common_plus_signin_btn_text_light_pressed = 2131034182;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2131165277;
        public static final int common_google_signin_btn_icon_dark = 2131165278;
        public static final int common_google_signin_btn_icon_dark_disabled = 2131165279;
        public static final int common_google_signin_btn_icon_dark_focused = 2131165280;
        public static final int common_google_signin_btn_icon_dark_normal = 2131165281;
        public static final int common_google_signin_btn_icon_dark_pressed = 2131165282;
        public static final int common_google_signin_btn_icon_light = 2131165283;
        public static final int common_google_signin_btn_icon_light_disabled = 2131165284;
        public static final int common_google_signin_btn_icon_light_focused = 2131165285;
        public static final int common_google_signin_btn_icon_light_normal = 2131165286;
        public static final int common_google_signin_btn_icon_light_pressed = 2131165287;
        public static final int common_google_signin_btn_text_dark = 2131165288;
        public static final int common_google_signin_btn_text_dark_disabled = 2131165289;
        public static final int common_google_signin_btn_text_dark_focused = 2131165290;
        public static final int common_google_signin_btn_text_dark_normal = 2131165291;
        public static final int common_google_signin_btn_text_dark_pressed = 2131165292;
        public static final int common_google_signin_btn_text_light = 2131165293;
        public static final int common_google_signin_btn_text_light_disabled = 2131165294;
        public static final int common_google_signin_btn_text_light_focused = 2131165295;
        public static final int common_google_signin_btn_text_light_normal = 2131165296;
        public static final int common_google_signin_btn_text_light_pressed = 2131165297;
        public static final int common_ic_googleplayservices = 2131165298;
        public static final int common_plus_signin_btn_icon_dark = 2131165301;
        public static final int common_plus_signin_btn_icon_dark_disabled = 2131165302;
        public static final int common_plus_signin_btn_icon_dark_focused = 2131165303;
        public static final int common_plus_signin_btn_icon_dark_normal = 2131165304;
        public static final int common_plus_signin_btn_icon_dark_pressed = 2131165305;
        public static final int common_plus_signin_btn_icon_light = 2131165306;
        public static final int common_plus_signin_btn_icon_light_disabled = 2131165307;
        public static final int common_plus_signin_btn_icon_light_focused = 2131165308;
        public static final int common_plus_signin_btn_icon_light_normal = 2131165309;
        public static final int common_plus_signin_btn_icon_light_pressed = 2131165310;
        public static final int common_plus_signin_btn_text_dark = 2131165311;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131165312;
        public static final int common_plus_signin_btn_text_dark_focused = 2131165313;
        public static final int common_plus_signin_btn_text_dark_normal = 2131165314;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131165315;
        public static final int common_plus_signin_btn_text_light = 2131165316;
        public static final int common_plus_signin_btn_text_light_disabled = 2131165317;
        public static final int common_plus_signin_btn_text_light_focused = 2131165318;
        public static final int common_plus_signin_btn_text_light_normal = 2131165319;
        public static final int common_plus_signin_btn_text_light_pressed = 2131165320;
    }

    public static final class id {
        public static final int adjust_height = 2131230738;
        public static final int adjust_width = 2131230739;
        public static final int auto = 2131230743;
        public static final int center = 2131230771;
        public static final int dark = 2131230785;
        public static final int icon_only = 2131230813;
        public static final int light = 2131230856;
        public static final int none = 2131230870;
        public static final int normal = 2131230871;
        public static final int radio = 2131230879;
        public static final int standard = 2131230917;
        public static final int text = 2131230928;
        public static final int text2 = 2131230929;
        public static final int toolbar = 2131230940;
        public static final int wide = 2131231006;
        public static final int wrap_content = 2131231008;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131296262;
    }

    public static final class string {
        public static final int common_google_play_services_enable_button = 2131624200;
        public static final int common_google_play_services_enable_text = 2131624201;
        public static final int common_google_play_services_enable_title = 2131624202;
        public static final int common_google_play_services_install_button = 2131624203;
        public static final int common_google_play_services_install_text_phone = 2131624204;
        public static final int common_google_play_services_install_text_tablet = 2131624205;
        public static final int common_google_play_services_install_title = 2131624206;
        public static final int common_google_play_services_notification_ticker = 2131624207;
        public static final int common_google_play_services_unknown_issue = 2131624208;
        public static final int common_google_play_services_unsupported_text = 2131624209;
        public static final int common_google_play_services_unsupported_title = 2131624210;
        public static final int common_google_play_services_update_button = 2131624211;
        public static final int common_google_play_services_update_text = 2131624212;
        public static final int common_google_play_services_update_title = 2131624213;
        public static final int common_google_play_services_updating_text = 2131624214;
        public static final int common_google_play_services_updating_title = 2131624215;
        public static final int common_google_play_services_wear_update_text = 2131624216;
        public static final int common_open_on_phone = 2131624217;
        public static final int common_signin_button_text = 2131624218;
        public static final int common_signin_button_text_long = 2131624219;
    }

    public static final class styleable {
        public static final int[] LoadingImageView = {2130903118, 2130903196, 2130903197};
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] SignInButton = {2130903105, 2130903134, 2130903268};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
