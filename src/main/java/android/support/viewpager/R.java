package android.support.viewpager;

public final class R {
    public R (){
    }

    public static final class attr {
        public static final int font = 2130771975;
        public static final int fontProviderAuthority = 2130771976;
        public static final int fontProviderCerts = 2130771977;
        public static final int fontProviderFetchStrategy = 2130771978;
        public static final int fontProviderFetchTimeout = 2130771979;
        public static final int fontProviderPackage = 2130771980;
        public static final int fontProviderQuery = 2130771981;
        public static final int fontStyle = 2130771982;
        public static final int fontVariationSettings = 2130771983;
        public static final int fontWeight = 2130771984;
        public static final int ttcIndex = 2130771996;

        public attr() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2130837504;

        public bool() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2130903052;
        public static final int notification_icon_bg_color = 2130903053;
        public static final int ripple_material_light = 2130903056;
        public static final int secondary_text_default_material_light = 2130903058;

        public color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2130968576;
        public static final int compat_button_inset_vertical_material = 2130968577;
        public static final int compat_button_padding_horizontal_material = 2130968578;
        public static final int compat_button_padding_vertical_material = 2130968579;
        public static final int compat_control_corner_material = 2130968580;
        public static final int notification_action_icon_size = 2130968582;
        public static final int notification_action_text_size = 2130968583;
        public static final int notification_big_circle_margin = 2130968584;
        public static final int notification_content_margin_start = 2130968585;
        public static final int notification_large_icon_height = 2130968586;
        public static final int notification_large_icon_width = 2130968587;
        public static final int notification_main_column_padding_top = 2130968588;
        public static final int notification_media_narrow_margin = 2130968589;
        public static final int notification_right_icon_size = 2130968590;
        public static final int notification_right_side_padding_top = 2130968591;
        public static final int notification_small_icon_background_padding = 2130968592;
        public static final int notification_small_icon_size_as_large = 2130968593;
        public static final int notification_subtext_size = 2130968594;
        public static final int notification_top_pad = 2130968595;
        public static final int notification_top_pad_large_text = 2130968596;

        public dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131034180;
        public static final int notification_bg = 2131034181;
        public static final int notification_bg_low = 2131034182;
        public static final int notification_bg_low_normal = 2131034183;
        public static final int notification_bg_low_pressed = 2131034184;
        public static final int notification_bg_normal = 2131034185;
        public static final int notification_bg_normal_pressed = 2131034186;
        public static final int notification_icon_background = 2131034187;
        public static final int notification_template_icon_bg = 2131034188;
        public static final int notification_template_icon_low_bg = 2131034189;
        public static final int notification_tile_bg = 2131034190;
        public static final int notify_panel_notification_icon_bg = 2131034191;

        public drawable() {
        }
    }

    public static final class id {
        public static final int action_container = 2131099664;
        public static final int action_divider = 2131099665;
        public static final int action_image = 2131099666;
        public static final int action_text = 2131099667;
        public static final int actions = 2131099668;
        public static final int async = 2131099672;
        public static final int blocking = 2131099674;
        public static final int chronometer = 2131099680;
        public static final int forever = 2131099690;
        public static final int icon = 2131099705;
        public static final int icon_group = 2131099706;
        public static final int info = 2131099712;
        public static final int italic = 2131099713;
        public static final int line1 = 2131099717;
        public static final int line3 = 2131099718;
        public static final int normal = 2131099721;
        public static final int notification_background = 2131099722;
        public static final int notification_main_column = 2131099723;
        public static final int notification_main_column_container = 2131099724;
        public static final int right_icon = 2131099740;
        public static final int right_side = 2131099741;
        public static final int tag_transition_group = 2131099755;
        public static final int text = 2131099756;
        public static final int text2 = 2131099761;
        public static final int time = 2131099768;
        public static final int title = 2131099769;

        public id() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131165187;

        public integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131230748;
        public static final int notification_action_tombstone = 2131230749;
        public static final int notification_template_custom_big = 2131230756;
        public static final int notification_template_icon_group = 2131230757;
        public static final int notification_template_part_chronometer = 2131230761;
        public static final int notification_template_part_time = 2131230762;

        public layout() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131296282;

        public string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131361794;
        public static final int TextAppearance_Compat_Notification_Info = 2131361795;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131361797;
        public static final int TextAppearance_Compat_Notification_Time = 2131361800;
        public static final int TextAppearance_Compat_Notification_Title = 2131361802;
        public static final int Widget_Compat_NotificationActionContainer = 2131361805;
        public static final int Widget_Compat_NotificationActionText = 2131361806;

        public style() {
        }
    }

    public static final class styleable {
        public static final int[] FontFamily = new int[]{2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130771975, 2130771982, 2130771983, 2130771984, 2130771996};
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

        public styleable() {
        }
    }
}
