package com.mivaria.operate.support;

public final class AlContext {

    private static final Options OPTIONS = new Options();

    private AlContext() {
    }

    public static Options options() {
        return OPTIONS;
    }

    /** Transition used when the SDK starts another app's activity. */
    public static class Options {
        public int startInAnim = android.R.anim.fade_in;
        public int startOutAnim = android.R.anim.fade_out;
    }
}
