package hk.obsatro;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
