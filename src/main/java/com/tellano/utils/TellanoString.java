/*
 * Holds user-facing message texts as public static fields that other code reads and assigns by
 * name, grouped by feature: input checks, network errors, registration, password reset, email and
 * mobile binding, hints and loading text. No field has an initializer or a final modifier, so each
 * reads null until code elsewhere assigns it, and any code can replace it at run time.
 */
package com.tellano.utils;

import com.cyroza.utils.PTNotProguard;

public class TellanoString  implements PTNotProguard{
	/**
	 * Since the fields are static, one assignment is seen by every reader in the process.
	 */
	public static String username_blank;
	public static String password_blank;
	public static String code_blank;
	public static String username_format_incorrect;
	public static String password_confirm_incorrect;
	public static String mobile_format_incorrect;
	public static String code_format_incorrect;
	public static String alreay_upgrade;
	public static String upgrade_success;
	public static String facebook_not_install_attention;
	public static String real_name_format_incorrect;
	public static String identification_id_format_incorrect;
	public static String identification_id_exist;
	public static String account_not_exists;
	public static String network__password_incorrect;
	public static String bound_account_already;
	// network request error
	public static String request_parameter_error;
	public static String client_error;
	public static String client_request_appid_error;
	public static String network_server_error;
	public static String network_unknown_error;
	public static String network_timed_out;
	public static String network_not_available;
	// register
	public static String network_register_username_exists;
	// forget password
	public static String network_email_not_exists;
	public static String email_send_faild;
	// update password
	public static String network_login_password_incorrect;
	//login
	public static String network_invalid_relogin;
	public static String network_tp_invalid_relogin;
	// bind email
	public static String network_email_has_been_bound;
	public static String valid_email_mobile;
	public static String email_format_incorrect;
	public static String email_blank;
	public static String bound_email_already;
	// bind mobile
	public static String network_send_message_code_failed;
	public static String phone_blank;
	public static String bound_mobile_already;
	public static String network_mobile_has_been_bound;
	// change mobile
	public static String network_mobile_not_send_auth_code;
	public static String network_mobile_code_hour_limited;
	public static String network_mobile_code_limited;
	public static String network_auth_code_limited;
	public static String network_auth_code_expire;
	public static String network_auth_code_error;
	public static String network_mobile_not_binding;
	/**
	 * Other code reaches these fields by name, so renaming one means changing every place that
	 * reads or assigns it.
	 */
	public static String displayname_blank;
	public static String displayname_format_incorrect;
	public static String username_hint;
	public static String password_hint;
	public static String email_hint;
	public static String  login_token_invalid_attention;
	
	/**
	 * Like all fields above, these stay null until assigned.
	 */
	public static String network_loading_login;
	public static String network_loading_loading;
	public static String password_format_incorrect;
	public static String network_loading_pay;
	
	public static String phone_hint;
	public static String email__inconsistent;
	public static String tp_number_already_bind;
	/**
	 * As the last field, it still follows the same rule: no default text, so callers get null
	 * unless something has set it first.
	 */
	public static String please_accept_agreement;
}
