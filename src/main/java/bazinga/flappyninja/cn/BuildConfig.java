package bazinga.flappyninja.cn;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
