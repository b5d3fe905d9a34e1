package com.garvabex.verify;

public final class R {

    public static final class anim {
        public static final int alpha_in = 2130771980;
        public static final int alpha_out = 2130771981;

        private anim() {
        }
    }

    public static final class animator {
        public static final int scale_with_alpha = 2130837524;

        private animator() {
        }
    }

    public static final class attr {
        public static final int borderColor = 2130968686;
        public static final int borderSpace = 2130968687;
        public static final int borderWidth = 2130968688;
        public static final int bottomLeftRadius = 2130968691;
        public static final int bottomLeftRadius_x = 2130968692;
        public static final int bottomLeftRadius_y = 2130968693;
        public static final int bottomRightRadius = 2130968695;
        public static final int bottomRightRadius_x = 2130968696;
        public static final int bottomRightRadius_y = 2130968697;
        public static final int canLoop = 2130968725;
        public static final int centerTextColor = 2130968734;
        public static final int ci_animator = 2130968767;
        public static final int ci_animator_reverse = 2130968768;
        public static final int ci_drawable = 2130968769;
        public static final int ci_drawable_unselected = 2130968770;
        public static final int ci_gravity = 2130968771;
        public static final int ci_height = 2130968772;
        public static final int ci_margin = 2130968773;
        public static final int ci_orientation = 2130968774;
        public static final int ci_width = 2130968775;
        public static final int circle = 2130968776;
        public static final int clickable = 2130968780;
        public static final int content_size = 2130968843;
        public static final int content_type = 2130968844;
        public static final int drawItemCount = 2130968898;
        public static final int hint_content = 2130969025;
        public static final int hint_text_color = 2130969026;
        public static final int hl_angle = 2130969027;
        public static final int hl_bindTextView = 2130969028;
        public static final int hl_centerColor = 2130969029;
        public static final int hl_cornerRadius = 2130969030;
        public static final int hl_cornerRadius_leftBottom = 2130969031;
        public static final int hl_cornerRadius_leftTop = 2130969032;
        public static final int hl_cornerRadius_rightBottom = 2130969033;
        public static final int hl_cornerRadius_rightTop = 2130969034;
        public static final int hl_endColor = 2130969035;
        public static final int hl_layoutBackground = 2130969036;
        public static final int hl_layoutBackground_clickFalse = 2130969037;
        public static final int hl_layoutBackground_true = 2130969038;
        public static final int hl_shadowColor = 2130969039;
        public static final int hl_shadowHidden = 2130969040;
        public static final int hl_shadowHiddenBottom = 2130969041;
        public static final int hl_shadowHiddenLeft = 2130969042;
        public static final int hl_shadowHiddenRight = 2130969043;
        public static final int hl_shadowHiddenTop = 2130969044;
        public static final int hl_shadowLimit = 2130969045;
        public static final int hl_shadowOffsetX = 2130969046;
        public static final int hl_shadowOffsetY = 2130969047;
        public static final int hl_shadowSymmetry = 2130969048;
        public static final int hl_shapeMode = 2130969049;
        public static final int hl_startColor = 2130969050;
        public static final int hl_strokeColor = 2130969051;
        public static final int hl_strokeColor_true = 2130969052;
        public static final int hl_strokeWith = 2130969053;
        public static final int hl_text = 2130969054;
        public static final int hl_textColor = 2130969055;
        public static final int hl_textColor_true = 2130969056;
        public static final int hl_text_true = 2130969057;
        public static final int horizontal_space = 2130969061;
        public static final int icon_normal = 2130969083;
        public static final int indicatorAlign = 2130969088;
        public static final int indicatorMarginBottom = 2130969093;
        public static final int indicatorSpaceX = 2130969095;
        public static final int indicator_normal = 2130969096;
        public static final int indicator_select = 2130969097;
        public static final int initPosition = 2130969098;
        public static final int isCanLoop = 2130969101;
        public static final int left_image_src = 2130969214;
        public static final int lineColor = 2130969218;
        public static final int loadFailureViewDrawable = 2130969238;
        public static final int loadingViewDrawable = 2130969239;
        public static final int lottie_images = 2130969252;
        public static final int lottie_path = 2130969254;
        public static final int max_length = 2130969300;
        public static final int max_line = 2130969301;
        public static final int middle_page_cover = 2130969304;
        public static final int netErrorViewDrawable = 2130969333;
        public static final int nullDataViewDrawable = 2130969334;
        public static final int open_mz_mode = 2130969343;
        public static final int radius = 2130969395;
        public static final int scaleType = 2130969426;
        public static final int single_line = 2130969457;
        public static final int tabBackground = 2130969560;
        public static final int tabContentStart = 2130969561;
        public static final int tabGravity = 2130969562;
        public static final int tabIndicatorColor = 2130969568;
        public static final int tabIndicatorHeight = 2130969571;
        public static final int tabLineOffset = 2130969573;
        public static final int tabMaxWidth = 2130969574;
        public static final int tabMinWidth = 2130969575;
        public static final int tabMode = 2130969576;
        public static final int tabPadding = 2130969577;
        public static final int tabPaddingBottom = 2130969578;
        public static final int tabPaddingEnd = 2130969579;
        public static final int tabPaddingStart = 2130969580;
        public static final int tabPaddingTop = 2130969581;
        public static final int tabSelectedTextColor = 2130969583;
        public static final int tabTextAppearance = 2130969585;
        public static final int tabTextColor = 2130969586;
        public static final int tab_name = 2130969588;
        public static final int tab_selected = 2130969589;
        public static final int textSize = 2130969623;
        public static final int text_color = 2130969625;
        public static final int text_normal_color = 2130969626;
        public static final int text_selected_color = 2130969627;
        public static final int text_size = 2130969628;
        public static final int title_content = 2130969660;
        public static final int topBottomTextColor = 2130969668;
        public static final int topLeftRadius = 2130969669;
        public static final int topLeftRadius_x = 2130969670;
        public static final int topLeftRadius_y = 2130969671;
        public static final int topRightRadius = 2130969672;
        public static final int topRightRadius_x = 2130969673;
        public static final int topRightRadius_y = 2130969674;
        public static final int vertical_space = 2130969702;

