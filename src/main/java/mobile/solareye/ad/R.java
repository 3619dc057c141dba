package mobile.solareye.ad;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050002;
        public static final int activity_vertical_margin=0x7f050003;
    }
    public static final class id {
        public static final int adImg=0x7f060009;
    }
    public static final class string {
        public static final int action_settings=0x7f07000f;
        public static final int app_name=0x7f070000;
        public static final int hello_world=0x7f07000e;
        public static final int url=0x7f070010;
    }
}
