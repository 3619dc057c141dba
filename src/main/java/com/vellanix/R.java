package com.vellanix;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int custom_dialog_background_blue=0x7f040000;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050002;
        public static final int activity_vertical_margin=0x7f050003;
        public static final int imageview_xy=0x7f050000;
        public static final int upgrade_text_size=0x7f050001;
    }
    public static final class drawable {
        public static final int about=0x7f020000;
        public static final int about_gray=0x7f020001;
        public static final int antisnore=0x7f020002;
        public static final int eng=0x7f020003;
        public static final int eng_old=0x7f020004;
        public static final int follow_us=0x7f020005;
        public static final int ic_launcher=0x7f020006;
        public static final int kuku_for_black_background=0x7f020007;
        public static final int kuku_for_white_background=0x7f020008;
        public static final int microphone=0x7f020009;
        public static final int multi_vellanix=0x7f02000a;
        public static final int night_lamp=0x7f02000b;
        public static final int pulse=0x7f02000c;
        public static final int qua=0x7f02000d;
        public static final int qua_gray=0x7f02000e;
        public static final int rating=0x7f02000f;
        public static final int rating_gray=0x7f020010;
        public static final int vellanix_robo=0x7f020011;
        public static final int rus=0x7f020012;
        public static final int rus2=0x7f020013;
        public static final int rus_old=0x7f020014;
        public static final int scheduler=0x7f020015;
        public static final int settings=0x7f020016;
        public static final int settings_gray=0x7f020017;
        public static final int share=0x7f020018;
        public static final int share_gray=0x7f020019;
        public static final int sms_temps=0x7f02001a;
        public static final int tts=0x7f02001b;
        public static final int uk24=0x7f02001c;
    }
    public static final class id {
        public static final int accountsRadioGroup=0x7f060001;
        public static final int accountsRadioGroupSV=0x7f060007;
        public static final int adImg=0x7f060009;
        public static final int adView=0x7f060014;
        public static final int button1=0x7f06000c;
        public static final int content=0x7f060012;
        public static final int dialogImageView=0x7f060006;
        public static final int dialogTV=0x7f060008;
        public static final int doNotShowAgainCB=0x7f060005;
        public static final int email_et=0x7f060000;
        public static final int getNewsCB=0x7f060002;
        public static final int okBtn=0x7f060003;
        public static final int radioGroup1=0x7f06000b;
        public static final int skipBtn=0x7f060004;
        public static final int speak_button=0x7f06000e;
        public static final int spinner1=0x7f060010;
        public static final int textView1=0x7f06000a;
        public static final int textView2=0x7f060011;
        public static final int textView3=0x7f06000f;
        public static final int url=0x7f06000d;
        public static final int ibEnLang=0x7f060016;
        public static final int ibRuLang=0x7f060018;
        public static final int tvEnLangTitle=0x7f060017;
        public static final int tvRuLangTitle=0x7f060019;
        public static final int tvCentral=0x7f06001a;
        public static final int tvSelectLang=0x7f060015;
        public static final int llforAdvertisment=0x7f060013;
    }
    public static final class layout {
        public static final int ac_subscribe=0x7f030000;
        public static final int activity_main=0x7f030001;
        public static final int activity_select_language=0x7f030002;
        public static final int kuku_banner=0x7f030003;
        public static final int text_instruction=0x7f030004;
        public static final int upgrade_banner=0x7f030005;
    }
    public static final class string {
        public static final int action_settings=0x7f07000f;
        public static final int app_name=0x7f070000;
        public static final int enter_email=0x7f070001;
        public static final int get_news=0x7f070002;
        public static final int skip=0x7f070003;
        public static final int ok=0x7f070004;
        public static final int no=0x7f070005;
        public static final int download=0x7f070006;
        public static final int do_not_show_again=0x7f070007;
        public static final int email_for_support=0x7f070008;
        public static final int kuku_banner_title=0x7f070009;
        public static final int upgrade_banner_title=0x7f07000a;
        public static final int download_full_version_099=0x7f07000b;
        public static final int download_full_version_199=0x7f07000c;
        public static final int download_full_version_299=0x7f07000d;
        public static final int hello_world=0x7f07000e;
        public static final int menu_question_and_answer=0x7f070015;
        public static final int menu_rate_it=0x7f070016;
        public static final int menu_share=0x7f070017;
        public static final int menu_voice_settings=0x7f070014;
        public static final int url=0x7f070010;
        public static final int text_choose_language=0x7f070011;
        public static final int text_language_english=0x7f070012;
        public static final int text_language_russian=0x7f070013;
        public static final int text_send_mail=0x7f07001b;
        public static final int text_email_user=0x7f070019;
        public static final int text_mail_link_text=0x7f07001a;
        public static final int text_input_output_allowed=0x7f07001c;
        public static final int text_email_message=0x7f07001d;
        public static final int text_multi_vellanix=0x7f07001e;
        public static final int simple=0x7f07001f;
        public static final int middle=0x7f070020;
        public static final int hard=0x7f070021;
        public static final int best=0x7f070022;
        public static final int text_select_word=0x7f070023;
        public static final int menu_instruction=0x7f070018;
        public static final int text_quality_rhymes=0x7f070024;
        public static final int text_dialog_waiting=0x7f070025;
        public static final int text_input_word_invitation=0x7f070026;
        public static final int text_toast_empty_word=0x7f070027;
        public static final int text_toast_internet_error=0x7f070028;
        public static final int text_toast_market_error=0x7f070029;
        public static final int error_find_rifmes=0x7f07002a;
        public static final int error_asked_words=0x7f07002b;
        public static final int error_language=0x7f07002c;
        public static final int error_status=0x7f07002d;
        public static final int text_instruction=0x7f07002e;
        public static final int key_field=0x7f07002f;
        public static final int vellanix_robo_2=0x7f070030;
        public static final int follow_us_on_twitter=0x7f070031;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080003;
        public static final int AppTheme=0x7f080004;
        public static final int DialogThemeBlue=0x7f080002;
        public static final int DialogThemeDark=0x7f080001;
        public static final int DialogThemeLight=0x7f080000;
    }
}
