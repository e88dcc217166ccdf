package app.mock.http;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * モックサーバー表示アプリ設定クラス
 */
public final class MockHttpLogger {

    private int port;
    private long timeout;
    private boolean enabled;
    // ログタグ
    private String tag;
    // ログレベル
    private int logLevel;


    /**
     * 内部コンストラクタ
     */
    private MockHttpLogger() {
        // timeout and enabled are not set, so they start at 0 and false. The tag has no setter and
        // always stays "MOCK-HTTP-LOGGER".
        this.port = 3001;
        this.tag = "MOCK-HTTP-LOGGER";
        this.logLevel = 3;
    }

    public MockHttpLogger(DefaultConstructorMarker marker) {
        this();
    }

    /**
     * ポート(port) のセッター
     * @param _this MockHttpLogger
     * @param port ポート番号
     */
    public static final void setPort(MockHttpLogger _this, int port) {
        // No range check is made, so any int, including 0 or negatives, is stored as the port.
        _this.port = port;
    }


    /**
     * タイムアウト(timeout) のセッター
     * @param _this MockHttpLogger
     * @param timeout タイムアウト時間
     */
    public static final void setTimeout(MockHttpLogger _this, long timeout) {
        _this.timeout = timeout;
    }


    /**
     * 使用の有無 のセッター
     * @param _this MockHttpLogger
     * @param enabled 使用の有無
     */
    public static final void setEnabled(MockHttpLogger _this, boolean enabled) {
        _this.enabled = enabled;
    }


    /**
     * ログレベル(logLevel) のセッター
     * @param _this MockHttpLogger
     * @param logLevel ログレベル
     */
    public static final void setLogLevel(MockHttpLogger _this, int logLevel) {
        // The level is stored as given with no bounds, and starts at 3 unless changed.
        _this.logLevel = logLevel;
    }


    /**
     * ポート(port) のゲッター
     * @return ポート番号
     */
    public final int getPort() {
        return this.port;
    }



    /**
     * タイムアウト(timeout) のゲッター
     * @return タイムアウト時間
     */
    public final long getTimeout() {
        return this.timeout;
    }

    /**
     * 使用の有無 のゲッター
     * @return 使用の有無
     */
    public final boolean isEnabled() {
        return this.enabled;
    }


    /**
     * ログタグ のゲッター
     * @return ログタグ
     */
    public final String getTag() {
        return this.tag;
    }


    /**
     * ログレベル のゲッター
     * @return ログレベル
     */
    public final int getLogLevel() {
        return this.logLevel;
    }

    /**
     * 内部クラス
     *
     * ビルダークラス
     */
    public static final class Builder {

        private final MockHttpLogger config;

        /**
         * 引数無しコンストラクター
         */
        public Builder() {
            // The builder owns a single instance and mutates it through the static setters, since
            // the fields have no instance setters.
            this.config = new MockHttpLogger(null);
        }

        /**
         * ポート指定するメソッド
         * @param port ポート番号
         * @return ビルダークラス
         */
        public final Builder withPort(int port) {
            setPort(this.config, port);
            return this;
        }


        /**
         * タイムアウト指定するメソッド
         * @param timeout タイムアウト数値
         * @return ビルダークラス
         */
        public final Builder withTimeout(long timeout) {
            setTimeout(this.config, timeout);
            return this;
        }


        /**
         * 使用の有無 指定するメソッド
         * @param enabled 使用の有無
         * @return ビルダークラス
         */
        public final Builder withEnabled(boolean enabled) {
            setEnabled(this.config, enabled);
            return this;
        }


        /**
         * ログレベル指定するメソッド
         * @param logLevel ログレベル
         * @return ビルダークラス
         */
        public final Builder withLogLevel(int logLevel) {
            setLogLevel(this.config, logLevel);
            return this;
        }

        /**
         * 設定したインスタンスを返すメソッド
         * @return インスタンス
         */
        public final MockHttpLogger build() {
            // The same instance is returned on every call. Further with* calls after build still
            // change a config already handed out.
            return this.config;
        }
    }
}