        private attr() {
        }
    }

    public static final class color {
        public static final int color_FF8134 = 2131099697;
        public static final int color_cccccc = 2131099699;
        public static final int default_shadow_color = 2131099707;
        public static final int default_shadowback_color = 2131099708;
        public static final int toast_bg_color = 2131099891;

        private color() {
        }
    }

    public static final class drawable {
        public static final int card_corner_6 = 2131230834;

        private drawable() {
        }
    }

    public static final class id {
        public static final int bottom = 2131296367;
        public static final int center = 2131296401;
        public static final int fill = 2131296533;
        public static final int fitXY = 2131296542;
        public static final int fixed = 2131296543;
        public static final int horizontal = 2131296574;
        public static final int left = 2131296640;
        public static final int loading_layout_id = 2131296683;
        public static final int mz_banner_item_tag = 2131296755;
        public static final int pressed = 2131296803;
        public static final int right = 2131296820;
        public static final int ripple = 2131296829;
        public static final int scrollable = 2131296848;
        public static final int selected = 2131296866;
        public static final int top = 2131296985;
        public static final int vertical = 2131297060;
        public static final int webview_container;

        static {
            webview_container = 2131297071;
        }

        private id() {
        }
    }

    public static final class layout {
        public static final int wx_verify_code;

        static {
            wx_verify_code = 2131493091;
        }

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int banner_dot_normal = 2131558406;
        public static final int banner_dot_selected = 2131558407;
        public static final int close_arr = 2131558447;
        public static final int close_arr2 = 2131558448;
        public static final int ok = 2131558616;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int load_more_text = 2131689657;

        private string() {
        }
    }

    public static final class style {
        public static final int dialogStyle;

