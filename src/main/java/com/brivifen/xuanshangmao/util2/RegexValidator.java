/*
 * Checks email addresses, mainland mobile numbers and Chinese personal names against fixed regular
 * expressions. The patterns are compiled once in the static block, and a null input always fails.
 */
package com.brivifen.xuanshangmao.util2;

import java.util.regex.Pattern;

public final class RegexValidator {
    private static Pattern EMAIL_PATTERN;
    private static Pattern PHONE_PATTERN;
    private static Pattern CHINESE_NAME_PATTERN;
    public static final RegexValidator INSTANCE;

    public final  boolean isValidEmail(String email) {
        // matches() must cover the whole string, so a valid address with extra text around it is
        // rejected.
        return email == null?false: EMAIL_PATTERN.matcher((CharSequence)email).matches();
    }

    public final  boolean isValidPhone(String phone) {
        return phone == null?false: PHONE_PATTERN.matcher((CharSequence)phone).matches();
    }

    public final  boolean isValidChineseName(String name) {
        return name == null?false: CHINESE_NAME_PATTERN.matcher((CharSequence)name).matches();
    }

    private RegexValidator() {
    }
    static {
        RegexValidator instance = new RegexValidator();
        INSTANCE = instance;
        EMAIL_PATTERN = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
        // Exactly 11 digits starting with 1; for example, a 12-digit number fails.
        PHONE_PATTERN = Pattern.compile("1\\d{10}");
        // Only characters from the CJK range U+4E00 to U+9FA5 are accepted, and only 2 to 20 of
        // them.
        CHINESE_NAME_PATTERN = Pattern.compile("[\\u4e00-\\u9fa5]{2,20}");
    }
}
