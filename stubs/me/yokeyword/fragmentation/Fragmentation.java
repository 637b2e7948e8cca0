// Stand-in for the unserved fragment-stack library (me.yokeyword:fragmentation).
package me.yokeyword.fragmentation;

import android.util.Log;

/**
 * Global settings of the fragment stack. With debug on, every stack change is logged.
 */
public class Fragmentation {
    private static volatile Fragmentation INSTANCE;
    private final boolean debug;

    private Fragmentation(FragmentationBuilder builder) {
        this.debug = builder.debug;
    }

    public static FragmentationBuilder builder() {
        return new FragmentationBuilder();
    }

    static void log(String msg) {
        Fragmentation f = INSTANCE;
        if (f != null && f.debug) {
            Log.d("Fragmentation", msg);
        }
    }

    public static class FragmentationBuilder {
        private boolean debug;

        public FragmentationBuilder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Fragmentation install() {
            INSTANCE = new Fragmentation(this);
            return INSTANCE;
        }
    }
}
