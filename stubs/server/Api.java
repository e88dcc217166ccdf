// Stand-in for the app's REST server (test and local use): the request, answer and failure types
// the endpoint handlers share.
package server;

import java.util.Map;

import server.Model.User;

final class Api {
    private Api() {}

    /** One endpoint: gets the parsed request, returns the result (answered with status 0) or a Res. */
    interface Handler {
        Object handle(Req r);
    }

    /** The body of every answer: model/ResponseResult's keys status, msg, result. */
    static final class Res {
        final int status;
        final String msg;
        final Object result;

        Res(int status, String msg, Object result) {
            this.status = status;
            this.msg = msg;
            this.result = result;
        }
    }

    static Res ok(String msg, Object result) {
        return new Res(0, msg, result);
    }

    static Res ok(String msg) {
        return new Res(0, msg, null);
    }

    /** A refused request: answered as {status: code, msg}. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final class Req {
        final Map<String, String> p;
        final User user;
        final Store s;

        Req(Map<String, String> p, User user, Store s) {
            this.p = p;
            this.user = user;
            this.s = s;
        }

        String str(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        boolean has(String k) {
            return p.get(k) != null && !p.get(k).trim().isEmpty();
        }

        double dbl(String k) {
            try {
                return has(k) ? Double.parseDouble(str(k)) : 0;
            } catch (NumberFormatException e) {
                throw new Fail(1, "参数" + k + "有误");
            }
        }

        long lng(String k) {
            return (long) dbl(k);
        }

        int num(String k) {
            return (int) dbl(k);
        }

        Integer opt(String k) {
            return has(k) ? num(k) : null;
        }

        int pageNo() {
            return Math.max(1, num("pageNo"));
        }

        /** The logged-in user (the router has checked the token for endpoints that need one). */
        User me() {
            return user;
        }
    }
}
