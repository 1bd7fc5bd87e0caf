package com.teltetec.shell;

public final class R {
    private R() {

    }

    public static final class id {
        private id() {

        }

        public static final int notification_main_column = 2131232045;
        public static final int notification_background = 2131232041;

        public static final int pms_warning_bg_iv = 2131232093;
        public static final int pms_title_tv = 2131232092;

        public static final int pms_runtime_warning_positive_btn = 2131232091;
        public static final int pms_negative_btn = 2131232086;
        public static final int pms_positive_btn = 2131232087;
        public static final int pms_warning_content_tv = 2131232094;
        public static final int pms_forever_reject_content_tv = 2131232084;
        public static final int pms_forever_reject_title_tv = 2131232085;

        public static final int plugin_fragment_container = 2131232082;
        public static final int plugin_fragment_container_progress = 2131232083;

        public static final int action_container = 2131230761;
        public static final int action_divider = 2131230763;
        public static final int action_image = 2131230764;
        public static final int action_text = 2131230770;
        public static final int actions = 2131230772;
        public static final int async = 2131230866;
        public static final int blocking = 2131230887;
        public static final int bottom = 2131230907;
        public static final int chronometer = 2131231031;
        public static final int end = 2131231215;
        public static final int forever = 2131231338;
        public static final int glide_custom_view_target_tag = 2131231362;
        public static final int icon = 2131231458;
        public static final int icon_group = 2131231463;
        public static final int info = 2131231527;
        public static final int italic = 2131231532;
        public static final int left = 2131231870;
        public static final int line1 = 2131231872;
        public static final int line3 = 2131231873;
        public static final int name = 2131231999;
        public static final int none = 2131232038;
        public static final int normal = 2131232039;
        public static final int notification_main_column_container = 2131232046;
        public static final int right = 2131232241;
        public static final int right_icon = 2131232242;
        public static final int right_side = 2131232245;
        public static final int start = 2131232395;
        public static final int table = 2131232425;
        public static final int tag_transition_group = 2131232430;
        public static final int text = 2131232433;
        public static final int text2 = 2131232434;
        public static final int time = 2131232455;
        public static final int title = 2131232458;
        public static final int top = 2131232471;
        public static final int value = 2131232851;
    }

    public static final class layout {
        private layout() {

        }

        public static final int notification_action = 2131362155;
        public static final int notification_action_tombstone = 2131362156;
        public static final int notification_template_custom_big = 2131362164;
        public static final int notification_template_icon_group = 2131362165;
        public static final int notification_template_part_chronometer = 2131362169;
        public static final int notification_template_part_time = 2131362170;

        public static final int shell_pms_dialog_setting = 2131362232;
        public static final int shell_pms_dialog_runtime_warning = 2131362231;

        public static final int plguinsdk_fragment_container = 2131362192;

        public static final int table_media_info = 2131362249;
        public static final int table_media_info_row1 = 2131362250;
        public static final int table_media_info_row2 = 2131362251;
        public static final int table_media_info_section = 2131362252;
    }

    public static final class color {
        private color() {

        }

        public static final int notification_action_color_filter = 2131034422;
        public static final int notification_icon_bg_color = 2131034423;

        public static final int shell_news2345_FFFFFFFF = 2131034496;
        public static final int shell_news2345_E63087FD = 2131034492;

        public static final int shell_news2345_FFD9D9D9 = 2131034495;
        public static final int shell_news2345_FF666666 = 2131034494;

        public static final int plugin_news2345_322e47 = 2131034428;
        public static final int plugin_news2345_5e5a76 = 2131034429;
        public static final int plugin_news2345_dcdcdc = 2131034430;
        public static final int ripple_material_light = 2131034466;
        public static final int secondary_text_default_material_light = 2131034475;
        public static final int shell_news2345_1A000000 = 2131034488;
        public static final int shell_news2345_1A1A1A = 2131034489;
        public static final int shell_news2345_222222 = 2131034490;
        public static final int shell_news2345_666666 = 2131034491;
        public static final int shell_news2345_FF3087FD = 2131034493;
    }

    public static final class dimen {
        private dimen() {

        }

