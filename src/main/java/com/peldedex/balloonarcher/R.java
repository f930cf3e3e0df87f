package com.peldedex.balloonarcher;

public final class R {
    public static final class attr {
        public static final int adSize = 2130771968;
        public static final int adSizes = 2130771969;
        public static final int adUnitId = 2130771970;
        public static final int buttonSize = 2130771971;
        public static final int circleCrop = 2130771972;
        public static final int colorScheme = 2130771973;
        public static final int imageAspectRatio = 2130771974;
        public static final int imageAspectRatioAdjust = 2130771975;
        public static final int scopeUris = 2130771976;
    }

    public static final class color {
        public static final int colorAccent = 2130837504;
        public static final int colorPrimary = 2130837505;
        public static final int colorPrimaryDark = 2130837506;
        public static final int common_action_bar_splitter = 2130837507;
        public static final int common_google_signin_btn_text_dark = 2130837508;
        public static final int common_google_signin_btn_text_dark_default = 2130837509;
        public static final int common_google_signin_btn_text_dark_disabled = 2130837510;
        public static final int common_google_signin_btn_text_dark_focused = 2130837511;
        public static final int common_google_signin_btn_text_dark_pressed = 2130837512;
        public static final int common_google_signin_btn_text_light = 2130837513;
        public static final int common_google_signin_btn_text_light_default = 2130837514;
        public static final int common_google_signin_btn_text_light_disabled = 2130837515;
        public static final int common_google_signin_btn_text_light_focused = 2130837516;
        public static final int common_google_signin_btn_text_light_pressed = 2130837517;
        public static final int common_plus_signin_btn_text_dark = 2130837518;
        public static final int common_plus_signin_btn_text_dark_default = 2130837519;
        public static final int common_plus_signin_btn_text_dark_disabled = 2130837520;
        public static final int common_plus_signin_btn_text_dark_focused = 2130837521;
        public static final int common_plus_signin_btn_text_dark_pressed = 2130837522;
        public static final int common_plus_signin_btn_text_light = 2130837523;
        public static final int common_plus_signin_btn_text_light_default = 2130837524;
        public static final int common_plus_signin_btn_text_light_disabled = 2130837525;
        public static final int common_plus_signin_btn_text_light_focused = 2130837526;
        public static final int common_plus_signin_btn_text_light_pressed = 2130837527;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2130903040;
        public static final int common_google_signin_btn_icon_dark = 2130903041;
        public static final int common_google_signin_btn_icon_dark_disabled = 2130903042;
        public static final int common_google_signin_btn_icon_dark_focused = 2130903043;
        public static final int common_google_signin_btn_icon_dark_normal = 2130903044;
        public static final int common_google_signin_btn_icon_dark_pressed = 2130903045;
        public static final int common_google_signin_btn_icon_light = 2130903046;
        public static final int common_google_signin_btn_icon_light_disabled = 2130903047;
        public static final int common_google_signin_btn_icon_light_focused = 2130903048;
        public static final int common_google_signin_btn_icon_light_normal = 2130903049;
        public static final int common_google_signin_btn_icon_light_pressed = 2130903050;
        public static final int common_google_signin_btn_text_dark = 2130903051;
        public static final int common_google_signin_btn_text_dark_disabled = 2130903052;
        public static final int common_google_signin_btn_text_dark_focused = 2130903053;
        public static final int common_google_signin_btn_text_dark_normal = 2130903054;
        public static final int common_google_signin_btn_text_dark_pressed = 2130903055;
        public static final int common_google_signin_btn_text_light = 2130903056;
        public static final int common_google_signin_btn_text_light_disabled = 2130903057;
        public static final int common_google_signin_btn_text_light_focused = 2130903058;
        public static final int common_google_signin_btn_text_light_normal = 2130903059;
        public static final int common_google_signin_btn_text_light_pressed = 2130903060;
        public static final int common_ic_googleplayservices = 2130903061;
        public static final int common_plus_signin_btn_icon_dark = 2130903062;
        public static final int common_plus_signin_btn_icon_dark_disabled = 2130903063;
        public static final int common_plus_signin_btn_icon_dark_focused = 2130903064;
        public static final int common_plus_signin_btn_icon_dark_normal = 2130903065;
        public static final int common_plus_signin_btn_icon_dark_pressed = 2130903066;
        public static final int common_plus_signin_btn_icon_light = 2130903067;
        public static final int common_plus_signin_btn_icon_light_disabled = 2130903068;
        public static final int common_plus_signin_btn_icon_light_focused = 2130903069;
        public static final int common_plus_signin_btn_icon_light_normal = 2130903070;
        public static final int common_plus_signin_btn_icon_light_pressed = 2130903071;
        public static final int common_plus_signin_btn_text_dark = 2130903072;
        public static final int common_plus_signin_btn_text_dark_disabled = 2130903073;
        public static final int common_plus_signin_btn_text_dark_focused = 2130903074;
        public static final int common_plus_signin_btn_text_dark_normal = 2130903075;
        public static final int common_plus_signin_btn_text_dark_pressed = 2130903076;
        public static final int common_plus_signin_btn_text_light = 2130903077;
        public static final int common_plus_signin_btn_text_light_disabled = 2130903078;
        public static final int common_plus_signin_btn_text_light_focused = 2130903079;
        public static final int common_plus_signin_btn_text_light_normal = 2130903080;
        public static final int common_plus_signin_btn_text_light_pressed = 2130903081;
    }

