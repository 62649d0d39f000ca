package com.brabeza.esmobile;

public final class R {
    public static final class anim {
        public static final int flip_down = 0x7f040000;
        public static final int flip_up = 0x7f040001;
        public static final int push_in = 0x7f040002;
        public static final int push_out = 0x7f040003;
    }
    public static final class attr {
        public static final int adSize = 0x7f010000;
        public static final int adSizes = 0x7f010001;
        public static final int adUnitId = 0x7f010002;
        public static final int cameraBearing = 0x7f010004;
        public static final int cameraTargetLat = 0x7f010005;
        public static final int cameraTargetLng = 0x7f010006;
        public static final int cameraTilt = 0x7f010007;
        public static final int cameraZoom = 0x7f010008;
        public static final int mapType = 0x7f010003;
        public static final int uiCompass = 0x7f010009;
        public static final int uiRotateGestures = 0x7f01000a;
        public static final int uiScrollGestures = 0x7f01000b;
        public static final int uiTiltGestures = 0x7f01000c;
        public static final int uiZoomControls = 0x7f01000d;
        public static final int uiZoomGestures = 0x7f01000e;
        public static final int useViewLifecycle = 0x7f01000f;
        public static final int zOrderOnTop = 0x7f010010;
    }
    public static final class color {
        public static final int common_action_bar_splitter = 0x7f070000;
        public static final int common_signin_btn_dark_text_default = 0x7f070001;
        public static final int common_signin_btn_dark_text_disabled = 0x7f070002;
        public static final int common_signin_btn_dark_text_focused = 0x7f070003;
        public static final int common_signin_btn_dark_text_pressed = 0x7f070004;
        public static final int common_signin_btn_default_background = 0x7f070005;
        public static final int common_signin_btn_light_text_default = 0x7f070006;
        public static final int common_signin_btn_light_text_disabled = 0x7f070007;
        public static final int common_signin_btn_light_text_focused = 0x7f070008;
        public static final int common_signin_btn_light_text_pressed = 0x7f070009;
        public static final int common_signin_btn_text_dark = 0x7f07000e;
        public static final int common_signin_btn_text_light = 0x7f07000f;
        public static final int lightgray = 0x7f07000a;
        public static final int tabDark = 0x7f07000b;
        public static final int tabMedium = 0x7f07000c;
        public static final int tabTransparent = 0x7f07000d;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f090000;
        public static final int activity_vertical_margin = 0x7f090001;
        public static final int corner_radius = 0x7f090002;
        public static final int tab_space = 0x7f090003;
        public static final int tab_space_bottom_line = 0x7f090004;
        public static final int tab_space_plus1 = 0x7f090005;
        public static final int tab_space_top = 0x7f090006;
        public static final int tab_space_unselected_top = 0x7f090007;
    }
    public static final class drawable {
        public static final int allure_icon = 0x7f020000;
        public static final int arrowicon_down = 0x7f020001;
        public static final int arrowicon_up = 0x7f020002;
        public static final int arrowlistview = 0x7f020003;
        public static final int awakebg1 = 0x7f020004;
        public static final int awakebg2 = 0x7f020005;
        public static final int awakebg3 = 0x7f020006;
        public static final int bg = 0x7f020007;
        public static final int bgcool1 = 0x7f020008;
        public static final int bgcool2 = 0x7f020009;
        public static final int bgcool3 = 0x7f02000a;
        public static final int bgheader = 0x7f02000b;
        public static final int bgheat1 = 0x7f02000c;
        public static final int bgheat2 = 0x7f02000d;
        public static final int bgheat3 = 0x7f02000e;
        public static final int bigcoolicon = 0x7f02000f;
        public static final int bigheaticon = 0x7f020010;
        public static final int bigleaficon = 0x7f020011;
        public static final int border = 0x7f020012;
        public static final int button_forecast = 0x7f020013;
        public static final int button_off = 0x7f020014;
        public static final int button_radar = 0x7f020015;
        public static final int buttoncontinue = 0x7f020016;
        public static final int buttondemo = 0x7f020017;
        public static final int buttondone = 0x7f020018;
        public static final int colorbar_cool = 0x7f020019;
        public static final int colorbar_heat = 0x7f02001a;
        public static final int colorbar_off = 0x7f02001b;
        public static final int comfortcoolbar = 0x7f02001c;
        public static final int comfortheatbar = 0x7f02001d;
        public static final int common_signin_btn_icon_dark = 0x7f02001e;
        public static final int common_signin_btn_icon_disabled_dark = 0x7f02001f;
        public static final int common_signin_btn_icon_disabled_focus_dark = 0x7f020020;
        public static final int common_signin_btn_icon_disabled_focus_light = 0x7f020021;
        public static final int common_signin_btn_icon_disabled_light = 0x7f020022;
        public static final int common_signin_btn_icon_focus_dark = 0x7f020023;
        public static final int common_signin_btn_icon_focus_light = 0x7f020024;
        public static final int common_signin_btn_icon_light = 0x7f020025;
        public static final int common_signin_btn_icon_normal_dark = 0x7f020026;
        public static final int common_signin_btn_icon_normal_light = 0x7f020027;
        public static final int common_signin_btn_icon_pressed_dark = 0x7f020028;
        public static final int common_signin_btn_icon_pressed_light = 0x7f020029;
        public static final int common_signin_btn_text_dark = 0x7f02002a;
        public static final int common_signin_btn_text_disabled_dark = 0x7f02002b;
        public static final int common_signin_btn_text_disabled_focus_dark = 0x7f02002c;
        public static final int common_signin_btn_text_disabled_focus_light = 0x7f02002d;
        public static final int common_signin_btn_text_disabled_light = 0x7f02002e;
        public static final int common_signin_btn_text_focus_dark = 0x7f02002f;
        public static final int common_signin_btn_text_focus_light = 0x7f020030;
        public static final int common_signin_btn_text_light = 0x7f020031;
        public static final int common_signin_btn_text_normal_dark = 0x7f020032;
        public static final int common_signin_btn_text_normal_light = 0x7f020033;
        public static final int common_signin_btn_text_pressed_dark = 0x7f020034;
        public static final int common_signin_btn_text_pressed_light = 0x7f020035;
        public static final int container_temp = 0x7f020036;
        public static final int container_weather = 0x7f020037;
        public static final int coolbutton = 0x7f020038;
        public static final int delete_active = 0x7f020039;
        public static final int delete_default = 0x7f02003a;
        public static final int divider = 0x7f02003b;
        public static final int dividertab = 0x7f02003c;
        public static final int dot_000 = 0x7f02003d;
        public static final int dot_001 = 0x7f02003e;
        public static final int dot_002 = 0x7f02003f;
        public static final int dot_003 = 0x7f020040;
        public static final int dot_004 = 0x7f020041;
        public static final int dot_005 = 0x7f020042;
        public static final int dot_006 = 0x7f020043;
        public static final int dot_007 = 0x7f020044;
        public static final int dot_008 = 0x7f020045;
        public static final int dot_009 = 0x7f020046;
        public static final int dot_010 = 0x7f020047;
        public static final int dot_011 = 0x7f020048;
        public static final int dot_012 = 0x7f020049;
        public static final int dot_013 = 0x7f02004a;
        public static final int dot_014 = 0x7f02004b;
        public static final int dot_015 = 0x7f02004c;
        public static final int dot_016 = 0x7f02004d;
        public static final int dot_017 = 0x7f02004e;
        public static final int dot_018 = 0x7f02004f;
        public static final int dot_019 = 0x7f020050;
        public static final int dot_020 = 0x7f020051;
        public static final int dot_021 = 0x7f020052;
        public static final int dot_022 = 0x7f020053;
        public static final int dot_023 = 0x7f020054;
        public static final int dot_024 = 0x7f020055;
        public static final int dot_black = 0x7f020056;
        public static final int dot_sleep_000 = 0x7f020057;
        public static final int dot_sleep_001 = 0x7f020058;
        public static final int dot_sleep_002 = 0x7f020059;
        public static final int dot_sleep_003 = 0x7f02005a;
        public static final int dot_sleep_004 = 0x7f02005b;
        public static final int dot_sleep_005 = 0x7f02005c;
        public static final int dot_sleep_006 = 0x7f02005d;
        public static final int dot_sleep_007 = 0x7f02005e;
        public static final int dot_sleep_008 = 0x7f02005f;
        public static final int dot_sleep_009 = 0x7f020060;
        public static final int dot_sleep_010 = 0x7f020061;
        public static final int dot_sleep_011 = 0x7f020062;
        public static final int dot_sleep_012 = 0x7f020063;
        public static final int dot_sleep_013 = 0x7f020064;
        public static final int dot_sleep_014 = 0x7f020065;
        public static final int dot_sleep_015 = 0x7f020066;
        public static final int dot_sleep_016 = 0x7f020067;
        public static final int dot_sleep_017 = 0x7f020068;
        public static final int dot_sleep_018 = 0x7f020069;
        public static final int dot_sleep_019 = 0x7f02006a;
        public static final int dot_sleep_020 = 0x7f02006b;
        public static final int dot_sleep_021 = 0x7f02006c;
        public static final int dot_sleep_022 = 0x7f02006d;
        public static final int dot_sleep_023 = 0x7f02006e;
        public static final int dot_sleep_024 = 0x7f02006f;
        public static final int dot_white = 0x7f020070;
        public static final int energycoolbar = 0x7f020071;
        public static final int energyheatbar = 0x7f020072;
        public static final int fan_auto = 0x7f020073;
        public static final int fan_on = 0x7f020074;
        public static final int footerbg = 0x7f020075;
        public static final int ground_overlay = 0x7f020076;
        public static final int heatbutton = 0x7f020077;
        public static final int helpicon = 0x7f020078;
        public static final int hvacbg = 0x7f020079;
        public static final int hvacbg_round = 0x7f02007a;
        public static final int hvacbgtop = 0x7f02007b;
        public static final int ic_plusone_medium_off_client = 0x7f02007c;
        public static final int ic_plusone_small_off_client = 0x7f02007d;
        public static final int ic_plusone_standard_off_client = 0x7f02007e;
        public static final int ic_plusone_tall_off_client = 0x7f02007f;
        public static final int icon_connected = 0x7f020080;
        public static final int icon_disconnected = 0x7f020081;
        public static final int icon_nfc_active = 0x7f020082;
        public static final int icon_nfc_awake = 0x7f020083;
        public static final int icon_nfc_off = 0x7f020084;
        public static final int icon_nfc_sleep = 0x7f020085;
        public static final int icon_temp = 0x7f020086;
        public static final int icon_trash_can = 0x7f020087;
        public static final int icon_weather = 0x7f020088;
        public static final int iconemail = 0x7f020089;
        public static final int iconid = 0x7f02008a;
        public static final int iconlocation = 0x7f02008b;
        public static final int iconmobile = 0x7f02008c;
        public static final int insulation = 0x7f02008d;
        public static final int insulationfolder = 0x7f02008e;
        public static final int leaks = 0x7f02008f;
        public static final int leaksfolder = 0x7f020090;
        public static final int lightfolder = 0x7f020091;
        public static final int lights = 0x7f020092;
        public static final int logo = 0x7f020093;
        public static final int mainbg = 0x7f020094;
        public static final int mainbg_header = 0x7f020095;
        public static final int mainbg_header_off = 0x7f020096;
        public static final int mainbg_header_spring = 0x7f020097;
        public static final int mainbg_header_spring_off = 0x7f020098;
        public static final int mainbg_off = 0x7f020099;
        public static final int mainbg_spring = 0x7f02009a;
        public static final int mainbg_spring_off = 0x7f02009b;
        public static final int nfc_slider_cool = 0x7f02009c;
        public static final int nfc_slider_heat = 0x7f02009d;
        public static final int nfcthumb = 0x7f02009e;
        public static final int notice = 0x7f02009f;
        public static final int notice_sleep = 0x7f0200a0;
        public static final int playback_overlay = 0x7f0200a1;
        public static final int poweroffbutton = 0x7f0200a2;
        public static final int proxibottombg = 0x7f0200a3;
        public static final int proxihomeicon = 0x7f0200a4;
        public static final int proxihomesliderbar = 0x7f0200a5;
        public static final int proximapframe = 0x7f0200a6;
        public static final int proximitybaroff = 0x7f0200a7;
        public static final int proximitybaron = 0x7f0200a8;
        public static final int proximitybutton_off = 0x7f0200a9;
        public static final int proximitybutton_on = 0x7f0200aa;
        public static final int proxisliderroundedbg = 0x7f0200ab;
        public static final int proxyradiuslabel = 0x7f0200ac;
        public static final int pull_tab = 0x7f0200ad;
        public static final int schedule_icon_on = 0x7f0200ae;
        public static final int schedule_mainbg = 0x7f0200af;
        public static final int schedulethumb = 0x7f0200b0;
        public static final int scheduletogglecontaineroff = 0x7f0200b1;
        public static final int scheduletogglecontaineron = 0x7f0200b2;
        public static final int setting = 0x7f0200b3;
        public static final int sleepbg1 = 0x7f0200b4;
        public static final int sleepbg2 = 0x7f0200b5;
        public static final int sleepbg3 = 0x7f0200b6;
        public static final int sliderbigcoolicon = 0x7f0200b7;
        public static final int sliderbigheaticon = 0x7f0200b8;
        public static final int sliderbigleaficon = 0x7f0200b9;
        public static final int slidercontainer = 0x7f0200ba;
        public static final int sliderthumb = 0x7f0200bb;
        public static final int switch_button = 0x7f0200bc;
        public static final int switch_custom_thumb_proximity = 0x7f0200bd;
        public static final int switch_custom_thumb_proximity_off = 0x7f0200be;
        public static final int switch_custom_thumb_proximity_on = 0x7f0200bf;
        public static final int switch_custom_track__proximity_on = 0x7f0200c0;
        public static final int switch_custom_track_proximity = 0x7f0200c1;
        public static final int switch_custom_track_proximity_off = 0x7f0200c2;
        public static final int switch_off_bg = 0x7f0200c3;
        public static final int switch_on_bg = 0x7f0200c4;
        public static final int tab_comfort = 0x7f0200c5;
        public static final int tab_energytips = 0x7f0200c6;
        public static final int tab_proximity = 0x7f0200c7;
        public static final int tab_schedule = 0x7f0200c8;
        public static final int tag_icon_moon_rise = 0x7f0200c9;
        public static final int tag_icon_sunrise = 0x7f0200ca;
        public static final int temp_bg_off = 0x7f0200cb;
        public static final int tempadjustbutton = 0x7f0200cc;
        public static final int tempoffsetbg = 0x7f0200cd;
        public static final int tempoffsetbgtop = 0x7f0200ce;
        public static final int tempoffsetdownbutton = 0x7f0200cf;
        public static final int tempoffsetupbutton = 0x7f0200d0;
        public static final int tfroundedbottom = 0x7f0200d1;
        public static final int tfroundedcorner = 0x7f0200d2;
        public static final int tfroundedtop = 0x7f0200d3;
        public static final int tfstraight = 0x7f0200d4;
        public static final int theshadow = 0x7f0200d5;
        public static final int toggleactive = 0x7f0200d6;
        public static final int toggledefault = 0x7f0200d7;
        public static final int updatefolder = 0x7f0200d8;
        public static final int upgrade = 0x7f0200d9;
        public static final int water = 0x7f0200da;
        public static final int waterfolder = 0x7f0200db;
    }
    public static final class id {
        public static final int AddScheduleTopBar = 0x7f080006;
        public static final int AwakeTempFrameLayout = 0x7f08006d;
        public static final int AwakeTemproundFrameLayout = 0x7f08006f;
        public static final int AwakeTitleFrameLayout = 0x7f08006b;
        public static final int AwakeWeatherFrameLayout = 0x7f080073;
        public static final int ScrollView01 = 0x7f08006a;
        public static final int SleepTempFrameLayout = 0x7f08007a;
        public static final int SleepTitleFrameLayout = 0x7f080078;
        public static final int SleepWeatherFrameLayout = 0x7f08007f;
        public static final int action_settings = 0x7f0800ba;
        public static final int addScheduleID = 0x7f080005;
        public static final int awakeToggle = 0x7f080072;
        public static final int awaketitle = 0x7f08006c;
        public static final int bottomBG = 0x7f080037;
        public static final int bottomCoolHeatText = 0x7f08002f;
        public static final int bottomFanText = 0x7f080031;
        public static final int bottomProximityText = 0x7f08002d;
        public static final int bubble_container = 0x7f080086;
        public static final int button = 0x7f080057;
        public static final int cancelBttn = 0x7f0800a2;
        public static final int comfortBackground = 0x7f08003a;
        public static final int comfortBackgroundGrey = 0x7f080038;
        public static final int comfortSlider = 0x7f080044;
        public static final int comfortSliderContainer = 0x7f080043;
        public static final int comfortText = 0x7f080047;
        public static final int comfortTextReflection = 0x7f080049;
        public static final int comfortTextShadow = 0x7f08004a;
        public static final int connectedIcon = 0x7f080040;
        public static final int content = 0x7f080035;
        public static final int contentbottom = 0x7f08003d;
        public static final int contentframe = 0x7f080085;
        public static final int contenttop = 0x7f08003c;
        public static final int contenttop1 = 0x7f08009a;
        public static final int continueButton = 0x7f080067;
        public static final int coolingComfortableLabel = 0x7f08008c;
        public static final int coolingComfortableSlider = 0x7f08008b;
        public static final int coolingEnergyLabel = 0x7f08008d;
        public static final int coolingEnergySlider = 0x7f08008e;
        public static final int coolingtemp = 0x7f08008a;
        public static final int degreeSymbol = 0x7f080048;
        public static final int deleteSchedule = 0x7f0800b3;
        public static final int deletebttn = 0x7f080008;
        public static final int demoButton = 0x7f080068;
        public static final int deviceItemText = 0x7f0800a7;
        public static final int devicesList = 0x7f080094;
        public static final int doneBttn = 0x7f080098;
        public static final int doneButton = 0x7f080058;
        public static final int emailInput = 0x7f080054;
        public static final int emaildesc = 0x7f080053;
        public static final int esRegLogo = 0x7f080052;
        public static final int eventName = 0x7f080009;
        public static final int fadeoutView = 0x7f0800a1;
        public static final int fanButton = 0x7f080030;
        public static final int from = 0x7f08000c;
        public static final int header = 0x7f080034;
        public static final int headerGrey = 0x7f080033;
        public static final int heatingComfortableLabel = 0x7f080090;
        public static final int heatingComfortableSlider = 0x7f080091;
        public static final int heatingEnergyLabel = 0x7f080093;
        public static final int heatingEnergySlider = 0x7f080092;
        public static final int heatingtemp = 0x7f08008f;
        public static final int helpicon = 0x7f080028;
        public static final int homeMenuBar = 0x7f08002a;
        public static final int humidityLabel = 0x7f080046;
        public static final int hvacButton = 0x7f08002e;
        public static final int hvacIcon = 0x7f08009c;
        public static final int hvacbg_round = 0x7f080042;
        public static final int hvacmenu = 0x7f08002b;
        public static final int hybrid = 0x7f080004;
        public static final int icon = 0x7f0800b4;
        public static final int iconemail = 0x7f080055;
        public static final int iconid = 0x7f080062;
        public static final int iconlocation = 0x7f080065;
        public static final int iconmobile = 0x7f080066;
        public static final int imageView1 = 0x7f08009d;
        public static final int insulationFolder = 0x7f08005c;
        public static final int leaksFolder = 0x7f08005b;
        public static final int lightFolder = 0x7f08005a;
        public static final int locationButton = 0x7f080089;
        public static final int loginBackground = 0x7f080051;
        public static final int mainBG1 = 0x7f080036;
        public static final int mainBG2 = 0x7f080039;
        public static final int mainBG3 = 0x7f08003b;
        public static final int mainViewPager = 0x7f08003e;
        public static final int mapContainer = 0x7f080084;
        public static final int mileageLabel = 0x7f080087;
        public static final int minusButton = 0x7f080026;
        public static final int nfcBar = 0x7f08009e;
        public static final int nfcIcon = 0x7f08003f;
        public static final int nfcWords = 0x7f08009f;
        public static final int nfcWordsSleep = 0x7f0800a0;
        public static final int noSchedule = 0x7f080095;
        public static final int none = 0x7f080000;
        public static final int normal = 0x7f080001;
        public static final int numberInput = 0x7f080064;
        public static final int numberPicker1 = 0x7f080097;
        public static final int offsetbg = 0x7f08001a;
        public static final int pageIndicator = 0x7f080041;
        public static final int parent = 0x7f080060;
        public static final int parentID = 0x7f080099;
        public static final int playbackcover = 0x7f0800b9;
        public static final int plusButton = 0x7f080027;
        public static final int proxSlider = 0x7f080088;
        public static final int proxibottombg = 0x7f080083;
        public static final int proxicontentbg = 0x7f080082;
        public static final int proximityButton = 0x7f08002c;
        public static final int proximityTempButton = 0x7f080050;
        public static final int proximityTempLabel = 0x7f08004f;
        public static final int satellite = 0x7f080002;
        public static final int saveevent = 0x7f080018;
        public static final int scheduleCancelBttn = 0x7f0800a3;
        public static final int scheduleEvent = 0x7f08000a;
        public static final int scheduleEventTV = 0x7f0800a8;
        public static final int scheduleFrom = 0x7f08000d;
        public static final int scheduleFromModeTV = 0x7f0800ad;
        public static final int scheduleFromTV = 0x7f0800ab;
        public static final int scheduleFromTitleTV = 0x7f0800a9;
        public static final int scheduleSetToModeTV = 0x7f0800b1;
        public static final int scheduleSetToTV = 0x7f0800b0;
        public static final int scheduleSetToTitleTV = 0x7f0800ac;
        public static final int scheduleStoppedBttn = 0x7f0800a5;
        public static final int scheduleTemp = 0x7f080011;
        public static final int scheduleTextEvent = 0x7f08000b;
        public static final int scheduleTextFrom = 0x7f08000e;
        public static final int scheduleTextFromMode = 0x7f08000f;
        public static final int scheduleTextTemp = 0x7f080012;
        public static final int scheduleTextTempMode = 0x7f080013;
        public static final int scheduleTextUntil = 0x7f080016;
        public static final int scheduleTextUntilMode = 0x7f080017;
        public static final int scheduleTitleTV = 0x7f0800a4;
        public static final int scheduleUntil = 0x7f080015;
        public static final int scheduleUntilModeTV = 0x7f0800af;
        public static final int scheduleUntilTV = 0x7f0800ae;
        public static final int scheduleUntilTitleTV = 0x7f0800aa;
        public static final int scheduleViewListBttn = 0x7f0800a6;
        public static final int schedulelist = 0x7f080096;
        public static final int setpointDegreeSymbol = 0x7f08004e;
        public static final int setpointLabel = 0x7f08004d;
        public static final int setpointTitle = 0x7f08004c;
        public static final int settingsBar = 0x7f080029;
        public static final int settingsButton = 0x7f080045;
        public static final int sleepToggle = 0x7f08007e;
        public static final int sleeptempLabel = 0x7f08007b;
        public static final int sleeptempSlider = 0x7f08007d;
        public static final int sleeptempSliderContainer = 0x7f08007c;
        public static final int sleeptitle = 0x7f080079;
        public static final int sleepweatherSliderContainer = 0x7f080081;
        public static final int sleepweatherviewLabel = 0x7f080080;
        public static final int sysIdInput = 0x7f080061;
        public static final int tabBartitle = 0x7f080007;
        public static final int temp = 0x7f080010;
        public static final int tempLabel = 0x7f08006e;
        public static final int tempSlider = 0x7f080071;
        public static final int tempSliderContainer = 0x7f080070;
        public static final int tempoffset = 0x7f080023;
        public static final int tempoffsetBar = 0x7f080019;
        public static final int tempoffsetbaseread = 0x7f08001e;
        public static final int tempoffsetbasereaddegree = 0x7f08001f;
        public static final int tempoffsetbasereadtitle = 0x7f08001d;
        public static final int tempoffsetdegree = 0x7f080024;
        public static final int tempoffsetoffsetread = 0x7f080021;
        public static final int tempoffsetoffsetreaddegree = 0x7f080022;
        public static final int tempoffsetoffsetreadtitle = 0x7f080020;
        public static final int tempoffsetsign = 0x7f080025;
        public static final int tempoffsetsubtitle = 0x7f08001c;
        public static final int tempoffsettitle = 0x7f08001b;
        public static final int terrain = 0x7f080003;
        public static final int textView = 0x7f080056;
        public static final int textViewContentID = 0x7f08009b;
        public static final int thermName = 0x7f08004b;
        public static final int title = 0x7f0800b5;
        public static final int toggle = 0x7f0800b2;
        public static final int topBarFrameLayout = 0x7f080069;
        public static final int topbar = 0x7f080032;
        public static final int until = 0x7f080014;
        public static final int updateFolder = 0x7f08005d;
        public static final int videoInfo = 0x7f0800b8;
        public static final int videoItemImage = 0x7f0800b6;
        public static final int videoList = 0x7f08005e;
        public static final int videoTitleText = 0x7f0800b7;
        public static final int videoView = 0x7f08005f;
        public static final int viewweatherLabel = 0x7f080075;
        public static final int waterFolder = 0x7f080059;
        public static final int weatherLabel = 0x7f080074;
        public static final int weatherSliderContainer = 0x7f080077;
        public static final int weatherviewLabel = 0x7f080076;
        public static final int zipInput = 0x7f080063;
    }
    public static final class integer {
        public static final int google_play_services_version = 0x7f0a0000;
    }
    public static final class layout {
        public static final int activity_add_schedule = 0x7f030000;
        public static final int activity_comfort = 0x7f030001;
        public static final int activity_demo_comfort_main = 0x7f030002;
        public static final int activity_email_screen = 0x7f030003;
        public static final int activity_energy_tips = 0x7f030004;
        public static final int activity_energy_tips_detail = 0x7f030005;
        public static final int activity_load_screen = 0x7f030006;
        public static final int activity_login = 0x7f030007;
        public static final int activity_main_tab = 0x7f030008;
        public static final int activity_nfc = 0x7f030009;
        public static final int activity_proximity = 0x7f03000a;
        public static final int activity_proximity_temp_settings = 0x7f03000b;
        public static final int activity_schedule = 0x7f03000c;
        public static final int activity_schedule_list = 0x7f03000d;
        public static final int activity_video = 0x7f03000e;
        public static final int dialog = 0x7f03000f;
        public static final int main_thermostat_page = 0x7f030010;
        public static final int nfc_alert = 0x7f030011;
        public static final int nfc_alert_sleep = 0x7f030012;
        public static final int popup = 0x7f030013;
        public static final int preferences = 0x7f030014;
        public static final int schedule_device_list_item = 0x7f030015;
        public static final int schedule_list_item = 0x7f030016;
        public static final int tab_indicator = 0x7f030017;
        public static final int video_list_item = 0x7f030018;
    }
    public static final class menu {
        public static final int main = 0x7f0d0000;
    }
    public static final class raw {
        public static final int insulation = 0x7f060000;
        public static final int leaks = 0x7f060001;
        public static final int lights = 0x7f060002;
        public static final int upgrade = 0x7f060003;
        public static final int watervid = 0x7f060004;
    }
    public static final class string {
        public static final int account_id = 0x7f0b0000;
        public static final int action_settings = 0x7f0b0001;
        public static final int app_name = 0x7f0b0002;
        public static final int auth_client_needs_enabling_title = 0x7f0b0003;
        public static final int auth_client_needs_installation_title = 0x7f0b0004;
        public static final int auth_client_needs_update_title = 0x7f0b0005;
        public static final int auth_client_play_services_err_notification_msg = 0x7f0b0006;
        public static final int auth_client_requested_by_msg = 0x7f0b0007;
        public static final int auth_client_using_bad_version_title = 0x7f0b0008;
        public static final int blank = 0x7f0b0009;
        public static final int common_google_play_services_enable_button = 0x7f0b000a;
        public static final int common_google_play_services_enable_text = 0x7f0b000b;
        public static final int common_google_play_services_enable_title = 0x7f0b000c;
        public static final int common_google_play_services_install_button = 0x7f0b000d;
        public static final int common_google_play_services_install_text_phone = 0x7f0b000e;
        public static final int common_google_play_services_install_text_tablet = 0x7f0b000f;
        public static final int common_google_play_services_install_title = 0x7f0b0010;
        public static final int common_google_play_services_invalid_account_text = 0x7f0b0011;
        public static final int common_google_play_services_invalid_account_title = 0x7f0b0012;
        public static final int common_google_play_services_network_error_text = 0x7f0b0013;
        public static final int common_google_play_services_network_error_title = 0x7f0b0014;
        public static final int common_google_play_services_unknown_issue = 0x7f0b0015;
        public static final int common_google_play_services_unsupported_date_text = 0x7f0b0016;
        public static final int common_google_play_services_unsupported_text = 0x7f0b0017;
        public static final int common_google_play_services_unsupported_title = 0x7f0b0018;
        public static final int common_google_play_services_update_button = 0x7f0b0019;
        public static final int common_google_play_services_update_text = 0x7f0b001a;
        public static final int common_google_play_services_update_title = 0x7f0b001b;
        public static final int common_signin_button_text = 0x7f0b001c;
        public static final int common_signin_button_text_long = 0x7f0b001d;
        public static final int dash = 0x7f0b001e;
        public static final int degree_symbol = 0x7f0b001f;
        public static final int desc = 0x7f0b0020;
        public static final int emaildesc = 0x7f0b0021;
        public static final int humidity_default = 0x7f0b0022;
        public static final int livingroom = 0x7f0b0023;
        public static final int phone_number = 0x7f0b0024;
        public static final int setpoint = 0x7f0b0025;
        public static final int title_activity_add_schedule = 0x7f0b0026;
        public static final int title_activity_comfort = 0x7f0b0027;
        public static final int title_activity_demo_comfort_main = 0x7f0b0028;
        public static final int title_activity_email_screen = 0x7f0b0029;
        public static final int title_activity_energy_tips = 0x7f0b002a;
        public static final int title_activity_energy_tips_detail = 0x7f0b002b;
        public static final int title_activity_login = 0x7f0b002c;
        public static final int title_activity_main_tab = 0x7f0b002d;
        public static final int title_activity_nfc = 0x7f0b002e;
        public static final int title_activity_proximity = 0x7f0b002f;
        public static final int title_activity_proximity_temp_settings = 0x7f0b0030;
        public static final int title_activity_schedule = 0x7f0b0031;
        public static final int title_activity_schedule_list = 0x7f0b0032;
        public static final int title_activity_video = 0x7f0b0033;
        public static final int zipcode = 0x7f0b0034;
    }
    public static final class style {
        public static final int AppTheme = 0x7f0c0000;
    }
    public static final class styleable {
        /** Attributes that can be used with a AdsAttrs.
       @see #AdsAttrs_adSize
       @see #AdsAttrs_adSizes
       @see #AdsAttrs_adUnitId
     */
        public static final int[] AdsAttrs = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        /**
          <p>This symbol is the offset where the {@link com.brabeza.esmobile.R.attr#adSize}
          attribute's value can be found in the {@link #AdsAttrs} array.
          @attr name com.brabeza.esmobile:adSize
        */
        public static final int AdsAttrs_adSize = 0;
        /**
          <p>This symbol is the offset where the {@link com.brabeza.esmobile.R.attr#adSizes}
          attribute's value can be found in the {@link #AdsAttrs} array.
          @attr name com.brabeza.esmobile:adSizes
        */
        public static final int AdsAttrs_adSizes = 1;
        /**
          <p>This symbol is the offset where the {@link com.brabeza.esmobile.R.attr#adUnitId}
          attribute's value can be found in the {@link #AdsAttrs} array.
          @attr name com.brabeza.esmobile:adUnitId
        */
        public static final int AdsAttrs_adUnitId = 2;
        /** Attributes that can be used with a MapAttrs.
       @see #MapAttrs_cameraBearing
       @see #MapAttrs_cameraTargetLat
       @see #MapAttrs_cameraTargetLng
       @see #MapAttrs_cameraTilt
       @see #MapAttrs_cameraZoom
       @see #MapAttrs_mapType
       @see #MapAttrs_uiCompass
       @see #MapAttrs_uiRotateGestures
       @see #MapAttrs_uiScrollGestures
       @see #MapAttrs_uiTiltGestures
       @see #MapAttrs_uiZoomControls
       @see #MapAttrs_uiZoomGestures
       @see #MapAttrs_useViewLifecycle
       @see #MapAttrs_zOrderOnTop
     */
        public static final int[] MapAttrs = {
            0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006,
            0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a,
            0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e,
            0x7f01000f, 0x7f010010
        };
        /**
          <p>This symbol is the offset where the {@link com.brabeza.esmobile.R.attr#cameraBearing}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name com.brabeza.esmobile:cameraBearing
        */
        public static final int MapAttrs_cameraBearing = 1;
        /**
          <p>This symbol is the offset where the {@link com.brabeza.esmobile.R.attr#cameraTargetLat}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name com.brabeza.esmobile:cameraTargetLat
        */
        public static final int MapAttrs_cameraTargetLat = 2;
        /**
          <p>This symbol is the offset where the {@link com.brabeza.esmobile.R.attr#cameraTargetLng}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name com.brabeza.esmobile:cameraTargetLng
        */
        public static final int MapAttrs_cameraTargetLng = 3;
        /**
          <p>This symbol is the offset where the {@link com.brabeza.esmobile.R.attr#cameraTilt}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name com.brabeza.esmobile:cameraTilt
        */
        public static final int MapAttrs_cameraTilt = 4;
        /**
          <p>This symbol is the offset where the {@link com.brabeza.esmobile.R.attr#cameraZoom}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name com.brabeza.esmobile:cameraZoom
        */
        public static final int MapAttrs_cameraZoom = 5;
        /**
          <p>This symbol is the offset where the {@link com.brabeza.esmobile.R.attr#mapType}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name com.brabeza.esmobile:mapType
        */
        public static final int MapAttrs_mapType = 0;
        /**
          <p>This symbol is the offset where the {@link com.brabeza.esmobile.R.attr#uiCompass}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name com.brabeza.esmobile:uiCompass
        */
        public static final int MapAttrs_uiCompass = 6;
        /**
          <p>This symbol is the offset where the {@link com.brabeza.esmobile.R.attr#uiRotateGestures}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name com.brabeza.esmobile:uiRotateGestures
        */
        public static final int MapAttrs_uiRotateGestures = 7;
        /**
          <p>This symbol is the offset where the {@link com.brabeza.esmobile.R.attr#uiScrollGestures}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name com.brabeza.esmobile:uiScrollGestures
        */
        public static final int MapAttrs_uiScrollGestures = 8;
        /**
          <p>This symbol is the offset where the {@link com.brabeza.esmobile.R.attr#uiTiltGestures}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name com.brabeza.esmobile:uiTiltGestures
        */
        public static final int MapAttrs_uiTiltGestures = 9;
        /**
          <p>This symbol is the offset where the {@link com.brabeza.esmobile.R.attr#uiZoomControls}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name com.brabeza.esmobile:uiZoomControls
        */
        public static final int MapAttrs_uiZoomControls = 10;
        /**
          <p>This symbol is the offset where the {@link com.brabeza.esmobile.R.attr#uiZoomGestures}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name com.brabeza.esmobile:uiZoomGestures
        */
        public static final int MapAttrs_uiZoomGestures = 11;
        /**
          <p>This symbol is the offset where the {@link com.brabeza.esmobile.R.attr#useViewLifecycle}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name com.brabeza.esmobile:useViewLifecycle
        */
        public static final int MapAttrs_useViewLifecycle = 12;
        /**
          <p>This symbol is the offset where the {@link com.brabeza.esmobile.R.attr#zOrderOnTop}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name com.brabeza.esmobile:zOrderOnTop
        */
        public static final int MapAttrs_zOrderOnTop = 13;
    };
    public static final class xml {
        public static final int customborder = 0x7f050000;
        public static final int progress_bar = 0x7f050001;
        public static final int progress_bar_sleep = 0x7f050002;
        public static final int progress_drawable = 0x7f050003;
        public static final int schedulebttnborderline = 0x7f050004;
        public static final int tab_energytips = 0x7f050005;
        public static final int tab_focus = 0x7f050006;
        public static final int tab_home = 0x7f050007;
        public static final int tab_indicator = 0x7f050008;
        public static final int tab_press = 0x7f050009;
        public static final int tab_proximity = 0x7f05000a;
        public static final int tab_schedule = 0x7f05000b;
        public static final int tab_selected = 0x7f05000c;
        public static final int tab_unselected = 0x7f05000d;
        public static final int tfroundedbottom = 0x7f05000e;
        public static final int tfroundedtop = 0x7f05000f;
        public static final int tfstraight = 0x7f050010;
    }
}
