/*
 * Holds the parts of one HTTP request and its response, and converts them to and from JSON text.
 * The nested Companion parses a JSON string by building an instance with every field at its
 * default, then filling each field through its setter. toJson writes the same nine keys back out.
 * The constructor and the string setters reject null, so the string fields stay non-null. equals,
 * hashCode and toString each cover all nine fields in the same order.
 */
package app.mock.http;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Mock Http 要素クラス
 */
public final class MockHttpEntity {

    /* コンパニオンオブジェクト */
    public static final Companion Companion = new Companion(null);

    /**
     * The nine fields map one-to-one onto the JSON keys read in fromJson and written in toJson;
     * when an instance comes from the no-argument or default-mask constructor, strings start as ""
     * and the status code as 0.
     */
    private String path;
    private String requestUrl;
    private String requestMethod;
    private int statusCode;
    private String requestHeader;
    private String queryParameter;
    private String requestBody;
    private String responseHeader;
    private String responseBody;

    /**
     * JSON文字列からMockHttpEntityクラスのインスタンスを生成するコンパニオンオブジェクト
     */
    public static final class Companion {

        private Companion() {

        }

        /**
         * Only forwards to the private constructor; the marker argument is never read, so the null
         * passed by the static Companion field has no effect.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns null for a null input, for text that is not a JSON object, or when reading any
         * key throws; the exception is printed, not propagated to the caller.
         */
        public final MockHttpEntity fromJson(String value) {
            if (value == null) return null;
            try {
                JSONObject jsonObject = new JSONObject(value);
                // Mask 511 has all nine low bits set (1+2+4+...+256), so every argument is
                // replaced by its default, "" for strings and 0 for the status code; the nulls
                // passed here are never stored.
                MockHttpEntity result = new MockHttpEntity(null, null, null, 0, null, null, null, null, null, 511, null);
                // optString yields "" for an absent key, so a missing path, URL, method, request
                // header, query or request body leaves that field empty instead of failing the
                // parse.
                String s = jsonObject.optString("path");
                Intrinsics.checkExpressionValueIsNotNull((Object) s, "jsonObject.optString(\"path\")");
                result.setPath(s);
                String s2 = jsonObject.optString("requestUrl");
                Intrinsics.checkExpressionValueIsNotNull((Object) s2, "jsonObject.optString(\"requestUrl\")");
                result.setRequestUrl(s2);
                String s3 = jsonObject.optString("requestMethod");
                Intrinsics.checkExpressionValueIsNotNull((Object) s3, "jsonObject.optString(\"requestMethod\")");
                result.setRequestMethod(s3);
                // optInt returns 0 when statusCode is missing or cannot be read as a number, so
                // such input still parses, with status 0.
                result.setStatusCode(jsonObject.optInt("statusCode"));
                String s4 = jsonObject.optString("requestHeader");
                Intrinsics.checkExpressionValueIsNotNull((Object) s4, "jsonObject.optString(\"requestHeader\")");
                result.setRequestHeader(s4);
                String s5 = jsonObject.optString("queryParameter");
                Intrinsics.checkExpressionValueIsNotNull((Object) s5, "jsonObject.optString(\"queryParameter\")");
                result.setQueryParameter(s5);
                String s6 = jsonObject.optString("requestBody");
                Intrinsics.checkExpressionValueIsNotNull((Object) s6, "jsonObject.optString(\"requestBody\")");
                result.setRequestBody(s6);
                String s7 = jsonObject.optString("responseHeader");
                Intrinsics.checkExpressionValueIsNotNull((Object) s7, "jsonObject.optString(\"responseHeader\")");
                result.setResponseHeader(s7);
                // Unlike the other keys, responseBody is read with getString, which throws when
                // the key is absent; the catch below then turns the whole parse into null, so
                // input such as {"path":"/a"} yields null rather than an entity.
                String s8 = jsonObject.getString("responseBody");
                Intrinsics.checkExpressionValueIsNotNull((Object) s8, "jsonObject.getString(\"responseBody\")");
                result.setResponseBody(s8);
                return result;
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                return null;
            }
        }
    }

