package com.tellano.utils;

import android.text.TextUtils;

/**
 * Form checks: each verify* gives the message to show for a bad value, or null for a good one.
 */
public class VerifyUtil {

	public static boolean notEmpty(String s) {
		return !TextUtils.isEmpty(s);
	}

	/** 6 to 20 letters, digits or underscores. */
	public static String verifyUsername(String username) {
		if (!notEmpty(username)) {
			return TellanoString.username_blank;
		}
		return username.matches("\\w{6,20}") ? null : TellanoString.username_format_incorrect;
	}

	public static String verifyUsernameBlank(String username) {
		return notEmpty(username) ? null : TellanoString.username_blank;
	}

	/** 6 to 20 characters without spaces. */
	public static String verifyPassword(String password) {
		if (!notEmpty(password)) {
			return TellanoString.password_blank;
		}
		return password.matches("\\S{6,20}") ? null : TellanoString.password_format_incorrect;
	}

	public static String verifyEmail(String email) {
		if (!notEmpty(email)) {
			return TellanoString.email_blank;
		}
		return email.matches("[\\w.%+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}") ? null : TellanoString.email_format_incorrect;
	}

	/** A mainland mobile number: 11 digits starting with 1. */
	public static String verifyPhone(String phone) {
		if (!notEmpty(phone)) {
			return TellanoString.phone_blank;
		}
		return phone.matches("1\\d{10}") ? null : TellanoString.mobile_format_incorrect;
	}

	/** The SMS code: 4 to 6 digits. */
	public static String verifyCode(String code) {
		if (!notEmpty(code)) {
			return TellanoString.code_blank;
		}
		return code.matches("\\d{4,6}") ? null : TellanoString.code_format_incorrect;
	}

	/** 1 to 20 characters, not only spaces. */
	public static String verifyDisplayName(String displayName) {
		if (!notEmpty(displayName) || displayName.trim().length() == 0) {
			return TellanoString.displayname_blank;
		}
		return displayName.length() <= 20 ? null : TellanoString.displayname_format_incorrect;
	}

	/** 2 to 15 Chinese characters, with the middle dot of transcribed names. */
	public static String verifyRealName(String realName) {
		if (notEmpty(realName) && realName.matches("[\\u4e00-\\u9fa5·]{2,15}")) {
			return null;
		}
		return TellanoString.real_name_format_incorrect;
	}

	/** A resident identity card number: 17 digits and a digit or X. */
	public static String verifyIdentification(String id) {
		if (notEmpty(id) && id.matches("\\d{17}[\\dXx]")) {
			return null;
		}
		return TellanoString.identification_id_format_incorrect;
	}
}
