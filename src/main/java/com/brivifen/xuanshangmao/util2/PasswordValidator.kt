package com.brivifen.xuanshangmao.util2

/**
 * The password rule the register, reset and change screens ask for: 6 to 18 characters, letters
 * and digits only, with at least one of each.
 */
object PasswordValidator {
    private val PASSWORD_PATTERN = Regex("(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{6,18}")

    // null is not valid.
    fun isValid(password: String?): Boolean = password != null && PASSWORD_PATTERN.matches(password)

    fun isValidPassword(password: String?): Boolean = isValid(password)
}
