package de.welnedor.stanley427.job.app;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int black = 2131034145;

        public static int ic_launcher_background = 2131034207;

        public static int purple_200 = 2131034691;

        public static int purple_500 = 2131034692;

        public static int purple_700 = 2131034693;

        public static int teal_200 = 2131034707;

        public static int teal_700 = 2131034708;

        public static int transparent = 2131034714;

        public static int white = 2131034715;
    }

    public static final class drawable {
        private drawable() {}

        public static int ic_launcher_background = 2131165287;

        public static int ic_launcher_foreground = 2131165288;

        public static int keyboardsizer = 2131165296;

        public static int keyca_button = 2131165297;

        public static int keyca_off = 2131165298;

        public static int keyca_on = 2131165299;

        public static int keycb_button = 2131165300;

        public static int keycb_off = 2131165301;

        public static int keycb_on = 2131165302;

        public static int keycc_button = 2131165303;

        public static int keycc_off = 2131165304;

        public static int keycc_on = 2131165305;

        public static int keycd_button = 2131165306;

        public static int keycd_off = 2131165307;

        public static int keycd_on = 2131165308;

        public static int keyce_button = 2131165309;

        public static int keyce_off = 2131165310;

        public static int keyce_on = 2131165311;

        public static int keycf_button = 2131165312;

        public static int keycf_off = 2131165313;

        public static int keycf_on = 2131165314;

        public static int keycg_button = 2131165315;

        public static int keycg_off = 2131165316;

        public static int keycg_on = 2131165317;

        public static int keych_button = 2131165318;

        public static int keych_off = 2131165319;

        public static int keych_on = 2131165320;

        public static int keyci_button = 2131165321;

        public static int keyci_off = 2131165322;

        public static int keyci_on = 2131165323;

        public static int keycj_button = 2131165324;

        public static int keycj_off = 2131165325;

        public static int keycj_on = 2131165326;

        public static int keyck_button = 2131165327;

        public static int keyck_off = 2131165328;

        public static int keyck_on = 2131165329;

        public static int keycl_button = 2131165330;

        public static int keycl_off = 2131165331;

        public static int keycl_on = 2131165332;

        public static int keycm_button = 2131165333;

        public static int keycm_off = 2131165334;

        public static int keycm_on = 2131165335;

        public static int keycn_button = 2131165336;

        public static int keycn_off = 2131165337;

        public static int keycn_on = 2131165338;

        public static int keyco_button = 2131165339;

        public static int keyco_off = 2131165340;

        public static int keyco_on = 2131165341;

        public static int keycp_button = 2131165342;

        public static int keycp_off = 2131165343;

        public static int keycp_on = 2131165344;

        public static int keycq_button = 2131165345;

        public static int keycq_off = 2131165346;

        public static int keycq_on = 2131165347;

        public static int keycr_button = 2131165348;

        public static int keycr_off = 2131165349;

        public static int keycr_on = 2131165350;

        public static int keycs_button = 2131165351;

        public static int keycs_off = 2131165352;

        public static int keycs_on = 2131165353;

        public static int keyct_button = 2131165354;

        public static int keyct_off = 2131165355;

        public static int keyct_on = 2131165356;

        public static int keycu_button = 2131165357;

        public static int keycu_off = 2131165358;

        public static int keycu_on = 2131165359;

        public static int keycv_button = 2131165360;

        public static int keycv_off = 2131165361;

        public static int keycv_on = 2131165362;

        public static int keycw_button = 2131165363;

        public static int keycw_off = 2131165364;

        public static int keycw_on = 2131165365;

        public static int keycx_button = 2131165366;

        public static int keycx_off = 2131165367;

        public static int keycx_on = 2131165368;

        public static int keycy_button = 2131165369;

        public static int keycy_off = 2131165370;

        public static int keycy_on = 2131165371;

        public static int keycz_button = 2131165372;

        public static int keycz_off = 2131165373;

        public static int keycz_on = 2131165374;

        public static int keydot_button = 2131165375;

        public static int keydot_off = 2131165376;

        public static int keydot_on = 2131165377;

        public static int keyempty1_button = 2131165378;

        public static int keyempty1_off = 2131165379;

        public static int keyempty1_on = 2131165380;

        public static int keyempty2_button = 2131165381;

        public static int keyempty2_off = 2131165382;

        public static int keyempty2_on = 2131165383;

        public static int keyescape_button = 2131165384;

        public static int keyescape_off = 2131165385;

        public static int keyescape_on = 2131165386;

        public static int keykomma_button = 2131165387;

        public static int keykomma_off = 2131165388;

        public static int keykomma_on = 2131165389;

        public static int keyn0_button = 2131165390;

        public static int keyn0_off = 2131165391;

        public static int keyn0_on = 2131165392;

        public static int keyn1_button = 2131165393;

        public static int keyn1_off = 2131165394;

        public static int keyn1_on = 2131165395;

        public static int keyn2_button = 2131165396;

        public static int keyn2_off = 2131165397;

        public static int keyn2_on = 2131165398;

        public static int keyn3_button = 2131165399;

        public static int keyn3_off = 2131165400;

        public static int keyn3_on = 2131165401;

        public static int keyn4_button = 2131165402;

        public static int keyn4_off = 2131165403;

        public static int keyn4_on = 2131165404;

        public static int keyn5_button = 2131165405;

        public static int keyn5_off = 2131165406;

        public static int keyn5_on = 2131165407;

        public static int keyn6_button = 2131165408;

        public static int keyn6_off = 2131165409;

        public static int keyn6_on = 2131165410;

        public static int keyn7_button = 2131165411;

        public static int keyn7_off = 2131165412;

        public static int keyn7_on = 2131165413;

        public static int keyn8_button = 2131165414;

        public static int keyn8_off = 2131165415;

        public static int keyn8_on = 2131165416;

        public static int keyn9_button = 2131165417;

        public static int keyn9_off = 2131165418;

        public static int keyn9_on = 2131165419;

        public static int keyreturn_button = 2131165420;

        public static int keyreturn_off = 2131165421;

        public static int keyreturn_on = 2131165422;

        public static int keyshift_button = 2131165423;

        public static int keyshift_off = 2131165424;

        public static int keyshift_on = 2131165425;

        public static int keyspace_button = 2131165426;

        public static int keyspace_off = 2131165427;

        public static int keyspace_on = 2131165428;

        public static int monitor_cursor_off = 2131165447;

        public static int monitor_cursor_on = 2131165448;

        public static int monitor_empty = 2131165449;

        public static int monitor_header = 2131165450;

        public static int monitor_m1_0 = 2131165451;

        public static int monitor_m1_1 = 2131165452;

        public static int monitor_m1_10 = 2131165453;

        public static int monitor_m1_11 = 2131165454;

        public static int monitor_m1_12 = 2131165455;

        public static int monitor_m1_13 = 2131165456;

        public static int monitor_m1_14 = 2131165457;

        public static int monitor_m1_15 = 2131165458;

        public static int monitor_m1_16 = 2131165459;

        public static int monitor_m1_17 = 2131165460;

        public static int monitor_m1_18 = 2131165461;

        public static int monitor_m1_19 = 2131165462;

        public static int monitor_m1_2 = 2131165463;

        public static int monitor_m1_20 = 2131165464;

        public static int monitor_m1_21 = 2131165465;

        public static int monitor_m1_22 = 2131165466;

        public static int monitor_m1_23 = 2131165467;

        public static int monitor_m1_24 = 2131165468;

        public static int monitor_m1_25 = 2131165469;

        public static int monitor_m1_26 = 2131165470;

        public static int monitor_m1_27 = 2131165471;

        public static int monitor_m1_28 = 2131165472;

        public static int monitor_m1_29 = 2131165473;

        public static int monitor_m1_3 = 2131165474;

        public static int monitor_m1_30 = 2131165475;

        public static int monitor_m1_31 = 2131165476;

        public static int monitor_m1_32 = 2131165477;

        public static int monitor_m1_33 = 2131165478;

        public static int monitor_m1_34 = 2131165479;

        public static int monitor_m1_35 = 2131165480;

        public static int monitor_m1_36 = 2131165481;

        public static int monitor_m1_37 = 2131165482;

        public static int monitor_m1_38 = 2131165483;

        public static int monitor_m1_39 = 2131165484;

        public static int monitor_m1_4 = 2131165485;

        public static int monitor_m1_5 = 2131165486;

        public static int monitor_m1_6 = 2131165487;

        public static int monitor_m1_7 = 2131165488;

        public static int monitor_m1_8 = 2131165489;

        public static int monitor_m1_9 = 2131165490;

        public static int monitor_m2_0 = 2131165491;

        public static int monitor_m2_1 = 2131165492;

        public static int monitor_m2_10 = 2131165493;

        public static int monitor_m2_11 = 2131165494;

        public static int monitor_m2_12 = 2131165495;

        public static int monitor_m2_13 = 2131165496;

        public static int monitor_m2_14 = 2131165497;

        public static int monitor_m2_15 = 2131165498;

        public static int monitor_m2_16 = 2131165499;

        public static int monitor_m2_17 = 2131165500;

        public static int monitor_m2_18 = 2131165501;

        public static int monitor_m2_19 = 2131165502;

        public static int monitor_m2_2 = 2131165503;

        public static int monitor_m2_20 = 2131165504;

        public static int monitor_m2_21 = 2131165505;

        public static int monitor_m2_22 = 2131165506;

        public static int monitor_m2_23 = 2131165507;

        public static int monitor_m2_24 = 2131165508;

        public static int monitor_m2_25 = 2131165509;

        public static int monitor_m2_26 = 2131165510;

        public static int monitor_m2_27 = 2131165511;

        public static int monitor_m2_28 = 2131165512;

        public static int monitor_m2_29 = 2131165513;

        public static int monitor_m2_3 = 2131165514;

        public static int monitor_m2_30 = 2131165515;

        public static int monitor_m2_31 = 2131165516;

        public static int monitor_m2_32 = 2131165517;

        public static int monitor_m2_33 = 2131165518;

        public static int monitor_m2_34 = 2131165519;

        public static int monitor_m2_35 = 2131165520;

        public static int monitor_m2_36 = 2131165521;

        public static int monitor_m2_37 = 2131165522;

        public static int monitor_m2_38 = 2131165523;

        public static int monitor_m2_39 = 2131165524;

        public static int monitor_m2_4 = 2131165525;

        public static int monitor_m2_40 = 2131165526;

        public static int monitor_m2_41 = 2131165527;

        public static int monitor_m2_42 = 2131165528;

        public static int monitor_m2_43 = 2131165529;

        public static int monitor_m2_44 = 2131165530;

        public static int monitor_m2_45 = 2131165531;

        public static int monitor_m2_46 = 2131165532;

        public static int monitor_m2_47 = 2131165533;

        public static int monitor_m2_48 = 2131165534;

        public static int monitor_m2_49 = 2131165535;

        public static int monitor_m2_5 = 2131165536;

        public static int monitor_m2_50 = 2131165537;

        public static int monitor_m2_51 = 2131165538;

        public static int monitor_m2_52 = 2131165539;

        public static int monitor_m2_53 = 2131165540;

        public static int monitor_m2_54 = 2131165541;

        public static int monitor_m2_55 = 2131165542;

        public static int monitor_m2_56 = 2131165543;

        public static int monitor_m2_57 = 2131165544;

        public static int monitor_m2_58 = 2131165545;

        public static int monitor_m2_59 = 2131165546;

        public static int monitor_m2_6 = 2131165547;

        public static int monitor_m2_60 = 2131165548;

        public static int monitor_m2_61 = 2131165549;

        public static int monitor_m2_62 = 2131165550;

        public static int monitor_m2_63 = 2131165551;

        public static int monitor_m2_64 = 2131165552;

        public static int monitor_m2_65 = 2131165553;

        public static int monitor_m2_66 = 2131165554;

        public static int monitor_m2_67 = 2131165555;

        public static int monitor_m2_68 = 2131165556;

        public static int monitor_m2_69 = 2131165557;

        public static int monitor_m2_7 = 2131165558;

        public static int monitor_m2_70 = 2131165559;

        public static int monitor_m2_71 = 2131165560;

        public static int monitor_m2_72 = 2131165561;

        public static int monitor_m2_73 = 2131165562;

        public static int monitor_m2_74 = 2131165563;

        public static int monitor_m2_75 = 2131165564;

        public static int monitor_m2_76 = 2131165565;

        public static int monitor_m2_77 = 2131165566;

        public static int monitor_m2_78 = 2131165567;

        public static int monitor_m2_79 = 2131165568;

        public static int monitor_m2_8 = 2131165569;

        public static int monitor_m2_80 = 2131165570;

        public static int monitor_m2_81 = 2131165571;

        public static int monitor_m2_82 = 2131165572;

        public static int monitor_m2_83 = 2131165573;

        public static int monitor_m2_84 = 2131165574;

        public static int monitor_m2_85 = 2131165575;

        public static int monitor_m2_86 = 2131165576;

        public static int monitor_m2_87 = 2131165577;

        public static int monitor_m2_88 = 2131165578;

        public static int monitor_m2_9 = 2131165579;

        public static int monitor_message2 = 2131165580;

        public static int monitor_stripe3 = 2131165581;
    }

    public static final class id {
        private id() {}

        public static int keyboard = 2131230954;

        public static int keyboardButtonCA = 2131230955;

        public static int keyboardButtonCB = 2131230956;

        public static int keyboardButtonCC = 2131230957;

        public static int keyboardButtonCD = 2131230958;

        public static int keyboardButtonCE = 2131230959;

        public static int keyboardButtonCF = 2131230960;

        public static int keyboardButtonCG = 2131230961;

        public static int keyboardButtonCH = 2131230962;

        public static int keyboardButtonCI = 2131230963;

        public static int keyboardButtonCJ = 2131230964;

        public static int keyboardButtonCK = 2131230965;

        public static int keyboardButtonCL = 2131230966;

        public static int keyboardButtonCM = 2131230967;

        public static int keyboardButtonCN = 2131230968;

        public static int keyboardButtonCO = 2131230969;

        public static int keyboardButtonCP = 2131230970;

        public static int keyboardButtonCQ = 2131230971;

        public static int keyboardButtonCR = 2131230972;

        public static int keyboardButtonCS = 2131230973;

        public static int keyboardButtonCT = 2131230974;

        public static int keyboardButtonCU = 2131230975;

        public static int keyboardButtonCV = 2131230976;

        public static int keyboardButtonCW = 2131230977;

        public static int keyboardButtonCX = 2131230978;

        public static int keyboardButtonCY = 2131230979;

        public static int keyboardButtonCZ = 2131230980;

        public static int keyboardButtonDot = 2131230981;

        public static int keyboardButtonEscape = 2131230982;

        public static int keyboardButtonKomma = 2131230983;

        public static int keyboardButtonN0 = 2131230984;

        public static int keyboardButtonN1 = 2131230985;

        public static int keyboardButtonN2 = 2131230986;

        public static int keyboardButtonN3 = 2131230987;

        public static int keyboardButtonN4 = 2131230988;

        public static int keyboardButtonN5 = 2131230989;

        public static int keyboardButtonN6 = 2131230990;

        public static int keyboardButtonN7 = 2131230991;

        public static int keyboardButtonN8 = 2131230992;

        public static int keyboardButtonN9 = 2131230993;

        public static int keyboardButtonNext = 2131230994;

        public static int keyboardButtonReturn = 2131230995;

        public static int keyboardButtonShift = 2131230996;

        public static int keyboardButtonSpace = 2131230997;

        public static int keyboardImSize = 2131230998;

        public static int keyboardSpHorizontal0 = 2131230999;

        public static int keyboardSpHorizontal1 = 2131231000;

        public static int keyboardSpHorizontal2 = 2131231001;

        public static int keyboardSpHorizontal3 = 2131231002;

        public static int keyboardSpHorizontal4 = 2131231003;

        public static int keyboardSpHorizontal5 = 2131231004;

        public static int keyboardSpHorizontal6 = 2131231005;

        public static int keyboardSpHorizontal7 = 2131231006;

        public static int keyboardSpHorizontal8 = 2131231007;

        public static int keyboardSpHorizontal9 = 2131231008;

        public static int keyboardSpHorizontalA = 2131231009;

        public static int keyboardSpVertical1 = 2131231010;

        public static int keyboardSpVertical2 = 2131231011;

        public static int keyboardSpVertical3 = 2131231012;

        public static int keyboardSpVertical4 = 2131231013;

        public static int keyboardSpVertical5 = 2131231014;

        public static int keyboardSpVertical6 = 2131231015;

        public static int lyKeyboard = 2131231026;

        public static int lyMonitor = 2131231027;
    }

    public static final class layout {
        private layout() {}

        public static int activity_main = 2131427356;
        
        public static int keyboard = 2131427373;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131492864;

        public static int ic_launcher_foreground = 2131492865;

        public static int ic_launcher_round = 2131492866;
    }

    public static final class string {
        private string() {}

        public static int app_name = 2131623964;
    }

    public static final class style {
        private style() {}

        public static int Theme_TheStanleyJobExperience = 2131690077;
    }

    public static final class xml {
        private xml() {}

        public static int backup_rules = 2131820544;

        public static int data_extraction_rules = 2131820545;
    }
}