    /**
     * 引数付きコンストラクタ
     * @param path パス
     * @param requestUrl リクエストURL
     * @param requestMethod リクエストメソッド
     * @param statusCode ステータスコード
     * @param requestHeader リクエストヘッダー
     * @param queryParameter クエリパラメータ
     * @param requestBody リクエストボディ
     * @param responseHeader レスポンスヘッダー
     * @param responseBody レスポンスボディ
     */
    public MockHttpEntity(String path, String requestUrl, String requestMethod, int statusCode, String requestHeader,
                          String queryParameter, String requestBody, String responseHeader, String responseBody) {

        // Every string argument is checked before any field is assigned, so a null throws before
        // the object is usable; statusCode is a primitive int and needs no check.
        Intrinsics.checkParameterIsNotNull(path, "path");
        Intrinsics.checkParameterIsNotNull(requestUrl, "requestUrl");
        Intrinsics.checkParameterIsNotNull(requestMethod, "requestMethod");
        Intrinsics.checkParameterIsNotNull(requestHeader, "requestHeader");
        Intrinsics.checkParameterIsNotNull(queryParameter, "queryParameter");
        Intrinsics.checkParameterIsNotNull(requestBody, "requestBody");
        Intrinsics.checkParameterIsNotNull(responseHeader, "responseHeader");
        Intrinsics.checkParameterIsNotNull(responseBody, "responseBody");
        this.path = path;
        this.requestUrl = requestUrl;
        this.requestMethod = requestMethod;
        this.statusCode = statusCode;
        this.requestHeader = requestHeader;
        this.queryParameter = queryParameter;
        this.requestBody = requestBody;
        this.responseHeader = responseHeader;
        this.responseBody = responseBody;
    }

    /**
     * インスタンスをJSON文字列にするメソッド
     */
    public final String toJson() {
        try {
            // The map is filled with the same keys that fromJson reads, so fromJson(toJson())
            // gives back an entity equal to this one.
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("path", this.path);
            map.put("requestUrl", this.requestUrl);
            map.put("requestMethod", this.requestMethod);
            map.put("statusCode", this.statusCode);
            map.put("requestHeader", this.requestHeader);
            map.put("queryParameter", this.queryParameter);
            map.put("requestBody", this.requestBody);
            map.put("responseHeader", this.responseHeader);
            map.put("responseBody", this.responseBody);
            JSONObject jsonObject = new JSONObject(map);
            // The argument 2 makes the output indented by two spaces per level and spread over
            // several lines, instead of a single compact line.
            String jsonString = jsonObject.toString(2);
            Intrinsics.checkExpressionValueIsNotNull((Object) jsonString, "JSONObject(map).toString(2)");
            return jsonString;
        } catch (Throwable thrown) {
            // Any Throwable, checked ones included, leaves the method unchanged instead of being
            // wrapped; rethrow never returns normally, and the throw keyword only lets this method
            // compile without a return.
            throw rethrow(thrown);
        }
    }

    /**
     * パスのセッター
     * @param path パス
     */
    public final void setPath(String path) {
        // Each string setter keeps the constructor's non-null rule; fromJson relies on these
        // setters to fill the default instance field by field.
        Intrinsics.checkParameterIsNotNull(path, "<set-?>");
        this.path = path;
    }

    /**
     * リクエストURLのセッター
     * @param requestUrl リクエストURL
     */
    public final void setRequestUrl(String requestUrl) {
        Intrinsics.checkParameterIsNotNull(requestUrl, "<set-?>");
        this.requestUrl = requestUrl;
    }

    /**
     * リクエストメソッドのセッター
     * @param requestMethod リクエストメソッド
     */
    public final void setRequestMethod(String requestMethod) {
        Intrinsics.checkParameterIsNotNull(requestMethod, "<set-?>");
        this.requestMethod = requestMethod;
    }

