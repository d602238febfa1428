/*
 * Groups fixed integer constants into nested classes by kind (drawable, id, layout, string), so
 * other code can refer to each value by name instead of by number. Every class here has a private
 * constructor and no instance members, so none of them is ever instantiated and the values are
 * reached only as static fields. The numbers are fixed in this code and nothing here computes or
 * checks them.
 */
package com.socdm.adgeneration;

public final class AdgResources
{
    private AdgResources()
    {
    }

    public static final class drawable
    {
        public static final int adg_native_ad_template_banner_cta = 2131230839;
        public static final int adg_native_ad_template_rect_cta = 2131230840;

        private drawable()
        {
        }
    }

    public static final class id
    {
        public static final int adg_native_ad_template_banner_view = 2131361864;
        public static final int adg_native_ad_template_banner_view_cta_text = 2131361865;
        public static final int adg_native_ad_template_banner_view_media_container = 2131361866;
        public static final int adg_native_ad_template_banner_view_sponsored = 2131361867;
        public static final int adg_native_ad_template_banner_view_title = 2131361868;
        public static final int adg_native_ad_template_rect_view = 2131361869;
        public static final int adg_native_ad_template_rect_view_cta_text = 2131361870;
        public static final int adg_native_ad_template_rect_view_media_container = 2131361871;
        public static final int adg_native_ad_template_rect_view_sponsored = 2131361872;
        public static final int adg_native_ad_template_rect_view_title = 2131361873;

        private id()
        {
        }
    }

    public static final class layout
    {
        public static final int adg_native_ad_template_banner_view = 2131558428;
        public static final int adg_native_ad_template_rect_view = 2131558429;

        private layout()
        {
        }
    }

    public static final class string
    {
        public static final int app_name = 2131951652;

        private string()
        {
        }
    }
}
