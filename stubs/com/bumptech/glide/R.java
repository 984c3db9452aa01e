// Stand-in for the R class of Glide's AAR (the jar served here has none): the view tag id ViewTarget keeps its request under.
package com.bumptech.glide;

public final class R {
    private R() {
    }

    public static final class id {
        /** An application-type id (package 0x7f) in a resource type aapt never assigns, so it clashes with no app id. */
        public static final int glide_custom_view_target_tag = 0x7fff0001;

        private id() {
        }
    }
}
