/*
 * Maps five audit states to a lowercase tab string, an index and a code. For every constant the
 * index and code are equal, running 0 through 4 in declaration order. Companion.fromValue turns a
 * string back into a constant by exact, case-sensitive match, and fromTab just forwards to it, so
 * null, unknown or differently cased input yields null rather than an exception.
 */
package com.brivifen.xuanshangmao.model;

public enum AuditStatus {
    UNSUBMIT("unsubmit", 0, 0),
    CHECKING("checking", 1, 1),
    PASS("pass", 2, 2),
    REJECT("reject", 3, 3),
    APPEAL("appeal", 4, 4);

    /**
     * Single shared holder of the lookup methods, reached as AuditStatus.Companion.
     */
    public static final Companion Companion = new Companion(null);
    private final int code;
    private final int index;
    private final String tab;

    private AuditStatus(String tab, int index, int code) {
        // A null tab would throw while the enum constants are being created, failing class
        // initialization.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(tab, "tab");
        this.tab = tab;
        this.index = index;
        this.code = code;
    }

    public final int getIndex() {
        return this.index;
    }

    public final int getCode() {
        return this.code;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        public final AuditStatus fromTab(String tab) { return fromValue(tab); }

        public final AuditStatus fromValue(String str) {
            if (str != null) {
                // The string switch matches with equals, so "Pass" or " pass" falls through to the
                // null return.
                switch (str) {
                    case "unsubmit":
                        return AuditStatus.UNSUBMIT;
                    case "checking":
                        return AuditStatus.CHECKING;
                    case "pass":
                        return AuditStatus.PASS;
                    case "reject":
                        return AuditStatus.REJECT;
                    case "appeal":
                        return AuditStatus.APPEAL;
                }
            }
            return null;
        }
    }
}