        static {
            dialogStyle = 2131755736;
        }

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] BannerView = {R.attr.canLoop, R.attr.indicatorAlign, R.attr.indicatorMarginBottom, R.attr.indicatorSpaceX, R.attr.indicator_normal, R.attr.indicator_select, R.attr.middle_page_cover, R.attr.open_mz_mode};
        public static final int BannerView_canLoop = 0;
        public static final int BannerView_indicatorAlign = 1;
        public static final int BannerView_indicatorMarginBottom = 2;
        public static final int BannerView_indicatorSpaceX = 3;
        public static final int BannerView_indicator_normal = 4;
        public static final int BannerView_indicator_select = 5;
        public static final int BannerView_middle_page_cover = 6;
        public static final int BannerView_open_mz_mode = 7;
        public static final int[] CircleIndicator = {R.attr.ci_animator, R.attr.ci_animator_reverse, R.attr.ci_drawable, R.attr.ci_drawable_unselected, R.attr.ci_gravity, R.attr.ci_height, R.attr.ci_margin, R.attr.ci_orientation, R.attr.ci_width};
        public static final int CircleIndicator_ci_animator = 0;
        public static final int CircleIndicator_ci_animator_reverse = 1;
        public static final int CircleIndicator_ci_drawable = 2;
        public static final int CircleIndicator_ci_drawable_unselected = 3;
        public static final int CircleIndicator_ci_gravity = 4;
        public static final int CircleIndicator_ci_height = 5;
        public static final int CircleIndicator_ci_margin = 6;
        public static final int CircleIndicator_ci_orientation = 7;
        public static final int CircleIndicator_ci_width = 8;
        public static final int[] CornerImageView = {R.attr.borderColor, R.attr.borderSpace, R.attr.borderWidth, R.attr.bottomLeftRadius, R.attr.bottomLeftRadius_x, R.attr.bottomLeftRadius_y, R.attr.bottomRightRadius, R.attr.bottomRightRadius_x, R.attr.bottomRightRadius_y, R.attr.circle, R.attr.radius, R.attr.scaleType, R.attr.topLeftRadius, R.attr.topLeftRadius_x, R.attr.topLeftRadius_y, R.attr.topRightRadius, R.attr.topRightRadius_x, R.attr.topRightRadius_y};
        public static final int CornerImageView_borderColor = 0;
        public static final int CornerImageView_borderSpace = 1;
        public static final int CornerImageView_borderWidth = 2;
        public static final int CornerImageView_bottomLeftRadius = 3;
        public static final int CornerImageView_bottomLeftRadius_x = 4;
        public static final int CornerImageView_bottomLeftRadius_y = 5;
        public static final int CornerImageView_bottomRightRadius = 6;
        public static final int CornerImageView_bottomRightRadius_x = 7;
        public static final int CornerImageView_bottomRightRadius_y = 8;
        public static final int CornerImageView_circle = 9;
        public static final int CornerImageView_radius = 10;
        public static final int CornerImageView_scaleType = 11;
        public static final int CornerImageView_topLeftRadius = 12;
        public static final int CornerImageView_topLeftRadius_x = 13;
        public static final int CornerImageView_topLeftRadius_y = 14;
        public static final int CornerImageView_topRightRadius = 15;
        public static final int CornerImageView_topRightRadius_x = 16;
        public static final int CornerImageView_topRightRadius_y = 17;
        public static final int[] FlowLayout = {R.attr.horizontal_space, 2130969121, 2130969220, R.attr.max_line, R.attr.vertical_space};
        public static final int FlowLayout_horizontal_space = 0;
        public static final int FlowLayout_itemSpacing = 1;
        public static final int FlowLayout_lineSpacing = 2;
        public static final int FlowLayout_max_line = 3;
        public static final int FlowLayout_vertical_space = 4;
        public static final int[] LoadStateLayout = {R.attr.loadFailureViewDrawable, R.attr.loadingViewDrawable, R.attr.netErrorViewDrawable, R.attr.nullDataViewDrawable};
        public static final int LoadStateLayout_loadFailureViewDrawable = 0;
        public static final int LoadStateLayout_loadingViewDrawable = 1;
        public static final int LoadStateLayout_netErrorViewDrawable = 2;
        public static final int LoadStateLayout_nullDataViewDrawable = 3;
        public static final int[] LottieTabView = {R.attr.icon_normal, R.attr.lottie_images, R.attr.lottie_path, R.attr.tab_name, R.attr.tab_selected, R.attr.text_normal_color, R.attr.text_selected_color, R.attr.text_size};
        public static final int LottieTabView_icon_normal = 0;
        public static final int LottieTabView_lottie_images = 1;
        public static final int LottieTabView_lottie_path = 2;
        public static final int LottieTabView_tab_name = 3;
        public static final int LottieTabView_tab_selected = 4;
        public static final int LottieTabView_text_normal_color = 5;
        public static final int LottieTabView_text_selected_color = 6;
        public static final int LottieTabView_text_size = 7;
        public static final int[] ShadowLayout = {R.attr.clickable, R.attr.hl_angle, R.attr.hl_bindTextView, R.attr.hl_centerColor, R.attr.hl_cornerRadius, R.attr.hl_cornerRadius_leftBottom, R.attr.hl_cornerRadius_leftTop, R.attr.hl_cornerRadius_rightBottom, R.attr.hl_cornerRadius_rightTop, R.attr.hl_endColor, R.attr.hl_layoutBackground, R.attr.hl_layoutBackground_clickFalse, R.attr.hl_layoutBackground_true, R.attr.hl_shadowColor, R.attr.hl_shadowHidden, R.attr.hl_shadowHiddenBottom, R.attr.hl_shadowHiddenLeft, R.attr.hl_shadowHiddenRight, R.attr.hl_shadowHiddenTop, R.attr.hl_shadowLimit, R.attr.hl_shadowOffsetX, R.attr.hl_shadowOffsetY, R.attr.hl_shadowSymmetry, R.attr.hl_shapeMode, R.attr.hl_startColor, R.attr.hl_strokeColor, R.attr.hl_strokeColor_true, R.attr.hl_strokeWith, R.attr.hl_text, R.attr.hl_textColor, R.attr.hl_textColor_true, R.attr.hl_text_true};
        public static final int ShadowLayout_clickable = 0;
        public static final int ShadowLayout_hl_angle = 1;
        public static final int ShadowLayout_hl_bindTextView = 2;
        public static final int ShadowLayout_hl_centerColor = 3;
        public static final int ShadowLayout_hl_cornerRadius = 4;
        public static final int ShadowLayout_hl_cornerRadius_leftBottom = 5;
        public static final int ShadowLayout_hl_cornerRadius_leftTop = 6;
        public static final int ShadowLayout_hl_cornerRadius_rightBottom = 7;
        public static final int ShadowLayout_hl_cornerRadius_rightTop = 8;
        public static final int ShadowLayout_hl_endColor = 9;
        public static final int ShadowLayout_hl_layoutBackground = 10;
        public static final int ShadowLayout_hl_layoutBackground_clickFalse = 11;
        public static final int ShadowLayout_hl_layoutBackground_true = 12;
        public static final int ShadowLayout_hl_shadowColor = 13;
        public static final int ShadowLayout_hl_shadowHidden = 14;
        public static final int ShadowLayout_hl_shadowHiddenBottom = 15;
        public static final int ShadowLayout_hl_shadowHiddenLeft = 16;
        public static final int ShadowLayout_hl_shadowHiddenRight = 17;
        public static final int ShadowLayout_hl_shadowHiddenTop = 18;
        public static final int ShadowLayout_hl_shadowLimit = 19;
        public static final int ShadowLayout_hl_shadowOffsetX = 20;
        public static final int ShadowLayout_hl_shadowOffsetY = 21;
        public static final int ShadowLayout_hl_shadowSymmetry = 22;
        public static final int ShadowLayout_hl_shapeMode = 23;
        public static final int ShadowLayout_hl_startColor = 24;
        public static final int ShadowLayout_hl_strokeColor = 25;
        public static final int ShadowLayout_hl_strokeColor_true = 26;
        public static final int ShadowLayout_hl_strokeWith = 27;
        public static final int ShadowLayout_hl_text = 28;
        public static final int ShadowLayout_hl_textColor = 29;
        public static final int ShadowLayout_hl_textColor_true = 30;
        public static final int ShadowLayout_hl_text_true = 31;
        public static final int[] TabLayout = {R.attr.tabBackground, R.attr.tabContentStart, R.attr.tabGravity, 2130969563, 2130969564, 2130969565, 2130969566, 2130969567, R.attr.tabIndicatorColor, 2130969569, 2130969570, R.attr.tabIndicatorHeight, 2130969572, R.attr.tabLineOffset, R.attr.tabMaxWidth, R.attr.tabMinWidth, R.attr.tabMode, R.attr.tabPadding, R.attr.tabPaddingBottom, R.attr.tabPaddingEnd, R.attr.tabPaddingStart, R.attr.tabPaddingTop, 2130969582, R.attr.tabSelectedTextColor, R.attr.tabTextAppearance, R.attr.tabTextColor, 2130969587};
        public static final int TabLayout_tabBackground = 0;
        public static final int TabLayout_tabContentStart = 1;
        public static final int TabLayout_tabGravity = 2;
        public static final int TabLayout_tabIconTint = 3;
        public static final int TabLayout_tabIconTintMode = 4;
        public static final int TabLayout_tabIndicator = 5;
        public static final int TabLayout_tabIndicatorAnimationDuration = 6;
        public static final int TabLayout_tabIndicatorAnimationMode = 7;
        public static final int TabLayout_tabIndicatorColor = 8;
        public static final int TabLayout_tabIndicatorFullWidth = 9;
        public static final int TabLayout_tabIndicatorGravity = 10;
        public static final int TabLayout_tabIndicatorHeight = 11;
        public static final int TabLayout_tabInlineLabel = 12;
        public static final int TabLayout_tabLineOffset = 13;
        public static final int TabLayout_tabMaxWidth = 14;
        public static final int TabLayout_tabMinWidth = 15;
        public static final int TabLayout_tabMode = 16;
        public static final int TabLayout_tabPadding = 17;
        public static final int TabLayout_tabPaddingBottom = 18;
        public static final int TabLayout_tabPaddingEnd = 19;
        public static final int TabLayout_tabPaddingStart = 20;
        public static final int TabLayout_tabPaddingTop = 21;
        public static final int TabLayout_tabRippleColor = 22;
        public static final int TabLayout_tabSelectedTextColor = 23;
        public static final int TabLayout_tabTextAppearance = 24;
        public static final int TabLayout_tabTextColor = 25;
        public static final int TabLayout_tabUnboundedRipple = 26;
        public static final int[] WheelView = {R.attr.centerTextColor, R.attr.drawItemCount, R.attr.initPosition, R.attr.isCanLoop, R.attr.lineColor, R.attr.textSize, R.attr.topBottomTextColor};
        public static final int WheelView_centerTextColor = 0;
        public static final int WheelView_drawItemCount = 1;
        public static final int WheelView_initPosition = 2;
        public static final int WheelView_isCanLoop = 3;
        public static final int WheelView_lineColor = 4;
        public static final int WheelView_textSize = 5;
        public static final int WheelView_topBottomTextColor = 6;
        public static final int[] customer_editText_style = {R.attr.content_size, R.attr.content_type, R.attr.hint_content, R.attr.hint_text_color, R.attr.max_length, R.attr.single_line, R.attr.text_color};
        public static final int customer_editText_style_content_size = 0;
        public static final int customer_editText_style_content_type = 1;
        public static final int customer_editText_style_hint_content = 2;
        public static final int customer_editText_style_hint_text_color = 3;
        public static final int customer_editText_style_max_length = 4;
        public static final int customer_editText_style_single_line = 5;
        public static final int customer_editText_style_text_color = 6;
        public static final int[] title_view_customer_style = {R.attr.left_image_src, R.attr.title_content};
        public static final int title_view_customer_style_left_image_src = 0;
        public static final int title_view_customer_style_title_content = 1;

        private styleable() {
        }
    }

    private R() {
    }
}
