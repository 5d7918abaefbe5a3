package com.obdera.times.noopy.all1;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int btn_act1=0x7f020000;
        public static final int btn_act1_normal=0x7f020001;
        public static final int btn_act1_up=0x7f020002;
        public static final int btn_act2=0x7f020003;
        public static final int btn_act2_normal=0x7f020004;
        public static final int btn_act2_up=0x7f020005;
        public static final int btn_act3=0x7f020006;
        public static final int btn_act3_normal=0x7f020007;
        public static final int btn_act3_up=0x7f020008;
        public static final int btn_act4=0x7f020009;
        public static final int btn_act4_normal=0x7f02000a;
        public static final int btn_act4_up=0x7f02000b;
        public static final int btn_act5=0x7f02000c;
        public static final int btn_act5_normal=0x7f02000d;
        public static final int btn_act5_up=0x7f02000e;
        public static final int btn_tip=0x7f02000f;
        public static final int btn_tip_normal=0x7f020010;
        public static final int btn_tip_up=0x7f020011;
        public static final int icon=0x7f020012;
    }
    public static final class id {
        public static final int BgLayout=0x7f060000;
        public static final int btnAct1=0x7f060001;
        public static final int btnAct2=0x7f060002;
        public static final int btnAct3=0x7f060003;
        public static final int btnAct5=0x7f060004;
        public static final int btnAct4=0x7f060005;
        public static final int btnTip=0x7f060006;
        public static final int AdsView=0x7f060007;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
    }
    public static final class raw {
        public static final int chigutou010=0x7f040000;
        public static final int chigutou023=0x7f040001;
        public static final int chigutou030=0x7f040002;
        public static final int chigutou066=0x7f040003;
        public static final int chigutou094=0x7f040004;
        public static final int diaoshitou004=0x7f040005;
        public static final int diaoshitou010=0x7f040006;
        public static final int diaoshitou024=0x7f040007;
        public static final int diaoshitou033=0x7f040008;
        public static final int diaoshitou052=0x7f040009;
        public static final int kaichang018=0x7f04000a;
        public static final int maojiao006=0x7f04000b;
        public static final int maojiao016=0x7f04000c;
        public static final int maojiao024=0x7f04000d;
        public static final int maojiao055=0x7f04000e;
        public static final int moduzi000=0x7f04000f;
        public static final int moyoujiao003=0x7f040010;
        public static final int mozoujiao003=0x7f040011;
        public static final int muotou001=0x7f040012;
        public static final int quanji009=0x7f040013;
        public static final int quanji021=0x7f040014;
        public static final int quanji031=0x7f040015;
        public static final int quanji042=0x7f040016;
        public static final int quanji051=0x7f040017;
        public static final int tizuqiu004=0x7f040018;
        public static final int tizuqiu015=0x7f040019;
        public static final int tizuqiu030=0x7f04001a;
        public static final int tizuqiu044=0x7f04001b;
        public static final int tizuqiu063=0x7f04001c;
        public static final int tizuqiu076=0x7f04001d;
        public static final int tizuqiu100=0x7f04001e;
        public static final int tizuqiu114=0x7f04001f;
        public static final int tizuqiu132=0x7f040020;
        public static final int youhuaping001=0x7f040021;
        public static final int zuhuaping001=0x7f040022;
    }
}
