/*
 * Names the four main tabs, each with a string tag and a position from 0 to 3. The nested Lookup,
 * reached through the static LOOKUP instance, maps a position or a tag back to a constant.
 */
package com.brivifen.xuanshangmao.model;

public enum MainTab {
    HOME("home", 0),

    RECOMMEND("recommend", 1),

    INVITE("invite", 2),

    USER("user", 3);

    public static final Lookup LOOKUP = new Lookup(null);

    private final String tabName;
    private final int index;

    MainTab(String tab, int index) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(tab, "tab");
        this.tabName = tab;
        this.index = index;
    }

    public final int getIndex() {
        return index;
    }

    public static final class Lookup {
        private Lookup() {
        }

        public Lookup(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The switch hard-codes positions instead of reading the index field, so changing a
         * constant's index does not change this mapping. 0, and any value outside 1 to 3 including
         * negatives, returns HOME.
         */
        public final MainTab fromIndex(int index) {
            switch (index) {
                case 1:
                return RECOMMEND;

                case 2:
                return INVITE;

                case 3:
                return USER;

                default:
                return HOME;
            }
        }

        public final MainTab fromName(String name) { return fromTag(name); }

        public final MainTab fromTag(String tag) {
            if (tag == null) {
                return null;
            }

            // The method branches on the tag's hashCode and then confirms with equals, so the
            // match is exact and case-sensitive. A null tag, an unknown tag, or another string
            // with the same hash returns null.
            switch (tag.hashCode()) {

                case 3208415:
                if (tag.equals("home")) {
                    return HOME;
                }
                return null;

                case 989204668:
                    if (tag.equals("recommend")) {
                    return RECOMMEND;
                }
                return null;

                case 3599307:
                if (tag.equals("user")) {
                    return USER;
                }
                return null;

                case -1183699191:
                if (tag.equals("invite")) {
                    return INVITE;
                }
                return null;
            }

            return null;
        }
    }
}