        public static final int notification_action_icon_size = 2131100057;
        public static final int notification_action_text_size = 2131100058;
        public static final int notification_big_circle_margin = 2131100059;
        public static final int notification_content_margin_start = 2131100060;
        public static final int notification_large_icon_height = 2131100061;
        public static final int notification_large_icon_width = 2131100062;
        public static final int notification_main_column_padding_top = 2131100063;
        public static final int notification_media_narrow_margin = 2131100064;
        public static final int notification_right_icon_size = 2131100065;
        public static final int notification_right_side_padding_top = 2131100066;
        public static final int notification_small_icon_background_padding = 2131100067;
        public static final int notification_small_icon_size_as_large = 2131100068;
        public static final int notification_subtext_size = 2131100069;
        public static final int notification_top_pad = 2131100070;
        public static final int notification_top_pad_large_text = 2131100071;

        public static final int compat_button_inset_horizontal_material = 2131099780;
        public static final int compat_button_inset_vertical_material = 2131099781;
        public static final int compat_button_padding_horizontal_material = 2131099782;
        public static final int compat_button_padding_vertical_material = 2131099783;
        public static final int compat_control_corner_material = 2131099784;
        public static final int news2345_plugin_dimen_0dp = 2131100030;
        public static final int news2345_plugin_dimen_10dp = 2131100031;
        public static final int news2345_plugin_dimen_12dp = 2131100032;
        public static final int news2345_plugin_dimen_13dp = 2131100033;
        public static final int news2345_plugin_dimen_14dp = 2131100034;
        public static final int news2345_plugin_dimen_15dp = 2131100035;
        public static final int news2345_plugin_dimen_17dp = 2131100036;
        public static final int news2345_plugin_dimen_18dp = 2131100037;
        public static final int news2345_plugin_dimen_1dp = 2131100038;
        public static final int news2345_plugin_dimen_20dp = 2131100039;
        public static final int news2345_plugin_dimen_22dp = 2131100040;
        public static final int news2345_plugin_dimen_255dp = 2131100041;
        public static final int news2345_plugin_dimen_25dp = 2131100042;
        public static final int news2345_plugin_dimen_26dp = 2131100043;
        public static final int news2345_plugin_dimen_36dp = 2131100044;
        public static final int news2345_plugin_dimen_4dp = 2131100045;
        public static final int news2345_plugin_dimen_55dp = 2131100046;
        public static final int news2345_plugin_dimen_6dp = 2131100047;
        public static final int news2345_plugin_dimen_8dp = 2131100048;
    }

    public static final class drawable {
        private drawable() {

        }

        public static final int notification_action_background = 2131166014;
        public static final int notification_bg = 2131166015;
        public static final int notification_bg_low = 2131166016;
        public static final int notification_bg_low_normal = 2131166017;
        public static final int notification_bg_low_pressed = 2131166018;
        public static final int notification_bg_normal = 2131166019;
        public static final int notification_bg_normal_pressed = 2131166020;
        public static final int notification_icon_background = 2131166022;
        public static final int notification_template_icon_bg = 2131166024;
        public static final int notification_template_icon_low_bg = 2131166025;
        public static final int notification_tile_bg = 2131166026;
        public static final int notify_panel_notification_icon_bg = 2131166027;

        public static final int shell_pms_bg_stroage = 2131166215;
        public static final int shell_pms_dialog_shape = 2131166216;
        public static final int shell_pms_negative_btn_selector = 2131166217;
        public static final int shell_pms_positive_btn_selector = 2131166218;

        public static final int news2345_plugin_search_box_bg = 2131165957;
        public static final int news2345_plguin_icon_notify = 2131165956;
        public static final int news2345_plugin_search_box_bg_night = 2131165958;
    }

    public static final class style {
        private style() {

        }

        public static final int TextAppearance_Compat_Notification = 2131624213;
        public static final int TextAppearance_Compat_Notification_Info = 2131624214;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131624216;
        public static final int TextAppearance_Compat_Notification_Time = 2131624219;
        public static final int TextAppearance_Compat_Notification_Title = 2131624221;
        public static final int Widget_Compat_NotificationActionContainer = 2131624338;
        public static final int Widget_Compat_NotificationActionText = 2131624339;

        public static final int Plugin_Normal_Theme = 2131624138;
        public static final int Plugin_Transparent_Theme = 2131624139;

        public static final int Widget_Support_CoordinatorLayout = 2131624342;

    }

    public static final class string {
        private string() {

        }

        public static final int status_bar_notification_info_overflow = 2131559362;