    public static final class id {
        public static final int adView = 2130968576;
        public static final int adjust_height = 2130968577;
        public static final int adjust_width = 2130968578;
        public static final int auto = 2130968579;
        public static final int dark = 2130968580;
        public static final int gameScreen = 2130968581;
        public static final int icon_only = 2130968582;
        public static final int light = 2130968583;
        public static final int none = 2130968584;
        public static final int standard = 2130968585;
        public static final int wide = 2130968586;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131034112;
    }

    public static final class layout {
        public static final int activity_game = 2131099648;
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131165184;
    }

    public static final class raw {
        public static final int arrow_sound = 2131230720;
        public static final int background_sound = 2131230721;
        public static final int balloon_pop_sound = 2131230722;
        public static final int bomb_blast_sound = 2131230723;
        public static final int button_sound = 2131230724;
        public static final int game_over = 2131230725;
    }

    public static final class string {
        public static final int accept = 2131296256;
        public static final int admob_id = 2131296257;
        public static final int admob_interstitial_id = 2131296258;
        public static final int app_id = 2131296259;
        public static final int app_misconfigured = 2131296260;
        public static final int app_name = 2131296261;
        public static final int common_google_play_services_api_unavailable_text = 2131296262;
        public static final int common_google_play_services_enable_button = 2131296263;
        public static final int common_google_play_services_enable_text = 2131296264;
        public static final int common_google_play_services_enable_title = 2131296265;
        public static final int common_google_play_services_install_button = 2131296266;
        public static final int common_google_play_services_install_text_phone = 2131296267;
        public static final int common_google_play_services_install_text_tablet = 2131296268;
        public static final int common_google_play_services_install_title = 2131296269;
        public static final int common_google_play_services_invalid_account_text = 2131296270;
        public static final int common_google_play_services_invalid_account_title = 2131296271;
        public static final int common_google_play_services_network_error_text = 2131296272;
        public static final int common_google_play_services_network_error_title = 2131296273;
        public static final int common_google_play_services_notification_ticker = 2131296274;
        public static final int common_google_play_services_resolution_required_text = 2131296275;
        public static final int common_google_play_services_resolution_required_title = 2131296276;
        public static final int common_google_play_services_restricted_profile_text = 2131296277;
        public static final int common_google_play_services_restricted_profile_title = 2131296278;
        public static final int common_google_play_services_sign_in_failed_text = 2131296279;
        public static final int common_google_play_services_sign_in_failed_title = 2131296280;
        public static final int common_google_play_services_unknown_issue = 2131296281;
        public static final int common_google_play_services_unsupported_text = 2131296282;
        public static final int common_google_play_services_unsupported_title = 2131296283;
        public static final int common_google_play_services_update_button = 2131296284;
        public static final int common_google_play_services_update_text = 2131296285;
        public static final int common_google_play_services_update_title = 2131296286;
        public static final int common_google_play_services_updating_text = 2131296287;
        public static final int common_google_play_services_updating_title = 2131296288;
        public static final int common_google_play_services_wear_update_text = 2131296289;
        public static final int common_open_on_phone = 2131296290;
        public static final int common_signin_button_text = 2131296291;
        public static final int common_signin_button_text_long = 2131296292;
        public static final int create_calendar_message = 2131296293;
        public static final int create_calendar_title = 2131296294;
        public static final int decline = 2131296295;
        public static final int leaderboard_id = 2131296296;
        public static final int license_failed = 2131296297;
        public static final int savedPref = 2131296298;
        public static final int sign_in_failed = 2131296299;
        public static final int signin_other_error = 2131296300;
        public static final int store_picture_message = 2131296301;
        public static final int store_picture_title = 2131296302;
        public static final int unknown_error = 2131296303;
    }

    public static final class style {
        public static final int AppTheme = 2131361792;
        public static final int Theme_IAPTheme = 2131361793;
    }

    public static final class styleable {
        public static final int[] AdsAttrs = { 2130771968, 2130771969, 2130771970 };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] LoadingImageView = { 2130771972, 2130771974, 2130771975 };
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] SignInButton = { 2130771971, 2130771973, 2130771976 };
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