    /**
     * ステータスコードのセッター
     * @param statusCode ステータスコード
     */
    public final void setStatusCode(int statusCode) {
        // No range is enforced: any int, including 0 or a negative value, is stored as given.
        this.statusCode = statusCode;
    }

    /**
     * リクエストヘッダーのセッター
     * @param requestHeader リクエストヘッダー
     */
    public final void setRequestHeader(String requestHeader) {
        Intrinsics.checkParameterIsNotNull(requestHeader, "<set-?>");
        this.requestHeader = requestHeader;
    }

    /**
     * クエリパラメータのセッター
     * @param queryParameter クエリパラメータ
     */
    public final void setQueryParameter(String queryParameter) {
        Intrinsics.checkParameterIsNotNull(queryParameter, "<set-?>");
        this.queryParameter = queryParameter;
    }

    /**
     * リクエストボディのセッター
     * @param requestBody リクエストボディ
     */
    public final void setRequestBody(String requestBody) {
        Intrinsics.checkParameterIsNotNull(requestBody, "<set-?>");
        this.requestBody = requestBody;
    }

    /**
     * レスポンスヘッダー
     * @param responseHeader レスポンスヘッダー
     */
    public final void setResponseHeader(String responseHeader) {
        Intrinsics.checkParameterIsNotNull(responseHeader, "<set-?>");
        this.responseHeader = responseHeader;
    }

    /**
     * レスポンスボディのゲッター
     * @return レスポンスボディ
     */
    public final String getResponseBody() {
        // Only the response body has a public getter; the other fields are read only inside this
        // class, by toJson, equals, hashCode and toString.
        return this.responseBody;
    }

    /**
     * レスポンスボディのセッター
     * @param responseBody レスポンスボディ
     */
    public final void setResponseBody(String responseBody) {
        Intrinsics.checkParameterIsNotNull(responseBody, "<set-?>");
        this.responseBody = responseBody;
    }

    /**
     * equalsメソッド
     * @param other その他オブジェクト
     * @return オブジェクトが等しい場合は true, それ以外は false
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // instanceof is false for null and for any other type, so those cases return false without
        // a cast.
        if (!(other instanceof MockHttpEntity)) return false;
        MockHttpEntity mockHttpEntity = (MockHttpEntity) other;
        // All nine fields must match; strings are compared with Intrinsics.areEqual, which also
        // treats two nulls as equal, and the status code with ==.
        return Intrinsics.areEqual((Object) this.path, (Object) mockHttpEntity.path) && Intrinsics.areEqual((Object) this.requestUrl, (Object) mockHttpEntity.requestUrl) && Intrinsics.areEqual((Object) this.requestMethod, (Object) mockHttpEntity.requestMethod) && this.statusCode == mockHttpEntity.statusCode && Intrinsics.areEqual((Object) this.requestHeader, (Object) mockHttpEntity.requestHeader) && Intrinsics.areEqual((Object) this.queryParameter, (Object) mockHttpEntity.queryParameter) && Intrinsics.areEqual((Object) this.requestBody, (Object) mockHttpEntity.requestBody) && Intrinsics.areEqual((Object) this.responseHeader, (Object) mockHttpEntity.responseHeader) && Intrinsics.areEqual((Object) this.responseBody, (Object) mockHttpEntity.responseBody);
    }

    /**
     * hashCodeメソッド
     * @return インスタンスのハッシュコード(int)
     */
    @Override
    public int hashCode() {
        String str = this.path;
        // Each step multiplies the running value by 31 and adds the next field's hash, in field
        // order, so the same values in different fields usually give different results; a null
        // field counts as 0, and int overflow wraps silently.
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.requestUrl;
        int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
        String methodStr = this.requestMethod;
        // The status code is added as its own hash value, between requestMethod and requestHeader,
        // following the same field order as equals.
        int hashCodeMethod = (((hashCode2 + (methodStr != null ? methodStr.hashCode() : 0)) * 31) + this.statusCode)
                * 31;
        String str3 = this.requestHeader;
        int hashCode3 = (hashCodeMethod + (str3 != null ? str3.hashCode() : 0)) * 31;
        String str4 = this.queryParameter;
        int hashCode4 = (hashCode3 + (str4 != null ? str4.hashCode() : 0)) * 31;
        String str5 = this.requestBody;
        int hashCode5 = (hashCode4 + (str5 != null ? str5.hashCode() : 0)) * 31;
        String str6 = this.responseHeader;
        int hashCode6 = (hashCode5 + (str6 != null ? str6.hashCode() : 0)) * 31;
        String str7 = this.responseBody;
        // The last field is added without a trailing multiply by 31, which ends the chain; for an
        // all-default instance every term is 0, so the result is 0.
        return hashCode6 + (str7 != null ? str7.hashCode() : 0);
    }

