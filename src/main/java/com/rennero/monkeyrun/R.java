package com.rennero.monkeyrun;

public final class R {
    public static final class attr {
    }
    public static final class bool {
        public static final int ga_autoActivityTracking=0x7f050000;
        public static final int ga_debug=0x7f050002;
        public static final int ga_reportUncaughtExceptions=0x7f050001;
    }
    public static final class color {
        public static final int background1=0x7f060005;
        public static final int background2=0x7f060006;
        public static final int background3=0x7f060007;
        public static final int eden_dark=0x7f06000f;
        public static final int eden_dark_green=0x7f06000e;
        public static final int eden_green=0x7f06000d;
        public static final int eden_light=0x7f06000b;
        public static final int eden_light_green=0x7f06000c;
        public static final int eden_red=0x7f060010;
        public static final int foreground1=0x7f060003;
        public static final int foreground2=0x7f060004;
        public static final int pinned_header_background=0x7f06000a;
        public static final int session_foreground_past=0x7f060009;
        public static final int title_background=0x7f060000;
        public static final int title_separator=0x7f060008;
        public static final int title_text=0x7f060001;
        public static final int title_text_alt=0x7f060002;
        public static final int translucent_white=0x7f060011;
    }
    public static final class dimen {
        public static final int ambilwarna_satudp=0x7f070006;
        public static final int colorstrip_height=0x7f070000;
        public static final int now_playing_height=0x7f070002;
        public static final int text_size_large=0x7f070005;
        public static final int text_size_medium=0x7f070004;
        public static final int text_size_small=0x7f070003;
        public static final int title_height=0x7f070001;
    }
    public static final class drawable {
        public static final int annoying=0x7f020000;
        public static final int background=0x7f020001;
        public static final int birthday=0x7f020002;
        public static final int broke=0x7f020003;
        public static final int btn_black=0x7f020004;
        public static final int btn_blue_matte=0x7f020005;
        public static final int btn_custom=0x7f020006;
        public static final int btn_orange=0x7f020007;
        public static final int btn_red=0x7f020008;
        public static final int btn_red_matte=0x7f020009;
        public static final int cat=0x7f02000a;
        public static final int close=0x7f02000b;
        public static final int gamead_chickenrun=0x7f02000c;
        public static final int gamead_dragonrun=0x7f02000d;
        public static final int gamead_dunkyourboss=0x7f02000e;
        public static final int gamead_grannyrun=0x7f02000f;
        public static final int gamead_penguinrun=0x7f020010;
        public static final int gamead_policechase=0x7f020011;
        public static final int gamead_zombierun=0x7f020012;
        public static final int ghost=0x7f020013;
        public static final int ic_launcher=0x7f020014;
        public static final int jigsaw=0x7f020015;
        public static final int level1=0x7f020016;
        public static final int level2=0x7f020017;
        public static final int level2_gray=0x7f020018;
        public static final int level3=0x7f020019;
        public static final int level3_gray=0x7f02001a;
        public static final int level4=0x7f02001b;
        public static final int level4_gray=0x7f02001c;
        public static final int level5=0x7f02001d;
        public static final int level5_gray=0x7f02001e;
        public static final int level6=0x7f02001f;
        public static final int level6_gray=0x7f020020;
        public static final int level7=0x7f020021;
        public static final int level7_gray=0x7f020022;
        public static final int level8=0x7f020023;
        public static final int level8_gray=0x7f020024;
        public static final int level9=0x7f020025;
        public static final int level9_gray=0x7f020026;
        public static final int model=0x7f020027;
        public static final int photoeffects=0x7f020028;
        public static final int princess=0x7f020029;
        public static final int rain=0x7f02002a;
        public static final int starter=0x7f02002b;
        public static final int zombie=0x7f02002c;
    }
    public static final class id {
        public static final int adViewSc=0x7f090009;
        public static final int adViewbot=0x7f090007;
        public static final int adWebView=0x7f090005;
        public static final int adcloser=0x7f090002;
        public static final int endClose=0x7f090004;
        public static final int fullscreen=0x7f090001;
        public static final int home_btn1=0x7f09000a;
        public static final int levelbtn2=0x7f09000b;
        public static final int levelbtn3=0x7f09000c;
        public static final int levelbtn4=0x7f09000d;
        public static final int levelbtn5=0x7f09000e;
        public static final int levelbtn6=0x7f09000f;
        public static final int levelbtn7=0x7f090010;
        public static final int levelbtn8=0x7f090011;
        public static final int levelbtn9=0x7f090012;
        public static final int ll_absolute=0x7f090006;
        public static final int relfulladlayout=0x7f090000;
        public static final int starterlayout=0x7f090008;
        public static final int mainLayout=0x7f090003;
    }
    public static final class layout {
        public static final int appwall2=0x7f030000;
        public static final int endwall=0x7f030001;
        public static final int insscreen=0x7f030002;
        public static final int localad=0x7f030003;
        public static final int starter=0x7f030004;
        public static final int startwall=0x7f030005;
    }
    public static final class string {
        public static final int app_name=0x7f040001;
        public static final int ga_trackingId=0x7f040000;
    }
    public static final class style {
        public static final int ButtonText=0x7f080001;
        public static final int HomeButton=0x7f080000;
    }
}
