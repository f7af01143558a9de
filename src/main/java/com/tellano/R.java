package com.tellano;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static final int tellano_cycle = 2130771968;

    public static final int tellano_shake = 2130771969;

    public static final int tellano_stage_hide = 2130771970;

    public static final int tellano_stage_show = 2130771971;
  }

  public static final class attr {
    private attr() {}

    public static final int font = 2130837504;

    public static final int fontProviderAuthority = 2130837505;

    public static final int fontProviderCerts = 2130837506;

    public static final int fontProviderFetchStrategy = 2130837507;

    public static final int fontProviderFetchTimeout = 2130837508;

    public static final int fontProviderPackage = 2130837509;

    public static final int fontProviderQuery = 2130837510;

    public static final int fontStyle = 2130837511;

    public static final int fontWeight = 2130837512;
  }

  public static final class bool {
    private bool() {}

    public static final int abc_action_bar_embed_tabs = 2130903040;
  }

  public static final class color {
    private color() {}

    public static final int notification_action_color_filter = 2130968576;

    public static final int notification_icon_bg_color = 2130968577;

    public static final int notification_material_background_media_default_color = 2130968578;

    public static final int primary_text_default_material_dark = 2130968579;

    public static final int ripple_material_light = 2130968580;

    public static final int secondary_text_default_material_dark = 2130968581;

    public static final int secondary_text_default_material_light = 2130968582;

    /**
     * checkbox文本颜色
     */
    public static final int text_color_checkbox = 2130968583;

    /**
     * edittext输入文本颜色
     */
    public static final int text_color_edit = 2130968584;

    /**
     * editText hint
     */
    public static final int text_color_edit_hint = 2130968585;

    /**
     * 标题栏颜色
     */
    public static final int text_color_title = 2130968586;

    public static final int translucent = 2130968587;
  }

  public static final class dimen {
    private dimen() {}

    public static final int compat_button_inset_horizontal_material = 2131034112;

    public static final int compat_button_inset_vertical_material = 2131034113;

    public static final int compat_button_padding_horizontal_material = 2131034114;

    public static final int compat_button_padding_vertical_material = 2131034115;

    public static final int compat_control_corner_material = 2131034116;

    public static final int notification_action_icon_size = 2131034117;

    public static final int notification_action_text_size = 2131034118;

    public static final int notification_big_circle_margin = 2131034119;

    public static final int notification_content_margin_start = 2131034120;

    public static final int notification_large_icon_height = 2131034121;

    public static final int notification_large_icon_width = 2131034122;

    public static final int notification_main_column_padding_top = 2131034123;

    public static final int notification_media_narrow_margin = 2131034124;

    public static final int notification_right_icon_size = 2131034125;

    public static final int notification_right_side_padding_top = 2131034126;

    public static final int notification_small_icon_background_padding = 2131034127;

    public static final int notification_small_icon_size_as_large = 2131034128;

    public static final int notification_subtext_size = 2131034129;

    public static final int notification_top_pad = 2131034130;

    public static final int notification_top_pad_large_text = 2131034131;

    /**
     * 错误提示栏的宽高尺寸
     */
    public static final int tellano_alert_size = 2131034132;

    public static final int tellano_dialog_min_width = 2131034133;

    public static final int tellano_fb_logo_height = 2131034134;

    public static final int tellano_fb_logo_width = 2131034135;

    public static final int tellano_google_logo_height = 2131034136;

    public static final int tellano_google_logo_width = 2131034137;

    public static final int tellano_layout_padding_right = 2131034138;

    public static final int tellano_layout_top_16_0 = 2131034139;

    /**
     * 12dp
     */
    public static final int tellano_layout_value_12 = 2131034140;

    /**
     * 16dp
     */
    public static final int tellano_layout_value_16 = 2131034141;

    /**
     * 20dp
     */
    public static final int tellano_layout_value_20 = 2131034142;

    /**
     * 220dp
     */
    public static final int tellano_layout_value_220 = 2131034143;

    /**
     * 24dp
     */
    public static final int tellano_layout_value_24 = 2131034144;

    /**
     * 32dp
     */
    public static final int tellano_layout_value_32 = 2131034145;

    /**
     * 36dp
     */
    public static final int tellano_layout_value_36 = 2131034146;

    /**
     * 4dp
     */
    public static final int tellano_layout_value_4 = 2131034147;

    /**
     * 40dp
     */
    public static final int tellano_layout_value_40 = 2131034148;

    /**
     * 8dp
     */
    public static final int tellano_layout_value_8 = 2131034149;

    public static final int tellano_logo_height = 2131034150;

    public static final int tellano_logo_width = 2131034151;

    public static final int tellano_share_image_size = 2131034152;

    public static final int tellano_text_size_large = 2131034153;

    public static final int tellano_text_size_normal = 2131034154;

    public static final int tellano_text_size_small = 2131034155;

    public static final int tellano_text_size_snormal = 2131034156;

    public static final int tellano_vk_logo_height = 2131034157;

    public static final int tellano_vk_logo_width = 2131034158;
  }

  public static final class drawable {
    private drawable() {}

    public static final int facebook_bind_normal = 2131099648;

    public static final int facebook_bind_perssed = 2131099649;

    public static final int facebook_icon = 2131099650;

    public static final int geust_icon = 2131099651;

    public static final int geust_logo_icon = 2131099652;

    public static final int googlegame_bind_normal = 2131099653;

    public static final int googlegame_bind_pressed = 2131099654;

    public static final int googleplus_bind_normal = 2131099655;

    public static final int googleplus_bind_pressed = 2131099656;

    public static final int login_input_arrow = 2131099657;

    public static final int login_input_delete = 2131099658;

    public static final int notification_action_background = 2131099659;

    public static final int notification_bg = 2131099660;

    public static final int notification_bg_low = 2131099661;

    public static final int notification_bg_low_normal = 2131099662;

    public static final int notification_bg_low_pressed = 2131099663;

    public static final int notification_bg_normal = 2131099664;

    public static final int notification_bg_normal_pressed = 2131099665;

    public static final int notification_icon_background = 2131099666;

    public static final int notification_template_icon_bg = 2131099667;

    public static final int notification_template_icon_low_bg = 2131099668;

    public static final int notification_tile_bg = 2131099669;

    public static final int notify_panel_notification_icon_bg = 2131099670;

    public static final int qrcode_for_get_gift = 2131099671;

    public static final int tellano_account_upgrade = 2131099672;

    public static final int tellano_alert = 2131099673;

    public static final int tellano_amazon_icon = 2131099674;

    public static final int tellano_bind_normal = 2131099675;

    public static final int tellano_bind_perssed = 2131099676;

    public static final int tellano_bindemail_logo = 2131099677;

    public static final int tellano_btn = 2131099678;

    public static final int tellano_btn_background_normal = 2131099679;

    public static final int tellano_btn_background_pressed = 2131099680;

    public static final int tellano_checkbox = 2131099681;

    public static final int tellano_checkbox_checked = 2131099682;

    public static final int tellano_checkbox_normal = 2131099683;

    public static final int tellano_clear = 2131099684;

    public static final int tellano_close_btn = 2131099685;

    public static final int tellano_common_edittext = 2131099686;

    public static final int tellano_customer_service = 2131099687;

    public static final int tellano_dialog_activity_background = 2131099688;

    public static final int tellano_edittext_bg = 2131099689;

    public static final int tellano_edittext_selected_bg = 2131099690;

    public static final int tellano_facebook_style = 2131099691;

    public static final int tellano_fast_btn_background_normal = 2131099692;

    public static final int tellano_fast_btn_background_pressed = 2131099693;

    public static final int tellano_fast_login_btn = 2131099694;

    public static final int tellano_fb_icon = 2131099695;

    public static final int tellano_get_gift = 2131099696;

    public static final int tellano_gg_icon = 2131099697;

    public static final int tellano_gg_icon1 = 2131099698;

    public static final int tellano_googlegame_style = 2131099699;

    public static final int tellano_googleplus_style = 2131099700;

    public static final int tellano_gp_icon = 2131099701;

    public static final int tellano_icon = 2131099702;

    public static final int tellano_icon_download = 2131099703;

    public static final int tellano_icon_mail_normal = 2131099704;

    public static final int tellano_icon_mail_selected = 2131099705;

    public static final int tellano_icon_name = 2131099706;

    public static final int tellano_icon_password_normal = 2131099707;

    public static final int tellano_icon_password_selected = 2131099708;

    public static final int tellano_icon_username_normal = 2131099709;

    public static final int tellano_icon_username_selected = 2131099710;

    public static final int tellano_loading = 2131099711;

    public static final int tellano_login_btn = 2131099712;

    public static final int tellano_login_btn_background_normal = 2131099713;

    public static final int tellano_login_btn_background_pressed = 2131099714;

    public static final int tellano_logo_hd = 2131099715;

    public static final int tellano_logo_icon = 2131099716;

    public static final int tellano_logo_normal = 2131099717;

    public static final int tellano_payment_backbtn = 2131099718;

    public static final int tellano_progress_background = 2131099719;

    public static final int tellano_progressbar_cycle = 2131099720;

    public static final int tellano_progressbar_shape = 2131099721;

    public static final int tellano_realname_certification = 2131099722;

    public static final int tellano_replace_mobile = 2131099723;

    public static final int tellano_reset_password = 2131099724;

    public static final int tellano_restorepassword_logo = 2131099725;

    public static final int tellano_return_btn = 2131099726;

    public static final int tellano_tellano_style = 2131099727;

    public static final int tellano_stage_background = 2131099728;

    public static final int tellano_switch_btn = 2131099729;

    public static final int tellano_titlebar_background = 2131099730;

    public static final int tellano_tourist_login_statge_pop_view_background = 2131099731;

    public static final int tellano_upgrade_logo = 2131099732;

    public static final int tellano_vk_icon = 2131099733;

    public static final int tellano_vk_style = 2131099734;

    public static final int rjoy_login_high = 2131099735;

    public static final int rjoy_login_icon = 2131099736;

    public static final int rjoy_logo = 2131099737;

    public static final int sevenga_switch_account = 2131099738;

    public static final int toolbar_image_float_left = 2131099739;

    public static final int toolbar_image_float_logo = 2131099740;

    public static final int toolbar_image_float_right = 2131099741;

    public static final int toolbar_menu_bg = 2131099742;

    public static final int tour_login_high = 2131099743;

    public static final int tour_login_icon = 2131099744;

    public static final int vk_bind_normal = 2131099745;

    public static final int vk_bind_pressed = 2131099746;

    /**
     * 游客切换账户按钮
     */
    public static final int xicon = 2131099747;
  }

  public static final class id {
    private id() {}

    public static final int action0 = 2131165184;

    public static final int action_container = 2131165185;

    public static final int action_divider = 2131165186;

    public static final int action_image = 2131165187;

    public static final int action_text = 2131165188;

    public static final int actions = 2131165189;

    public static final int async = 2131165190;

    /**
     * email 提示
     */
    public static final int bindemail_email_alert = 2131165191;

    /**
     * 清空email
     */
    public static final int bindemail_email_clear = 2131165192;

    /**
     * email帐号
     */
    public static final int bindemail_email_edittext = 2131165193;

    /**
     * password 提示
     */
    public static final int bindemail_password_alert = 2131165194;

    /**
     * 清空password
     */
    public static final int bindemail_password_clear = 2131165195;

    /**
     * 密码
     */
    public static final int bindemail_password_edittext = 2131165196;

    /**
     * 返回
     */
    public static final int bindemail_return_btn = 2131165197;

    /**
     * 显示密码勾选框
     */
    public static final int bindemail_show_password_checkbox = 2131165198;

    /**
     * 显示密码
     */
    public static final int bindemail_show_password_layout = 2131165199;

    /**
     * 确认按钮
     */
    public static final int bindemail_sure_btn = 2131165200;

    /**
     * username 提示
     */
    public static final int bindemail_username_alert = 2131165201;

    /**
     * 清空username
     */
    public static final int bindemail_username_clear = 2131165202;

    public static final int bindemail_username_edittext = 2131165203;

    /**
     * 信息提示
     */
    public static final int bindemailsuccess_message = 2131165204;

    /**
     * 确认按钮
     */
    public static final int bindemailsuccess_sure_btn = 2131165205;

    public static final int bindemailsuccess_text = 2131165206;

    /**
     * 验证码 提示
     */
    public static final int bindmobile_code_alert = 2131165207;

    /**
     * 清空验证码
     */
    public static final int bindmobile_code_clear = 2131165208;

    /**
     * 验证码
     */
    public static final int bindmobile_code_edittext = 2131165209;

    /**
     * 获取验证码
     */
    public static final int bindmobile_get_code_btn = 2131165210;

    /**
     * mobile 提示
     */
    public static final int bindmobile_mobile_alert = 2131165211;

    /**
     * 清空mobile
     */
    public static final int bindmobile_mobile_clear = 2131165212;

    /**
     * 手机号码
     */
    public static final int bindmobile_mobile_edittext = 2131165213;

    /**
     * password 提示
     */
    public static final int bindmobile_password_alert = 2131165214;

    /**
     * 清空password
     */
    public static final int bindmobile_password_clear = 2131165215;

    /**
     * 密码
     */
    public static final int bindmobile_password_edittext = 2131165216;

    /**
     * 返回
     */
    public static final int bindmobile_return_btn = 2131165217;

    /**
     * 显示密码勾选框
     */
    public static final int bindmobile_show_password_checkbox = 2131165218;

    /**
     * 显示密码
     */
    public static final int bindmobile_show_password_layout = 2131165219;

    /**
     * 确认按钮
     */
    public static final int bindmobile_sure_btn = 2131165220;

    /**
     * username 提示
     */
    public static final int bindmobile_username_alert = 2131165221;

    /**
     * 清空username
     */
    public static final int bindmobile_username_clear = 2131165222;

    public static final int bindmobile_username_edittext = 2131165223;

    public static final int blocking = 2131165224;

    public static final int cancel_action = 2131165225;

    /**
     * 获取验证码
     */
    public static final int chanage_mobile_get_code_btn = 2131165226;

    /**
     * 验证码 提示
     */
    public static final int change_mobile_code_alert = 2131165227;

    /**
     * 清空验证码
     */
    public static final int change_mobile_code_clear = 2131165228;

    /**
     * 验证码
     */
    public static final int change_mobile_code_edittext = 2131165229;

    public static final int change_mobile_return_btn = 2131165230;

    /**
     * 验证码 提示
     */
    public static final int changemobile_code_alert = 2131165231;

    /**
     * 清空验证码
     */
    public static final int changemobile_code_clear = 2131165232;

    /**
     * 验证码
     */
    public static final int changemobile_code_edittext = 2131165233;

    /**
     * 获取验证码
     */
    public static final int changemobile_get_code_btn = 2131165234;

    /**
     * mobile 提示
     */
    public static final int changemobile_mobile_alert = 2131165235;

    /**
     * 清空mobile
     */
    public static final int changemobile_mobile_clear = 2131165236;

    /**
     * 手机号码
     */
    public static final int changemobile_mobile_edittext = 2131165237;

    /**
     * 返回
     */
    public static final int changemobile_return_btn = 2131165238;

    /**
     * 确认按钮
     */
    public static final int changemobile_sure_btn = 2131165239;

    /**
     * 返回
     */
    public static final int changepasswd_return_btn = 2131165240;

    /**
     * 确认按钮
     */
    public static final int changepasswd_sure_btn = 2131165241;

    /**
     * confirmnewpassword 提示
     */
    public static final int changepassword_confirmnewpassword_alert = 2131165242;

    /**
     * 清空confirmnewpassword
     */
    public static final int changepassword_confirmnewpassword_clear = 2131165243;

    /**
     * 密码
     */
    public static final int changepassword_confirmnewpassword_edittext = 2131165244;

    /**
     * newpassword 提示
     */
    public static final int changepassword_newpassword_alert = 2131165245;

    /**
     * 清空newpassword
     */
    public static final int changepassword_newpassword_clear = 2131165246;

    /**
     * 密码
     */
    public static final int changepassword_newpassword_edittext = 2131165247;

    /**
     * oldpassword 提示
     */
    public static final int changepassword_oldpassword_alert = 2131165248;

    /**
     * 清空oldpassword
     */
    public static final int changepassword_oldpassword_clear = 2131165249;

    /**
     * 密码
     */
    public static final int changepassword_oldpassword_edittext = 2131165250;

    public static final int choose_upgrade_stage_close_btn = 2131165251;

    /**
     * 账号登陆模块的分割线
     */
    public static final int chooselogin_tplogin_divider = 2131165252;

    /**
     * 第三方登陆模块的布局
     */
    public static final int chooselogin_tplogin_layout = 2131165253;

    public static final int chronometer = 2131165254;

    /**
     * 关闭按钮
     */
    public static final int customer_center_close_btn = 2131165255;

    /**
     * dropdown删除
     */
    public static final int dropdown_delete = 2131165256;

    /**
     * dropdown文本内容
     */
    public static final int dropdown_textview = 2131165257;

    /**
     * dropdown用户logo
     */
    public static final int dropdown_userlogo = 2131165258;

    /**
     * 邮箱注册按钮
     */
    public static final int email_register_btn = 2131165259;

    public static final int end_padder = 2131165260;

    /**
     * 登陆按钮
     */
    public static final int fast_login_login_btn = 2131165261;

    /**
     * password 提示
     */
    public static final int fast_login_password_alert = 2131165262;

    /**
     * 清空password
     */
    public static final int fast_login_password_clear = 2131165263;

    /**
     * 密码
     */
    public static final int fast_login_password_edittext = 2131165264;

    /**
     * 显示密码勾选框
     */
    public static final int fast_login_show_password_checkbox = 2131165265;

    /**
     * 显示密码
     */
    public static final int fast_login_show_password_layout = 2131165266;

    public static final int fast_login_stage_close_btn = 2131165267;

    public static final int fast_login_to_bindemail_btn = 2131165268;

    /**
     * 去注册
     */
    public static final int fast_login_to_register_btn = 2131165269;

    public static final int fast_login_to_restorepassword_btn = 2131165270;

    /**
     * username 提示
     */
    public static final int fast_login_username_alert = 2131165271;

    /**
     * 清空username
     */
    public static final int fast_login_username_clear = 2131165272;

    public static final int fast_login_username_edittext = 2131165273;

    public static final int forever = 2131165274;

    /**
     * 返回
     */
    public static final int get_gift_return_btn = 2131165275;

    /**
     * 确认按钮
     */
    public static final int get_gift_sure_btn = 2131165276;

    /**
     * checkbox
     */
    public static final int guest_register_rules_checkbox = 2131165277;

    /**
     * 注册协议布局
     */
    public static final int guest_register_rules_layout = 2131165278;

    /**
     * 注册按钮注册规则
     */
    public static final int guest_register_rules_tv = 2131165279;

    /**
     * email 提示
     */
    public static final int guest_upgrade_email_alert = 2131165280;

    /**
     * 清空email
     */
    public static final int guest_upgrade_email_clear = 2131165281;

    /**
     * 邮箱
     */
    public static final int guest_upgrade_email_edittext = 2131165282;

    /**
     * password 提示
     */
    public static final int guest_upgrade_password_alert = 2131165283;

    /**
     * 清空password
     */
    public static final int guest_upgrade_password_clear = 2131165284;

    /**
     * 密码
     */
    public static final int guest_upgrade_password_edittext = 2131165285;

    /**
     * 返回
     */
    public static final int guest_upgrade_return_btn = 2131165286;

    /**
     * checkbox
     */
    public static final int guest_upgrade_rules_checkbox = 2131165287;

    /**
     * 注册协议布局
     */
    public static final int guest_upgrade_rules_layout = 2131165288;

    /**
     * 注册按钮注册规则
     */
    public static final int guest_upgrade_rules_tv = 2131165289;

    /**
     * 显示密码勾选框
     */
    public static final int guest_upgrade_show_password_checkbox = 2131165290;

    /**
     * 显示密码
     */
    public static final int guest_upgrade_show_password_layout = 2131165291;

    /**
     * 升级按钮
     */
    public static final int guest_upgrade_upgrade_btn = 2131165292;

    /**
     * username 提示
     */
    public static final int guest_upgrade_username_alert = 2131165293;

    /**
     * 清空username
     */
    public static final int guest_upgrade_username_clear = 2131165294;

    /**
     * 游客id
     */
    public static final int guest_upgrade_username_edittext = 2131165295;

    public static final int icon = 2131165296;

    public static final int icon_group = 2131165297;

    public static final int info = 2131165298;

    public static final int italic = 2131165299;

    public static final int line1 = 2131165300;

    public static final int line3 = 2131165301;

    public static final int ll_menu = 2131165302;

    /**
     * 登陆界面 close 按钮
     */
    public static final int login_closeButton = 2131165303;

    /**
     * 关闭按钮
     */
    public static final int login_close_btn = 2131165304;

    /**
     * 登陆按钮
     */
    public static final int login_login_btn = 2131165305;

    /**
     * password 提示
     */
    public static final int login_password_alert = 2131165306;

    /**
     * 清空password
     */
    public static final int login_password_clear = 2131165307;

    /**
     * 密码
     */
    public static final int login_password_edittext = 2131165308;

    public static final int login_stage_close_btn = 2131165309;

    /**
     * return 按钮
     */
    public static final int login_stage_return_btn = 2131165310;

    public static final int login_to_bindemail_btn = 2131165311;

    /**
     * 去注册
     */
    public static final int login_to_register_btn = 2131165312;

    public static final int login_to_restorepassword_btn = 2131165313;

    public static final int login_tourist_edittext1 = 2131165314;

    /**
     * 账号登陆模块的分割线
     */
    public static final int login_tplogin_divider = 2131165315;

    /**
     * 第三方登陆模块的布局
     */
    public static final int login_tplogin_layout = 2131165316;

    /**
     * 快速登陆按钮
     */
    public static final int login_two_login_btn = 2131165317;

    /**
     * return 按钮
     */
    public static final int login_two_stage_return_btn = 2131165318;

    public static final int login_two_to_bindemail_btn = 2131165319;

    /**
     * 去注册
     */
    public static final int login_two_to_register_btn = 2131165320;

    /**
     * username 提示
     */
    public static final int login_two_username_alert = 2131165321;

    /**
     * 清空username
     */
    public static final int login_two_username_clear = 2131165322;

    public static final int login_two_username_edittext = 2131165323;

    /**
     * 用户logo
     */
    public static final int login_userlogo = 2131165324;

    /**
     * username 提示
     */
    public static final int login_username_alert = 2131165325;

    /**
     * 清空username
     */
    public static final int login_username_clear = 2131165326;

    public static final int login_username_edittext = 2131165327;

    public static final int login_webview = 2131165328;

    public static final int media_actions = 2131165329;

    public static final int normal = 2131165330;

    public static final int notification_background = 2131165331;

    public static final int notification_main_column = 2131165332;

    public static final int notification_main_column_container = 2131165333;

    public static final int popupwindow_webView = 2131165334;

    public static final int popwindow_close_btn = 2131165335;

    public static final int progress_dialog_text = 2131165336;

    public static final int qrcode = 2131165337;

    public static final int realname_certifecation_cancel_btn = 2131165338;

    /**
     * 身份证 提示
     */
    public static final int realname_certifecation_identification_alert = 2131165339;

    public static final int realname_certifecation_identification_btn = 2131165340;

    /**
     * 清空identification
     */
    public static final int realname_certifecation_identification_clear = 2131165341;

    /**
     * 身份证号码
     */
    public static final int realname_certifecation_identification_edittext = 2131165342;

    /**
     * 真实姓名 提示
     */
    public static final int realname_certifecation_name_alert = 2131165343;

    /**
     * 清空name
     */
    public static final int realname_certifecation_name_clear = 2131165344;

    /**
     * 真实姓名
     */
    public static final int realname_certifecation_name_edittext = 2131165345;

    /**
     * 验证码 提示
     */
    public static final int register_code_alert = 2131165346;

    /**
     * 清空验证码
     */
    public static final int register_code_clear = 2131165347;

    /**
     * 验证码
     */
    public static final int register_code_edittext = 2131165348;

    /**
     * 确认密码 提示
     */
    public static final int register_confirm_password_alert = 2131165349;

    /**
     * 清空confirm password
     */
    public static final int register_confirm_password_clear = 2131165350;

    /**
     * 确认密码
     */
    public static final int register_confirm_password_edittext = 2131165351;

    /**
     * email 提示
     */
    public static final int register_email_alert = 2131165352;

    /**
     * 清空email
     */
    public static final int register_email_clear = 2131165353;

    /**
     * 邮箱
     */
    public static final int register_email_edittext = 2131165354;

    /**
     * 获取验证码
     */
    public static final int register_get_code_btn = 2131165355;

    /**
     * password 提示
     */
    public static final int register_password_alert = 2131165356;

    /**
     * 清空password
     */
    public static final int register_password_clear = 2131165357;

    /**
     * 密码
     */
    public static final int register_password_edittext = 2131165358;

    /**
     * mobile 提示
     */
    public static final int register_phone_alert = 2131165359;

    /**
     * 清空mobile
     */
    public static final int register_phone_clear = 2131165360;

    /**
     * 手机号码
     */
    public static final int register_phone_edittext = 2131165361;

    /**
     * 注册按钮
     */
    public static final int register_register_btn = 2131165362;

    /**
     * 返回
     */
    public static final int register_return_btn = 2131165363;

    /**
     * 显示密码勾选框
     */
    public static final int register_show_password_checkbox = 2131165364;

    /**
     * 显示密码
     */
    public static final int register_show_password_layout = 2131165365;

    /**
     * username 提示
     */
    public static final int register_username_alert = 2131165366;

    /**
     * 清空username
     */
    public static final int register_username_clear = 2131165367;

    /**
     * 用户名
     */
    public static final int register_username_edittext = 2131165368;

    /**
     * 现在登陆按钮
     */
    public static final int registersuccess_loginnow_btn = 2131165369;

    /**
     * 信息提示
     */
    public static final int registersuccess_message = 2131165370;

    /**
     * 确认按钮
     */
    public static final int restore_password_sure_btn = 2131165371;

    /**
     * 获取验证码
     */
    public static final int restorepassword_by_mobile_get_code_btn = 2131165372;

    /**
     * 返回
     */
    public static final int restorepassword_by_mobile_return_btn = 2131165373;

    /**
     * 返回
     */
    public static final int restorepassword_return_btn = 2131165374;

    /**
     * 确认按钮
     */
    public static final int restorepassword_sure_btn = 2131165375;

    /**
     * username 提示
     */
    public static final int restorepassword_username_alert = 2131165376;

    /**
     * 清空username
     */
    public static final int restorepassword_username_clear = 2131165377;

    public static final int restorepassword_username_edittext = 2131165378;

    /**
     * 信息提示
     */
    public static final int restorepasswordsuccess_message = 2131165379;

    /**
     * 密码提示
     */
    public static final int restorepasswordsuccess_msg = 2131165380;

    /**
     * 确认按钮
     */
    public static final int restorepasswordsuccess_sure_btn = 2131165381;

    /**
     * 绑定帐号按钮
     */
    public static final int rg_customer_center_bind_account_btn = 2131165382;

    /**
     * 忘记密码
     */
    public static final int rg_customer_center_forget_password_btn = 2131165383;

    /**
     * 注册信息按钮
     */
    public static final int rg_customer_center_update_account_btn = 2131165384;

    /**
     * 绑定帐号
     */
    public static final int tellano_bind_email1 = 2131165385;

    /**
     * face book 绑定
     */
    public static final int tellano_bind_facebook = 2131165386;

    /**
     * gg 绑定
     */
    public static final int tellano_bind_googlegame = 2131165387;

    /**
     * g+ 绑定
     */
    public static final int tellano_bind_googleplus = 2131165388;

    /**
     * tellano 绑定
     */
    public static final int tellano_bind_tellano = 2131165389;

    /**
     * v k 绑定
     */
    public static final int tellano_bind_vk = 2131165390;

    public static final int tellano_choose_upgrade = 2131165391;

    public static final int tellano_choose_upgrade_text = 2131165392;

    public static final int tellano_download_progress = 2131165393;

    public static final int tellano_download_progress_text = 2131165394;

    public static final int tellano_download_text = 2131165395;

    public static final int tellano_error_message = 2131165396;

    public static final int tellano_error_sure_btn = 2131165397;

    public static final int tellano_error_title = 2131165398;

    public static final int tellano_fast_login = 2131165399;

    public static final int tellano_fb_login1 = 2131165400;

    public static final int tellano_fragment_container = 2131165401;

    public static final int tellano_fragment_tourist_login = 2131165402;

    public static final int tellano_fragment_tourist_login_button1 = 2131165403;

    public static final int tellano_gg_login1 = 2131165404;

    public static final int tellano_loginloading_switch_btn = 2131165405;

    public static final int tellano_number_login = 2131165406;

    public static final int tellano_payment_closebtn = 2131165407;

    public static final int tellano_payment_webview = 2131165408;

    public static final int tellano_register_bind_text = 2131165409;

    public static final int tellano_return_btn1 = 2131165410;

    /**
     * 分享应用名
     */
    public static final int tellano_share_appname = 2131165411;

    /**
     * 分享标题
     */
    public static final int tellano_share_caption = 2131165412;

    /**
     * 分享内容描述框
     */
    public static final int tellano_share_description = 2131165413;

    /**
     * 分享内容描述框
     */
    public static final int tellano_share_edittext = 2131165414;

    /**
     * 分享图片
     */
    public static final int tellano_share_image = 2131165415;

    /**
     * 分享按钮
     */
    public static final int tellano_share_sharebtn = 2131165416;

    /**
     * 帐号登陆
     */
    public static final int tellano_two_number_login = 2131165417;

    public static final int right_icon = 2131165418;

    public static final int right_side = 2131165419;

    /**
     * 选择登陆类型 游客
     */
    public static final int select_login_type_guest = 2131165420;

    /**
     * 选择登陆类型 注册新账号
     */
    public static final int select_login_type_tellano = 2131165421;

    public static final int status_bar_latest_event_content = 2131165422;

    public static final int swicht_reminding_return = 2131165423;

    public static final int swicht_sure_btn = 2131165424;

    public static final int tag_transition_group = 2131165425;

    public static final int text = 2131165426;

    public static final int text2 = 2131165427;

    public static final int time = 2131165428;

    public static final int title = 2131165429;

    public static final int toolbar_float_view = 2131165430;

    public static final int toolbar_float_view_icon_imageView = 2131165431;

    public static final int toolbar_icon = 2131165432;

    public static final int touris_login_username_edittext = 2131165433;

    /**
     * 游客登陆模块的分割线
     */
    public static final int tourist_login_tplogin_divider = 2131165434;

    public static final int tourist_login_username_clear = 2131165435;

    /**
     * return 按钮
     */
    public static final int tourist_return_btn = 2131165436;

    /**
     * 确认按钮
     */
    public static final int tourist_sure_btn = 2131165437;

    /**
     * rgame登陆按钮
     */
    public static final int touristlogin_tellano_login = 2131165438;

    /**
     * 账号登陆模块的分割线
     */
    public static final int touristlogin_tplogin_divider = 2131165439;

    /**
     * 第三方登陆模块的布局
     */
    public static final int touristlogin_tplogin_layout = 2131165440;

    /**
     * 绑定手机
     */
    public static final int tv_changeMobile = 2131165441;

    /**
     * 绑定手机 mobile
     */
    public static final int tv_changeMobile_mobile = 2131165442;

    /**
     * 修改密码
     */
    public static final int tv_changepassword = 2131165443;

    /**
     * 我的礼包
     */
    public static final int tv_getgift = 2131165444;

    /**
     * 游客升级rgame
     */
    public static final int tv_guestupgrade = 2131165445;

    /**
     * 实名认证
     */
    public static final int tv_realnameCertification = 2131165446;

    /**
     * 切换账号
     */
    public static final int tv_switch_account = 2131165447;

    /**
     * 暂不升级
     */
    public static final int tv_upgrade_later = 2131165448;

    /**
     * 立即升级
     */
    public static final int tv_upgrade_now = 2131165449;

    public static final int upgrade_reminding_return = 2131165450;

    public static final int upgrade_sure_btn = 2131165451;
  }

  public static final class integer {
    private integer() {}

    public static final int cancel_button_image_alpha = 2131230720;

    public static final int status_bar_notification_info_maxnum = 2131230721;
  }

  public static final class layout {
    private layout() {}

    public static final int notification_action = 2131296256;

    public static final int notification_action_tombstone = 2131296257;

    public static final int notification_media_action = 2131296258;

    public static final int notification_media_cancel_action = 2131296259;

    public static final int notification_template_big_media = 2131296260;

    public static final int notification_template_big_media_custom = 2131296261;

    public static final int notification_template_big_media_narrow = 2131296262;

    public static final int notification_template_big_media_narrow_custom = 2131296263;

    public static final int notification_template_custom_big = 2131296264;

    public static final int notification_template_icon_group = 2131296265;

    public static final int notification_template_lines_media = 2131296266;

    public static final int notification_template_media = 2131296267;

    public static final int notification_template_media_custom = 2131296268;

    public static final int notification_template_part_chronometer = 2131296269;

    public static final int notification_template_part_time = 2131296270;

    public static final int tellano_download_statusbar = 2131296271;

    public static final int tellano_fragment_bind_email = 2131296272;

    public static final int tellano_fragment_bind_email_success = 2131296273;

    public static final int tellano_fragment_bind_mobile = 2131296274;

    public static final int tellano_fragment_change_mobile_step_one = 2131296275;

    public static final int tellano_fragment_change_mobile_step_two = 2131296276;

    public static final int tellano_fragment_change_password = 2131296277;

    public static final int tellano_fragment_choose_login = 2131296278;

    public static final int tellano_fragment_choose_upgrade = 2131296279;

    public static final int tellano_fragment_customer_center = 2131296280;

    public static final int tellano_fragment_error_message = 2131296281;

    public static final int tellano_fragment_fast_login = 2131296282;

    public static final int tellano_fragment_fast_login_empty = 2131296283;

    public static final int tellano_fragment_get_gift = 2131296284;

    public static final int tellano_fragment_guest_upgrade_email = 2131296285;

    public static final int tellano_fragment_guest_upgrade_mobile = 2131296286;

    public static final int tellano_fragment_layout = 2131296287;

    public static final int tellano_fragment_login = 2131296288;

    public static final int tellano_fragment_login_two = 2131296289;

    public static final int tellano_fragment_popupwindow = 2131296290;

    public static final int tellano_fragment_pulldown = 2131296291;

    public static final int tellano_fragment_realname_certification = 2131296292;

    public static final int tellano_fragment_register_email = 2131296293;

    public static final int tellano_fragment_register_phone = 2131296294;

    public static final int tellano_fragment_register_success = 2131296295;

    public static final int tellano_fragment_restore_password = 2131296296;

    public static final int tellano_fragment_restore_password_by_mobile = 2131296297;

    public static final int tellano_fragment_restore_password_success = 2131296298;

    /**
     * Tellano 登陆页面
     */
    public static final int tellano_fragment_tellano_login = 2131296299;

    public static final int tellano_fragment_select_login_type = 2131296300;

    public static final int tellano_fragment_switch_reminding = 2131296301;

    public static final int tellano_fragment_tourist_login = 2131296302;

    public static final int tellano_fragment_tourist_login_success = 2131296303;

    public static final int tellano_fragment_tourist_upgrade_success = 2131296304;

    public static final int tellano_fragment_upgrade_reminding = 2131296305;

    public static final int tellano_login_loading = 2131296306;

    public static final int tellano_origin_authorize_view = 2131296307;

    public static final int tellano_origin_share_view = 2131296308;

    public static final int tellano_payment_view = 2131296309;

    public static final int tellano_progress_dialog = 2131296310;

    public static final int tellano_prompt_to_upgrade = 2131296311;

    public static final int tellano_toolbar = 2131296312;

    public static final int tellano_toolbar_list = 2131296313;

    public static final int sevenga_prompt_to_upgrade = 2131296314;

    public static final int toolbar_widget_float_view = 2131296315;
  }

  public static final class string {
    private string() {}

    public static final int app_name = 2131427328;

    /**
     * 游客账号不存在
     */
    public static final int tellano_account_not_exists = 2131427329;

    public static final int tellano_alreay_upgrade = 2131427330;

    /**
     * 应用名称
     */
    public static final int tellano_app_name = 2131427331;

    /**
     * 绑定提示
     */
    public static final int tellano_bind_email_success_hint = 2131427332;

    /**
     * 绑定邮箱
     */
    public static final int tellano_bind_email_text = 2131427333;

    public static final int tellano_bind_mobile_success_hint = 2131427334;

    public static final int tellano_bind_mobile_text = 2131427335;

    public static final int tellano_bind_text = 2131427336;

    /**
     * 帐号已绑定 清先解绑 tip
     */
    public static final int tellano_bound_account_already = 2131427337;

    public static final int tellano_bound_email_already = 2131427338;

    /**
     * 该手机号已被绑定
     */
    public static final int tellano_bound_mobile_already = 2131427339;

    /**
     * 绑定公众号
     */
    public static final int tellano_bund_official_account = 2131427340;

    public static final int tellano_cancel_text = 2131427341;

    public static final int tellano_change_mobile_text = 2131427342;

    public static final int tellano_change_password_text = 2131427343;

    /**
     * 选择升级页面 游客升级
     */
    public static final int tellano_choose_upgrade_text = 2131427344;

    public static final int tellano_code_blank = 2131427345;

    public static final int tellano_code_format_incorrect = 2131427346;

    public static final int tellano_code_hint = 2131427347;

    public static final int tellano_confirm_password_hint = 2131427348;

    public static final int tellano_cover_existing_progress = 2131427349;

    /**
     * 账号已为绑定状态 请解绑再绑
     */
    public static final int tellano_disbound_and_bound = 2131427350;

    /**
     * 昵称不能为空
     */
    public static final int tellano_displayname_blank = 2131427351;

    /**
     * 昵称格式不正确
     */
    public static final int tellano_displayname_format_incorrect = 2131427352;

    /**
     * displayname 提示
     */
    public static final int tellano_displayname_hint = 2131427353;

    public static final int tellano_email_blank = 2131427354;

    public static final int tellano_email_format_incorrect = 2131427355;

    public static final int tellano_email_hint = 2131427356;

    public static final int tellano_email_optional_hint = 2131427357;

    /**
     * 提示　请输入邮箱或手机号码
     */
    public static final int tellano_email_phone_hint = 2131427358;

    /**
     * email 发送验证失败
     */
    public static final int tellano_email_send_faild = 2131427359;

    public static final int tellano_fast_login = 2131427361;

    /**
     * 快速登陆 游客账号信息
     */
    public static final int tellano_fast_login_text = 2131427362;

    public static final int tellano_forget_password_text = 2131427363;

    public static final int tellano_get_code_text = 2131427364;

    public static final int tellano_get_gift_text = 2131427365;

    /**
     * 游客升级页面 升级规则
     */
    public static final int tellano_guest_upgrade_rules_text = 2131427366;

    public static final int tellano_guest_upgrade_success = 2131427367;

    public static final int tellano_guest_upgrade_success_text = 2131427368;

    /**
     * 游客升级
     */
    public static final int tellano_guest_upgrade_text = 2131427369;

    /**
     * 游客登陆
     */
    public static final int tellano_guestlogin_text = 2131427370;

    /**
     * 最近登陆记录
     */
    public static final int tellano_history_login = 2131427371;

    /**
     * 身份证号码已被使用，请更换其他号码
     */
    public static final int tellano_identification_id_exist = 2131427372;

    /**
     * 请填写合法的身份证号码
     */
    public static final int tellano_identification_id_format_incorrect = 2131427373;

    /**
     * facebook 登陆按钮
     */
    public static final int tellano_login_facebook_text = 2131427374;

    public static final int tellano_login_immediately = 2131427375;

    /**
     * 账号登陆
     */
    public static final int tellano_login_text = 2131427376;

    /**
     * 请填写正确的手机号码
     */
    public static final int tellano_mobile_format_incorrect = 2131427378;

    public static final int tellano_network__password_incorrect = 2131427379;

    public static final int tellano_network_auth_code_error = 2131427380;

    public static final int tellano_network_auth_code_expire = 2131427381;

    /**
     * 手机号发送短信验证码达到限制，请稍后再试。
     */
    public static final int tellano_network_auth_code_limited = 2131427382;

    /**
     * 邮箱号已经绑定
     */
    public static final int tellano_network_email_has_been_bound = 2131427383;

    /**
     * 邮箱未绑定。
     */
    public static final int tellano_network_email_not_exists = 2131427384;

    public static final int tellano_network_invalid_relogin = 2131427385;

    public static final int tellano_network_loading_loading = 2131427386;

    public static final int tellano_network_loading_login = 2131427387;

    /**
     * 请稍等，正在支付中...
     */
    public static final int tellano_network_loading_pay = 2131427388;

    /**
     * 账号不存在或密码错误
     */
    public static final int tellano_network_login_password_incorrect = 2131427389;

    public static final int tellano_network_mobile_code_hour_limited = 2131427390;

    public static final int tellano_network_mobile_code_limited = 2131427391;

    /**
     * 您的手机存在绑定账号，请更换不同的手机号码
     */
    public static final int tellano_network_mobile_has_been_bound = 2131427392;

    /**
     * 手机未绑定
     */
    public static final int tellano_network_mobile_not_binding = 2131427393;

    /**
     * 请发送手机号和验证码
     */
    public static final int tellano_network_mobile_not_send_auth_code = 2131427394;

    /**
     * 网络不可用
     */
    public static final int tellano_network_not_available = 2131427395;

    /**
     * 该帐号已经被注册，请换个用户名。
     */
    public static final int tellano_network_register_username_exists = 2131427396;

    /**
     * 短信发送失败
     */
    public static final int tellano_network_send_message_code_failed = 2131427397;

    public static final int tellano_network_server_error = 2131427398;

    public static final int tellano_network_timed_out = 2131427399;

    public static final int tellano_network_tp_invalid_relogin = 2131427400;

    public static final int tellano_network_unknown_error = 2131427401;

    /**
     * 创建新游戏角色，将覆盖原有游戏角色，是否确定创建
     */
    public static final int tellano_new_game_progress = 2131427402;

    public static final int tellano_new_password_hint = 2131427403;

    public static final int tellano_old_password_hint = 2131427404;

    public static final int tellano_other_channel = 2131427405;

    public static final int tellano_password_blank = 2131427406;

    public static final int tellano_password_confirm_incorrect = 2131427407;

    public static final int tellano_password_format_incorrect = 2131427408;

    public static final int tellano_password_hint = 2131427409;

    public static final int tellano_phone_blank = 2131427410;

    public static final int tellano_phone_hint = 2131427411;

    public static final int tellano_phone_optional_hint = 2131427412;

    /**
     * 请认真阅读并接受协议
     */
    public static final int tellano_please_accept_agreement = 2131427413;

    public static final int tellano_points = 2131427414;

    /**
     * 真实姓名需为汉字或者字母
     */
    public static final int tellano_real_name_format_incorrect = 2131427415;

    /**
     * 已有Rgame账号，请使用此Rgame账号登陆
     */
    public static final int tellano_register_bound_hint = 2131427416;

    public static final int tellano_register_show_password_text = 2131427417;

    /**
     * 注册成功，请重新登陆
     */
    public static final int tellano_register_success_hint = 2131427418;

    /**
     * 注册
     */
    public static final int tellano_register_text = 2131427419;

    /**
     * 密码已重置，正在登陆......
     */
    public static final int tellano_reset_password_success_hint = 2131427420;

    /**
     * 找回密码界面的 提示
     */
    public static final int tellano_restore_password_title = 2131427421;

    /**
     * 返回游戏
     */
    public static final int tellano_return_to_game = 2131427422;

    /**
     * tellano 登陆页面 账号登陆
     */
    public static final int tellano_rgamelogin_text = 2131427423;

    public static final int tellano_rjoylogin_text = 2131427424;

    /**
     * 重置密码已发送 注意查收
     */
    public static final int tellano_rspass_tip = 2131427425;

    /**
     * 已保存
     */
    public static final int tellano_saved_text = 2131427426;

    public static final int tellano_sign_up_text = 2131427427;

    public static final int tellano_sure_text = 2131427428;

    /**
     * 切换账户
     */
    public static final int tellano_switch_user_text = 2131427429;

    /**
     * 游客身份提示
     */
    public static final int tellano_tourist_hint = 2131427430;

    public static final int tellano_tourist_tip = 2131427431;

    /**
     * 升级页面 游客升级
     */
    public static final int tellano_tourist_update_title = 2131427432;

    public static final int tellano_tp_number_already_bind = 2131427433;

    /**
     * 修改账号
     */
    public static final int tellano_update_number = 2131427434;

    /**
     * 升级成功
     */
    public static final int tellano_upgrade_success = 2131427435;

    public static final int tellano_upgrade_text = 2131427436;

    public static final int tellano_username_blank = 2131427437;

    public static final int tellano_username_email_hint = 2131427438;

    public static final int tellano_username_format_incorrect = 2131427439;

    /**
     * 用户名输入提示
     */
    public static final int tellano_username_hint = 2131427440;

    public static final int tellano_username_mobile_hint = 2131427441;

    /**
     * 请填写合法的邮箱或手机号码
     */
    public static final int tellano_valid_email_mobile = 2131427442;

    /**
     * Rgame提示
     */
    public static final int tellano_warning_title = 2131427443;

    /**
     * 过多通知提示
     */
    public static final int status_bar_notification_info_overflow = 2131427444;
  }

  public static final class raw {
    private raw() {}

    public static final int service_policy = 2131361792;
  }

  public static final class style {
    private style() {}

    /**
     * notification common style
     */
    public static final int TextAppearance_Compat_Notification = 2131492864;

    public static final int TextAppearance_Compat_Notification_Info = 2131492865;

    public static final int TextAppearance_Compat_Notification_Info_Media = 2131492866;

    public static final int TextAppearance_Compat_Notification_Line2 = 2131492867;

    public static final int TextAppearance_Compat_Notification_Line2_Media = 2131492868;

    public static final int TextAppearance_Compat_Notification_Media = 2131492869;

    public static final int TextAppearance_Compat_Notification_Time = 2131492870;

    public static final int TextAppearance_Compat_Notification_Time_Media = 2131492871;

    public static final int TextAppearance_Compat_Notification_Title = 2131492872;

    public static final int TextAppearance_Compat_Notification_Title_Media = 2131492873;

    public static final int Widget_Compat_NotificationActionContainer = 2131492874;

    /**
     * notification common style
     */
    public static final int Widget_Compat_NotificationActionText = 2131492875;

    public static final int pt_DialogActivity = 2131492876;

    public static final int tellano_common_button = 2131492877;

    public static final int tellano_common_edittext = 2131492878;

    public static final int tellano_facebook_style = 2131492879;

    public static final int tellano_fast_login_button = 2131492880;

    public static final int tellano_fullscreen_transparent_dialog = 2131492881;

    public static final int tellano_googlegame_style = 2131492882;

    public static final int tellano_googleplus_style = 2131492883;

    public static final int tellano_link_button = 2131492884;

    public static final int tellano_login_login_button = 2131492885;

    public static final int tellano_tellano_style = 2131492886;

    public static final int tellano_transparent_dialog = 2131492887;

    public static final int tellano_vk_style = 2131492888;

    /**
     * 页面背景色
     */
    public static final int translucent_background = 2131492889;
  }

  public static final class styleable {
    private styleable() {}

    public static final int[] FontFamily = {
      2130837505, 2130837506, 2130837507, 2130837508, 2130837509,
      2130837510
    };

    public static final int[] FontFamilyFont = {
      16844082, 16844083, 16844095, 2130837504, 2130837511,
      2130837512
    };

    public static final int FontFamilyFont_android_font = 0;

    public static final int FontFamilyFont_android_fontStyle = 2;

    public static final int FontFamilyFont_android_fontWeight = 1;

    public static final int FontFamilyFont_font = 3;

    public static final int FontFamilyFont_fontStyle = 4;

    public static final int FontFamilyFont_fontWeight = 5;

    public static final int FontFamily_fontProviderAuthority = 0;

    public static final int FontFamily_fontProviderCerts = 1;

    public static final int FontFamily_fontProviderFetchStrategy = 2;

    public static final int FontFamily_fontProviderFetchTimeout = 3;

    public static final int FontFamily_fontProviderPackage = 4;

    public static final int FontFamily_fontProviderQuery = 5;
  }
}