    /**
     * toStringメソッド
     * @return インスタンスの文字列表現(java.lang.String)
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Values are appended raw, without quotes, so an empty field shows as nothing after "=",
        // as in "MockHttpEntity(path=, requestUrl=, ...)".
        sb.append("MockHttpEntity(");
        sb.append("path=" + this.path + ", ");
        sb.append("requestUrl=" + this.requestUrl + ", ");
        sb.append("requestMethod=" + this.requestMethod + ", ");
        sb.append("statusCode=" + this.statusCode + ", ");
        sb.append("requestHeader=" + this.requestHeader + ", ");
        sb.append("queryParameter=" + this.queryParameter + ", ");
        sb.append("requestBody=" + this.requestBody + ", ");
        sb.append("responseHeader=" + this.responseHeader + ", ");
        sb.append("responseBody=" + this.responseBody);
        sb.append(")");
        return sb.toString();
    }

    /**
     * 再度コンストラクタ
     * デフォルト引数コンストラクター
     * @param path パス
     * @param requestUrl リクエストURL
     * @param requestMethod リクエストメソッド
     * @param statusCode ステータスコード
     * @param requestHeader リクエストヘッダー
     * @param queryParameter クエリパラメータ
     * @param requestBody リクエストボディ
     * @param responseHeader レスポンスヘッダー
     * @param responseBody レスポンスボディ
     */
    public /* synthetic */ MockHttpEntity(String str, String str2, String str3, int i, String str4, String str5, String str6, String str7,
                                          String str8, int i2, DefaultConstructorMarker marker) {
        // Bit 1 of the mask selects the default for path, 2 requestUrl, 4 requestMethod, 8
        // statusCode, and 16 through 256 the remaining five strings in order; mask 3, for example,
        // replaces only path and requestUrl with "", and the other arguments are passed through
        // unchanged.
        this((i2 & 1) != 0 ? "" : str, (i2 & 2) != 0 ? "" : str2, (i2 & 4) != 0 ? "" : str3, (i2 & 8) != 0 ? 0 : i,
                (i2 & 16) != 0 ? "" : str4, (i2 & 32) != 0 ? "" : str5, (i2 & 64) != 0 ? "" : str6, (i2 & 128) != 0 ? "" : str7, (i2 & 256) != 0 ? "" : str8);
    }

    /**
     * 引数無しコンストラクタ
     */
    public MockHttpEntity() {
        // Mask 511 selects every default, giving the same all-empty instance with status 0 that
        // fromJson starts from.
        this(null, null, null, 0, null, null, null, null, null, 511, null);
    }

    /**
     * 検査例外を宣言せずにそのまま再送出するメソッド
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type variable is unchecked and erased at run time, so the original
        // throwable is thrown unchanged; at the call site T is inferred as RuntimeException, so
        // callers need no throws clause.
        throw (T) thrown;
    }
}
