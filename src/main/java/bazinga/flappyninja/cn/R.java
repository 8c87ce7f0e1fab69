package bazinga.flappyninja.cn;

public final class R {

    public static final class attr {
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837504;
        public static final int loading = 2130837505;
        public static final int mmbackground = 2130837506;
    }

    public static final class id {
        public static final int imageView1 = 2131165184;
    }

    public static final class layout {
        public static final int loading = 2130903040;
    }

    public static final class string {
        public static final int adremove = 2131034113;
        public static final int app_name = 2131034118;
        public static final int back = 2131034117;
        public static final int congra = 2131034112;
        public static final int high = 2131034116;
        public static final int miss = 2131034115;
        public static final int rate = 2131034114;
    }

    public static final class style {
        public static final int GdxTheme = 2131099648;
        public static final int img = 2131099650;
        public static final int myBackgroundStyle = 2131099649;
    }

    public static final class xml {
        public static final int global_tracker = 2130968576;
    }
}
