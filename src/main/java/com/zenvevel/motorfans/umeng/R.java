package com.zenvevel.motorfans.umeng;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int umeng_socialize_back_icon=0x7f080288;
        public static final int umeng_socialize_btn_bg=0x7f080289;
        public static final int umeng_socialize_copy=0x7f08028a;
        public static final int umeng_socialize_copyurl=0x7f08028b;
        public static final int umeng_socialize_delete=0x7f08028c;
        public static final int umeng_socialize_edit_bg=0x7f08028d;
        public static final int umeng_socialize_fav=0x7f08028e;
        public static final int umeng_socialize_menu_default=0x7f08028f;
        public static final int umeng_socialize_more=0x7f080290;
        public static final int umeng_socialize_qq=0x7f080291;
        public static final int umeng_socialize_qzone=0x7f080292;
        public static final int umeng_socialize_share_music=0x7f080293;
        public static final int umeng_socialize_share_video=0x7f080294;
        public static final int umeng_socialize_share_web=0x7f080295;
        public static final int umeng_socialize_sina=0x7f080296;
        public static final int umeng_socialize_wechat=0x7f080297;
        public static final int umeng_socialize_wxcircle=0x7f080298;

        private drawable() {}
    }

    public static final class id {
        public static final int notification_bar_image=0x7f090208;
        public static final int notification_large_icon1=0x7f090209;
        public static final int notification_large_icon2=0x7f09020a;
        public static final int notification_text=0x7f09020d;
        public static final int notification_title=0x7f09020e;
        public static final int progress_bar_parent=0x7f09025f;
        public static final int root=0x7f0902ae;
        public static final int socialize_image_view=0x7f090308;
        public static final int socialize_text_view=0x7f090309;
        public static final int umeng_back=0x7f09044f;
        public static final int umeng_del=0x7f090450;
        public static final int umeng_image_edge=0x7f090451;
        public static final int umeng_share_btn=0x7f090452;
        public static final int umeng_share_icon=0x7f090453;
        public static final int umeng_socialize_follow=0x7f090454;
        public static final int umeng_socialize_follow_check=0x7f090455;
        public static final int umeng_socialize_share_bottom_area=0x7f090456;
        public static final int umeng_socialize_share_edittext=0x7f090457;
        public static final int umeng_socialize_share_titlebar=0x7f090458;
        public static final int umeng_socialize_share_word_num=0x7f090459;
        public static final int umeng_socialize_titlebar=0x7f09045a;
        public static final int umeng_title=0x7f09045b;
        public static final int umeng_web_title=0x7f09045c;
        public static final int upush_notification1=0x7f090468;
        public static final int upush_notification2=0x7f090469;
        public static final int webView=0x7f090567;

        private id() {}
    }

    public static final class layout {
        public static final int socialize_share_menu_item=0x7f0c0196;
        public static final int umeng_socialize_oauth_dialog=0x7f0c019a;
        public static final int umeng_socialize_share=0x7f0c019b;
        public static final int upush_bar_image_notification=0x7f0c019c;
        public static final int upush_notification=0x7f0c019d;

        private layout() {}
    }

    public static final class string {
        public static final int app_name=0x7f100040;
        public static final int umeng_socialize_sharetodouban=0x7f10036c;
        public static final int umeng_socialize_sharetolinkin=0x7f10036d;
        public static final int umeng_socialize_sharetorenren=0x7f10036e;
        public static final int umeng_socialize_sharetosina=0x7f10036f;
        public static final int umeng_socialize_sharetotencent=0x7f100370;
        public static final int umeng_socialize_sharetotwitter=0x7f100371;

        private string() {}
    }

    public static final class style {
        public static final int Theme_UMDefault=0x7f11016e;
        public static final int transparentTheme=0x7f11020b;
        public static final int umeng_socialize_popup_dialog=0x7f11020c;

        private style() {}
    }
}