        public static final int shell_pms_setting_title = 2131559293;
        public static final int shell_pms_setting_content = 2131559289;
        public static final int shell_pms_warning_title = 2131559296;
        public static final int shell_pms_warning_content = 2131559294;
        public static final int shell_pms_setting_positive_btn = 2131559291;
        public static final int shell_pms_setting_negative_btn = 2131559290;
        public static final int shell_pms_warning_positive_btn = 2131559295;
        public static final int shell_pms_setting_sub_title = 2131559292;

        public static final int can_not_action = 2131558617;
        public static final int can_not_resume = 2131558619;
        public static final int can_not_pause = 2131558618;
        public static final int can_not_start = 2131558620;
        public static final int not_support_cancel = 2131559042;

        public static final int plguin_news2345_wlb_project_name = 2131559159;
        public static final int plugin_news2345_wlb_appkey = 2131559160;

        public static final int VideoView_ar_16_9_fit_parent = 2131558403;
        public static final int VideoView_ar_4_3_fit_parent = 2131558404;
        public static final int VideoView_ar_aspect_fill_parent = 2131558405;
        public static final int VideoView_ar_aspect_fit_parent = 2131558406;
        public static final int VideoView_ar_aspect_wrap_content = 2131558407;
        public static final int VideoView_ar_match_parent = 2131558408;
        public static final int app_name = 2131558501;
        public static final int ijk_N_A = 2131558898;
        public static final int ijk_a_cache = 2131558899;
        public static final int ijk_app_name = 2131558900;
        public static final int ijk_bit_rate = 2131558901;
        public static final int ijk_fps = 2131558902;
        public static final int ijk_load_cost = 2131558903;
        public static final int ijk_seek_cost = 2131558904;
        public static final int ijk_seek_load_cost = 2131558905;
        public static final int ijk_tcp_speed = 2131558906;
        public static final int ijk_v_cache = 2131558907;
        public static final int ijk_vdec = 2131558908;

    }

    public static final class attr {
        private attr() {

        }

        public static final int keylines = 2130903304;
        public static final int statusBarBackground = 2130903605;

        public static final int layout_anchor = 2130903327;
        public static final int layout_anchorGravity = 2130903328;
        public static final int layout_behavior = 2130903329;
        public static final int layout_dodgeInsetEdges = 2130903330;
        public static final int layout_insetEdge = 2130903331;
        public static final int layout_keyline = 2130903332;
        public static final int coordinatorLayoutStyle = 2130903158;
        public static final int fontProviderAuthority = 2130903252;
        public static final int fontProviderCerts = 2130903253;
        public static final int fontProviderFetchStrategy = 2130903254;
        public static final int fontProviderFetchTimeout = 2130903255;
        public static final int fontProviderPackage = 2130903256;
        public static final int fontProviderQuery = 2130903257;
        public static final int font = 2130903250;
        public static final int fontStyle = 2130903258;
        public static final int fontWeight = 2130903259;

        public static final int news2345_search_background = 2130903375;
        public static final int news2345_search_text_size = 2130903376;

    }

    public static final class anim {
        private anim() {

        }

        public static final int news2345_plugin_slide_out_right = 2130772002;
        public static final int news2345_plugin_slide_in_right = 2130772001;
        public static final int news2345_plugin_scale_out = 2130772000;
        public static final int news2345_plugin_scale_in = 2130771999;
        public static final int news2345_plugin_fade_out = 2130771998;
        public static final int news2345_plugin_fade_in = 2130771997;
        public static final int news2345_hot_anim_no = 2130771996;

    }

    public static final class integer {
        private integer() {

        }

        public static final int status_bar_notification_info_maxnum = 2131296275;
    }

    public static final class bool {
        private bool() {

        }

        public static final int abc_action_bar_embed_tabs = 2130968576;
    }

    public static final class styleable {
        private styleable() {

        }

        public static final int[] FontFamily = {2130903252, 2130903253, 2130903254, 2130903255, 2130903256, 2130903257};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;

        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 2130903250, 2130903258, 2130903259};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;

        public static final int[] CoordinatorLayout = {2130903304, 2130903605};
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;

        public static final int[] CoordinatorLayout_Layout = {16842931, 2130903327, 2130903328, 2130903329, 2130903330, 2130903331,
                2130903332};
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;

        public static final int[] SearchBoxView = {attr.news2345_search_background, attr.news2345_search_text_size};
        public static final int SearchBoxView_news2345_search_background = 0;
        public static final int SearchBoxView_news2345_search_text_size = 1;

    }

    public static final class xml {
        public static final int share_file_paths = 2131755018;

        private xml() {

        }
    }
}
