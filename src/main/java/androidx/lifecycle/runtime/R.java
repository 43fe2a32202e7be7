package androidx.lifecycle.runtime;

public final class R {

    private R() {}

    /** The ID resources of this library. */
    public static final class id {
        private id() {}

        public static int view_tree_lifecycle_owner = 2131230983;
    }
}
