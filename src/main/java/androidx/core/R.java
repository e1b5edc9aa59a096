package androidx.core;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int font = 2130903255;
        public static final int fontProviderAuthority = 2130903257;
        public static final int fontProviderCerts = 2130903258;
        public static final int fontProviderFetchStrategy = 2130903259;
        public static final int fontProviderFetchTimeout = 2130903260;
        public static final int fontProviderPackage = 2130903261;
        public static final int fontProviderQuery = 2130903262;
        public static final int fontStyle = 2130903263;
        public static final int fontVariationSettings = 2130903264;
        public static final int fontWeight = 2130903265;
        public static final int ttcIndex = 2130903560;

        public static final int alpha;



        static {
            alpha = 2130903079;
        }

        private attr() {
        }
    }

    public static final class color {
        public static final int notification_icon_bg_color = 2131034220;
        public static final int ripple_material_light = 2131034231;
        public static final int secondary_text_default_material_light = 2131034233;

        public static final int notification_action_color_filter;

        static {
            notification_action_color_filter = 2131034219;
        }

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131099728;
        public static final int compat_button_inset_vertical_material = 2131099729;
        public static final int compat_button_padding_horizontal_material = 2131099730;
        public static final int compat_button_padding_vertical_material = 2131099731;
        public static final int compat_control_corner_material = 2131099732;
        public static final int notification_action_icon_size = 2131099845;
        public static final int notification_action_text_size = 2131099846;
        public static final int notification_content_margin_start = 2131099848;
        public static final int notification_large_icon_height = 2131099849;
        public static final int notification_main_column_padding_top = 2131099851;
        public static final int notification_media_narrow_margin = 2131099852;
        public static final int notification_right_side_padding_top = 2131099854;


        public static final int compat_notification_large_icon_max_height;
        public static final int compat_notification_large_icon_max_width;
        public static final int notification_big_circle_margin;
        public static final int notification_large_icon_width;
        public static final int notification_right_icon_size;
        public static final int notification_small_icon_background_padding;
        public static final int notification_small_icon_size_as_large;
        public static final int notification_subtext_size;
        public static final int notification_top_pad;
        public static final int notification_top_pad_large_text;

        static {
            compat_notification_large_icon_max_height = 2131099733;
            compat_notification_large_icon_max_width = 2131099734;
            notification_big_circle_margin = 2131099847;
            notification_large_icon_width = 2131099850;
            notification_right_icon_size = 2131099853;
            notification_small_icon_background_padding = 2131099855;
            notification_small_icon_size_as_large = 2131099856;
            notification_subtext_size = 2131099857;
            notification_top_pad = 2131099858;
            notification_top_pad_large_text = 2131099859;
        }

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131165308;
        public static final int notification_bg_low_normal = 2131165311;
        public static final int notification_bg_low_pressed = 2131165312;
        public static final int notification_bg_normal = 2131165313;
        public static final int notification_bg_normal_pressed = 2131165314;

        public static final int notification_tile_bg = 2131165318;
        public static final int notify_panel_notification_icon_bg = 2131165319;

        public static final int notification_bg;
        public static final int notification_bg_low;
        public static final int notification_icon_background;
        public static final int notification_template_icon_bg;
        public static final int notification_template_icon_low_bg;


        static {
            notification_bg = 2131165309;
            notification_bg_low = 2131165310;
            notification_icon_background = 2131165315;
            notification_template_icon_bg = 2131165316;
            notification_template_icon_low_bg = 2131165317;
        }

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_container = 2131230735;
        public static final int action_divider = 2131230738;
        public static final int action_image = 2131230739;
        public static final int action_text = 2131230747;
        public static final int actions = 2131230748;
        public static final int async = 2131230754;

        public static final int blocking = 2131230760;

        public static final int forever = 2131230829;

        public static final int icon_group = 2131230837;


        public static final int italic = 2131230843;

        public static final int line3 = 2131230849;



        public static final int notification_background = 2131230870;
        public static final int notification_main_column = 2131230871;
        public static final int notification_main_column_container = 2131230872;

        public static final int right_icon = 2131230901;
        public static final int right_side = 2131230902;
        public static final int tag_transition_group = 2131230955;
        public static final int tag_unhandled_key_event_manager = 2131230956;
        public static final int tag_unhandled_key_listeners = 2131230957;

        public static final int text2 = 2131230961;
        public static final int accessibility_action_clickable_span = 2131231100;
        public static final int accessibility_custom_action_0 = 2131231101;
        public static final int accessibility_custom_action_1 = 2131231102;
        public static final int accessibility_custom_action_2 = 2131231103;
        public static final int accessibility_custom_action_3 = 2131231104;
        public static final int accessibility_custom_action_4 = 2131231105;
        public static final int accessibility_custom_action_5 = 2131231106;
        public static final int accessibility_custom_action_6 = 2131231107;
        public static final int accessibility_custom_action_7 = 2131231108;
        public static final int accessibility_custom_action_8 = 2131231109;
        public static final int accessibility_custom_action_9 = 2131231110;
        public static final int accessibility_custom_action_10 = 2131231111;
        public static final int accessibility_custom_action_11 = 2131231112;
        public static final int accessibility_custom_action_12 = 2131231113;
        public static final int accessibility_custom_action_13 = 2131231114;
        public static final int accessibility_custom_action_14 = 2131231115;
        public static final int accessibility_custom_action_15 = 2131231116;
        public static final int accessibility_custom_action_16 = 2131231117;
        public static final int accessibility_custom_action_17 = 2131231118;
        public static final int accessibility_custom_action_18 = 2131231119;
        public static final int accessibility_custom_action_19 = 2131231120;
        public static final int accessibility_custom_action_20 = 2131231121;
        public static final int accessibility_custom_action_21 = 2131231122;
        public static final int accessibility_custom_action_22 = 2131231123;
        public static final int accessibility_custom_action_23 = 2131231124;
        public static final int accessibility_custom_action_24 = 2131231125;
        public static final int accessibility_custom_action_25 = 2131231126;
        public static final int accessibility_custom_action_26 = 2131231127;
        public static final int accessibility_custom_action_27 = 2131231128;
        public static final int accessibility_custom_action_28 = 2131231129;
        public static final int accessibility_custom_action_29 = 2131231130;
        public static final int accessibility_custom_action_30 = 2131231131;
        public static final int accessibility_custom_action_31 = 2131231132;
        public static final int tag_accessibility_actions = 2131231133;
        public static final int tag_accessibility_clickable_spans = 2131231134;
        public static final int tag_accessibility_heading = 2131231135;
        public static final int tag_accessibility_pane_title = 2131231136;
        public static final int tag_screen_reader_focusable = 2131231137;


        public static final int chronometer;
        public static final int icon;
        public static final int info;
        public static final int line1;
        public static final int normal;


        public static final int text;
        public static final int time;
        public static final int title;

        static {
            chronometer = 2131230785;
            icon = 2131230836;
            info = 2131230841;
            line1 = 2131230848;
            normal = 2131230867;

            text = 2131230960;
            time = 2131231000;
            title = 2131231001;
        }

        private id() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum;

        static {
            status_bar_notification_info_maxnum = 2131296270;
        }

        private integer() {
        }
    }

    public static final class layout {

        public static final int notification_action_tombstone = 2131427402;
        public static final int notification_template_custom_big = 2131427409;
        public static final int notification_template_icon_group = 2131427410;

        public static final int notification_template_part_chronometer = 2131427414;
        public static final int notification_template_part_time = 2131427415;

        public static final int notification_action;

        static {
            notification_action = 2131427401;
        }

        private layout() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow;

        static {
            status_bar_notification_info_overflow = 2131624041;
        }

        private string() {
        }
    }

    public static final class style {


        public static final int TextAppearance_Compat_Notification = 2131689752;
        public static final int TextAppearance_Compat_Notification_Info = 2131689753;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131689755;

        public static final int TextAppearance_Compat_Notification_Time = 2131689758;

        public static final int TextAppearance_Compat_Notification_Title = 2131689760;

        public static final int Widget_Compat_NotificationActionContainer = 2131689927;
        public static final int Widget_Compat_NotificationActionText = 2131689928;

        private style() {
        }
    }

    public static final class styleable {
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
        public static final int ColorStateListItem_alpha = 2;
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;

        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int GradientColorItem_android_color = 0;
        public static final int GradientColorItem_android_offset = 1;
        public static final int GradientColor_android_centerColor = 7;

        public static final int GradientColor_android_centerX = 3;
        public static final int GradientColor_android_centerY = 4;
        public static final int GradientColor_android_endColor = 1;
        public static final int GradientColor_android_endX = 10;
        public static final int GradientColor_android_endY = 11;
        public static final int GradientColor_android_gradientRadius = 5;
        public static final int GradientColor_android_startColor = 0;
        public static final int GradientColor_android_startX = 8;
        public static final int GradientColor_android_startY = 9;
        public static final int GradientColor_android_tileMode = 6;
        public static final int GradientColor_android_type = 2;
        public static final int[] ColorStateListItem;
        public static final int[] FontFamily;
        public static final int[] FontFamilyFont;
        public static final int[] GradientColor;
        public static final int[] GradientColorItem;

        static {
            ColorStateListItem = new int[]{16843173, 16843551, 2130903079};
            FontFamily = new int[]{2130903257, 2130903258, 2130903259, 2130903260, 2130903261, 2130903262};
            FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130903255, 2130903263, 2130903264, 2130903265, 2130903560};
            GradientColor = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
            GradientColorItem = new int[]{16843173, 16844052};
        }

        private styleable() {
        }
    }
}
