/*
 * Validates payment-order and analytics parameters before they are used, and reports the first
 * rule that fails. Each check method tests fields in a fixed order, stops at the first failure,
 * shows a message and returns false; it returns true only when every test passes. The variants
 * taking ProductInfo or AnalyticsInfo also send a DebugLog holding the Gson JSON of the whole
 * object through DebugLogUtil.logToServer, on failure and on success (with an empty message). The
 * Map variants only show the message. Every message goes through showErrorMessage, which logs it
 * under the TIPS tag and shows it in one shared Toast on the main thread.
 */
package com.peltetra.Util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.cyroza.utils.PTLog;
import com.google.gson.Gson;
import com.peltetra.framework.PluginWrapper;
import com.peltetra.framework.controller.info.AnalyticsInfo;
import com.peltetra.framework.controller.info.ProductInfo;

import java.util.Map;

public class RSDKChecker {
	
	/**
	 * Single shared toast, created lazily and reused, so each new message replaces the text of the
	 * one on screen instead of queuing another toast; it is only read or written inside the
	 * main-thread Runnable in showErrorMessage.
	 */
	private static Toast commonToast;
	/**
	 * Read once when the class is first initialised, so PluginWrapper must already hold its
	 * context before any RSDKChecker member is touched; the cast throws ClassCastException at that
	 * point if the context is not an Activity.
	 */
	final static Activity mContext = (Activity) PluginWrapper.getContext();
	/**
	 * One or more digits, an optional single dot, then at most two digits: "6", "6.5" and "6.00"
	 * match, and so does "6." because the fraction may be empty; ".5", "6.123" and "-6" do not.
	 */
	public static final String pricePattern = "^[0-9]+\\.{0,1}[0-9]{0,2}$";
	/**
	 * Zero or more digits with nothing else, so the empty string matches; required fields are
	 * therefore checked with TextUtils.isEmpty first, and "-1", "1.0" or " 12" fail.
	 */
	public static final String numberPattern = "^[0-9]*$";
	
	
	/**
	 * Checks an order map keyed by exact names: Product_Price, Product_Id, Product_Name, Coin_Num,
	 * Server_Id and Role_Id are required, and Product_Count, Role_Level and Role_Vip_Level may be
	 * absent but must be all digits if present. The map must be non-null, because get is called on
	 * it directly.
	 */
	public static boolean checkOrders(Map<String, String> paramMap){
		if (TextUtils.isEmpty(paramMap.get("Product_Price"))) {
			showErrorMessage("支付失败，参数错误：Product_Price不能为null或空字符串");
			return false;
		} else if (!paramMap.get("Product_Price").matches(pricePattern)) {
			showErrorMessage("支付失败，参数错误：Product_Price格式不正确");
			return false;
		} else if (TextUtils.isEmpty(paramMap.get("Product_Id"))) {
			showErrorMessage("支付失败，参数错误：Product_Id不能为null或空字符串");
			return false;
		} else if (TextUtils.isEmpty(paramMap.get("Product_Name"))) {
			showErrorMessage("支付失败，参数错误：Product_Name不能为null或空字符串");
			return false;
		} else if (TextUtils.isEmpty(paramMap.get("Coin_Num"))) {
			showErrorMessage("支付失败，参数错误：Coin_Num不能为null或空字符串");
			return false;
		} else if (!paramMap.get("Coin_Num").matches(numberPattern)) {
			showErrorMessage("支付失败，参数错误：Coin_Num格式不正确，须由纯数字组成");
			return false;
		} else if (!TextUtils.isEmpty(paramMap.get("Product_Count"))
				&& !paramMap.get("Product_Count").matches(numberPattern)) {
			// Reached only when Product_Count is non-empty and not all digits; a missing or empty
			// count passes on to the next check.
			showErrorMessage("支付失败，参数错误：Product_Count格式不正确，须由纯数字组成");
			return false;
		} else if (TextUtils.isEmpty(paramMap.get("Server_Id"))) {
			showErrorMessage("支付失败，参数错误：Server_Id不能为null或空字符串");
			return false;
		} else if (TextUtils.isEmpty(paramMap.get("Role_Id"))) {
			showErrorMessage("支付失败，参数错误：Role_Id不能为null或空字符串");
			return false;
		} else if (!TextUtils.isEmpty(paramMap.get("Role_Level")) 
				&& !paramMap.get("Role_Level").matches(numberPattern)) {
			showErrorMessage("支付失败，参数错误：Role_Level格式不正确，须由纯数字组成");
			return false;
		} else if (!TextUtils.isEmpty(paramMap.get("Role_Vip_Level")) 
				&& !paramMap.get("Role_Vip_Level").matches(numberPattern)) {
			showErrorMessage("支付失败，参数错误：Role_Vip_Level格式不正确，须由纯数字组成");
			return false;
		}
		
		// Reached only when none of the branches above fired.
		return true;
	}
	
	/**
	 * Same kind of check for a ProductInfo object, with extra rules: zoneId is required and
	 * numeric, gameUserId is required and at most 100 characters, and roleUserName is required.
	 * The object must be non-null, since getPrice is called on it first. Every call that returns
	 * sends exactly one DebugLog.
	 */
	public static boolean checkProductInfo(ProductInfo productInfo){
		if (TextUtils.isEmpty(productInfo.getPrice())) {
			// The server log is sent before the toast, and it carries a fresh JSON snapshot of the
			// full productInfo, so the rejected value can be seen next to the other fields.
			DebugLogUtil.logToServer(new DebugLog("checkProductInfo", "支付失败，参数错误：price不能为null或空字符串",
					new Gson().toJson(productInfo)));
			showErrorMessage("支付失败，参数错误：price不能为null或空字符串");
			return false;
		} else if (!productInfo.getPrice().matches(pricePattern)) {
			DebugLogUtil.logToServer(new DebugLog("checkProductInfo", "支付失败，参数错误：price格式不正确",
					new Gson().toJson(productInfo)));
			showErrorMessage("支付失败，参数错误：price格式不正确");
			return false;
		} else if (TextUtils.isEmpty(productInfo.getProductId())) {
			DebugLogUtil.logToServer(new DebugLog("checkProductInfo", "支付失败，参数错误：productId不能为null或空字符串",
					new Gson().toJson(productInfo)));
			showErrorMessage("支付失败，参数错误：productId不能为null或空字符串");
			return false;
		} else if (TextUtils.isEmpty(productInfo.getProductName())) {
			DebugLogUtil.logToServer(new DebugLog("checkProductInfo", "支付失败，参数错误：productName不能为null或空字符串",
					new Gson().toJson(productInfo)));
			showErrorMessage("支付失败，参数错误：productName不能为null或空字符串");
			return false;
		} else if (TextUtils.isEmpty(productInfo.getCoinNum())) {
			DebugLogUtil.logToServer(new DebugLog("checkProductInfo", "支付失败，参数错误：coinNum不能为null或空字符串",
					new Gson().toJson(productInfo)));
			showErrorMessage("支付失败，参数错误：coinNum不能为null或空字符串");
			return false;
		} else if (!productInfo.getCoinNum().matches(numberPattern)) {
			DebugLogUtil.logToServer(new DebugLog("checkProductInfo", "支付失败，参数错误：coinNum格式不正确，须由纯数字组成",
					new Gson().toJson(productInfo)));
			showErrorMessage("支付失败，参数错误：coinNum格式不正确，须由纯数字组成");
			return false;
		} else if (!TextUtils.isEmpty(productInfo.getProductCount())
				&& !productInfo.getProductCount().matches(numberPattern)) {
			DebugLogUtil.logToServer(new DebugLog("checkProductInfo", "支付失败，参数错误：productCount格式不正确，须由纯数字组成",
					new Gson().toJson(productInfo)));
			showErrorMessage("支付失败，参数错误：productCount格式不正确，须由纯数字组成");
			return false;
		} else if (TextUtils.isEmpty(productInfo.getZoneId())) {
			DebugLogUtil.logToServer(new DebugLog("checkProductInfo", "支付失败，参数错误：zoneId不能为null或空字符串",
					new Gson().toJson(productInfo)));
			showErrorMessage("支付失败，参数错误：zoneId不能为null或空字符串");
			return false;
		} else if (!productInfo.getZoneId().matches(numberPattern)) {
			DebugLogUtil.logToServer(new DebugLog("checkProductInfo", "支付失败，参数错误：zoneId格式不正确，须由纯数字组成",
					new Gson().toJson(productInfo)));
			showErrorMessage("支付失败，参数错误：zoneId格式不正确，须由纯数字组成");
			return false;
		} else if (TextUtils.isEmpty(productInfo.getGameUserId())) {
			DebugLogUtil.logToServer(new DebugLog("checkProductInfo", "支付失败，参数错误：gameUserId不能为null或空字符串",
					new Gson().toJson(productInfo)));
			showErrorMessage("支付失败，参数错误：gameUserId不能为null或空字符串");
			return false;
		} else if (productInfo.getGameUserId().length() > 100) {
			DebugLogUtil.logToServer(new DebugLog("checkProductInfo", "支付失败，参数错误：gameUserId长度不能超过 100 个字符",
					new Gson().toJson(productInfo)));
			showErrorMessage("支付失败，参数错误：gameUserId长度不能超过 100 个字符");
			return false;
		} else if (TextUtils.isEmpty(productInfo.getRoleUserName())) {
			DebugLogUtil.logToServer(new DebugLog("checkProductInfo", "支付失败，参数错误：roleUserName不能为null或空字符串",
					new Gson().toJson(productInfo)));
			showErrorMessage("支付失败，参数错误：roleUserName不能为null或空字符串");
			return false;
		} else if (!TextUtils.isEmpty(productInfo.getRoleLevel())
				&& !productInfo.getRoleLevel().matches(numberPattern)) {
			DebugLogUtil.logToServer(new DebugLog("checkProductInfo", "支付失败，参数错误：roleLevel格式不正确，须由纯数字组成",
					new Gson().toJson(productInfo)));
			showErrorMessage("支付失败，参数错误：roleLevel格式不正确，须由纯数字组成");
			return false;
		} else if (!TextUtils.isEmpty(productInfo.getRoleVipLevel())
				&& !productInfo.getRoleVipLevel().matches(numberPattern)) {
			DebugLogUtil.logToServer(new DebugLog("checkProductInfo", "支付失败，参数错误：roleVipLevel格式不正确，须由纯数字组成",
					new Gson().toJson(productInfo)));
			showErrorMessage("支付失败，参数错误：roleVipLevel格式不正确，须由纯数字组成");
			return false;
		}
		
		// Success is logged too, with an empty message, so the server gets one record per
		// validated product whether or not it passed.
		DebugLogUtil.logToServer(new DebugLog("checkProductInfo", "", new Gson().toJson(productInfo)));
		return true;
	}
	
	
	/**支付统计*/
	public static boolean checkPayAnalyticsData(AnalyticsInfo analyticsInfo) {
		
		// The null case returns before any server log, because there is no object to serialise.
		if (analyticsInfo == null) {
			showErrorMessage("支付统计失败，参数错误：AnalyticsInfo不能为null");
			return false;
		}
		
		if (TextUtils.isEmpty(analyticsInfo.getGameUserID())) {
			DebugLogUtil.logToServer(new DebugLog("支付统计", "支付统计失败，参数错误：gameUserID不能为null或空字符串",
					new Gson().toJson(analyticsInfo)));
			showErrorMessage("支付统计失败，参数错误：gameUserID不能为null或空字符串");
			return false;
		} else if (!analyticsInfo.getGameUserID().matches(numberPattern)) {
			DebugLogUtil.logToServer(new DebugLog("支付统计", "支付统计失败，参数错误：gameUserID格式不正确，须由纯数字组成",
					new Gson().toJson(analyticsInfo)));
			showErrorMessage("支付统计失败，参数错误：gameUserID格式不正确，须由纯数字组成");
			return false;
		} else if (TextUtils.isEmpty(analyticsInfo.getGameUserName())) {
			DebugLogUtil.logToServer(new DebugLog("支付统计", "支付统计失败，参数错误：gameUserName不能为null或空字符串",
					new Gson().toJson(analyticsInfo)));
			showErrorMessage("支付统计失败，参数错误：gameUserName不能为null或空字符串");
			return false;
		} else if (!TextUtils.isEmpty(analyticsInfo.getRoleLevel())
				&& !analyticsInfo.getRoleLevel().matches(numberPattern)) {
			DebugLogUtil.logToServer(new DebugLog("支付统计", "支付统计失败，参数错误：roleLevel格式不正确，须由纯数字组成",
					new Gson().toJson(analyticsInfo)));
			showErrorMessage("支付统计失败，参数错误：roleLevel格式不正确，须由纯数字组成");
			return false;
		} else if (!TextUtils.isEmpty(analyticsInfo.getRoleVipLevel())
				&& !analyticsInfo.getRoleVipLevel().matches(numberPattern)) {
			DebugLogUtil.logToServer(new DebugLog("支付统计", "支付统计失败，参数错误：roleVipLevel格式不正确，须由纯数字组成",
					new Gson().toJson(analyticsInfo)));
			showErrorMessage("支付统计失败，参数错误：roleVipLevel格式不正确，须由纯数字组成");
			return false;
		} else if (TextUtils.isEmpty(analyticsInfo.getZoneID())) {
			DebugLogUtil.logToServer(new DebugLog("支付统计", "支付统计失败，参数错误：zoneID不能为null或空字符串",
					new Gson().toJson(analyticsInfo)));
			showErrorMessage("支付统计失败，参数错误：zoneID不能为null或空字符串");
			return false;
		} else if (!analyticsInfo.getZoneID().matches(numberPattern)) {
			DebugLogUtil.logToServer(new DebugLog("支付统计", "支付统计失败，参数错误：zoneID格式不正确，须由纯数字组成",
					new Gson().toJson(analyticsInfo)));
			showErrorMessage("支付统计失败，参数错误：zoneID格式不正确，须由纯数字组成");
			return false;
		} else if (TextUtils.isEmpty(analyticsInfo.getOrderID())) {
			DebugLogUtil.logToServer(new DebugLog("支付统计", "支付统计失败，参数错误：orderID不能为null或空字符串",
					new Gson().toJson(analyticsInfo)));
			showErrorMessage("支付统计失败，参数错误：orderID不能为null或空字符串");
			return false;
		} else if (TextUtils.isEmpty(analyticsInfo.getPrice())) {
			DebugLogUtil.logToServer(new DebugLog("支付统计", "支付统计失败，参数错误：price不能为null或空字符串",
					new Gson().toJson(analyticsInfo)));
			showErrorMessage("支付统计失败，参数错误：price不能为null或空字符串");
			return false;
		} else if (!analyticsInfo.getPrice().matches(pricePattern)) {
			DebugLogUtil.logToServer(new DebugLog("支付统计", "支付统计失败，参数错误：price格式不正确",
					new Gson().toJson(analyticsInfo)));
			showErrorMessage("支付统计失败，参数错误：price格式不正确");
			return false;
		} else if (TextUtils.isEmpty(analyticsInfo.getCoinNum())) {
			DebugLogUtil.logToServer(new DebugLog("支付统计", "支付统计失败，参数错误：coinNum不能为null或空字符串",
					new Gson().toJson(analyticsInfo)));
			showErrorMessage("支付统计失败，参数错误：coinNum不能为null或空字符串");
			return false;
		} else if (!analyticsInfo.getCoinNum().matches(numberPattern)) {
			DebugLogUtil.logToServer(new DebugLog("支付统计", "支付统计失败，参数错误：coinNum格式不正确，须由纯数字组成",
					new Gson().toJson(analyticsInfo)));
			showErrorMessage("支付统计失败，参数错误：coinNum格式不正确，须由纯数字组成");
			return false;
		} else if (!TextUtils.isEmpty(analyticsInfo.getProductCount())
				&& !analyticsInfo.getProductCount().matches(numberPattern)) {
			DebugLogUtil.logToServer(new DebugLog("支付统计", "支付统计失败，参数错误：productCount格式不正确，须由纯数字组成",
					new Gson().toJson(analyticsInfo)));
			showErrorMessage("支付统计失败，参数错误：productCount格式不正确，须由纯数字组成");
			return false;
		}
		
		// Logged with an empty message and the JSON of the object, in the same way as the success
		// path of checkProductInfo.
		DebugLogUtil.logToServer(new DebugLog("支付统计", "", new Gson().toJson(analyticsInfo)));
		return true;
	}
	
	/**支付统计*/
	public static boolean checkPayAnalyticsData(Map<String, String> paramMap){
		
		if (paramMap == null) {
			showErrorMessage("支付统计失败，参数错误：AnalyticsInfo不能为null");
			return false;
		}
		
		if (TextUtils.isEmpty(paramMap.get("game_user_id"))) {
			showErrorMessage("支付统计失败，参数错误：EVENT_PARAM_GAME_USER_ID不能为null或空字符串");
			return false;
		} else if (TextUtils.isEmpty(paramMap.get("game_user_name"))) {
			showErrorMessage("支付统计失败，参数错误：EVENT_PARAM_GAME_USER_NAME不能为null或空字符串");
			return false;
		} else if (!TextUtils.isEmpty(paramMap.get("level"))
				&& !paramMap.get("level").matches(numberPattern)) {
			showErrorMessage("支付统计失败，参数错误：EVENT_PARAM_LEVEL格式不正确，须由纯数字组成");
			return false;
		} else if (!TextUtils.isEmpty(paramMap.get("vip_level"))
				&& !paramMap.get("vip_level").matches(numberPattern)) {
			showErrorMessage("支付统计失败，参数错误：EVENT_PARAM_VIP_LEVEL格式不正确，须由纯数字组成");
			return false;
		} else if (TextUtils.isEmpty(paramMap.get("server_id"))) {
			showErrorMessage("支付统计失败，参数错误：EVENT_PARAM_SERVER_ID不能为null或空字符串");
			return false;
		} else if (TextUtils.isEmpty(paramMap.get("server_name"))) {
			showErrorMessage("支付统计失败，参数错误：EVENT_PARAM_SERVER_NAME不能为null或空字符串");
			return false;
		} else if (TextUtils.isEmpty(paramMap.get("currency"))) {
			showErrorMessage("支付统计失败，参数错误：EVENT_PARAM_CURRENCY不能为null或空字符串");
			return false;
		} else if (TextUtils.isEmpty(paramMap.get("price"))) {
			showErrorMessage("支付统计失败，参数错误：EVENT_PARAM_PRICE不能为null或空字符串");
			return false;
		} else if (!paramMap.get("price").matches(pricePattern)) {
			showErrorMessage("支付统计失败，参数错误：EVENT_PARAM_PRICE格式不正确");
			return false;
		} else if (TextUtils.isEmpty(paramMap.get("num_items"))) {
			showErrorMessage("支付统计失败，参数错误：EVENT_PARAM_NUM_ITEMS不能为null或空字符串");
			return false;
		} else if (!paramMap.get("num_items").matches(numberPattern)) {
			showErrorMessage("支付统计失败，参数错误：EVENT_PARAM_NUM_ITEMS格式不正确，须由纯数字组成");
			return false;
		} else if (TextUtils.isEmpty(paramMap.get("content_type"))) {
			showErrorMessage("支付统计失败，参数错误：EVENT_PARAM_CONTENT_TYPE不能为null或空字符串");
			return false;
		}
		
		return true;
	}
	
	/**用户相关*/
	public static boolean checkUserAnalyticsData(AnalyticsInfo analyticsInfo,String typeTips){
		
		if (analyticsInfo == null) {
			showErrorMessage(typeTips + "统计失败，参数错误：AnalyticsInfo不能为null");
			return false;
		}
		
		if (TextUtils.isEmpty(analyticsInfo.getGameUserID())) {
			DebugLogUtil.logToServer(new DebugLog(typeTips + "统计checkUserAnalyticsData",
					"统计失败，参数错误：gameUserID不能为null或空字符串", new Gson().toJson(analyticsInfo)));
			showErrorMessage(typeTips + "统计失败，参数错误：gameUserID不能为null或空字符串");
			return false;
		} else if (!analyticsInfo.getGameUserID().matches(numberPattern)) {
			DebugLogUtil.logToServer(new DebugLog(typeTips + "统计checkUserAnalyticsData", 
					"统计失败，参数错误：gameUserID格式不正确，须由纯数字组成", new Gson().toJson(analyticsInfo)));
			showErrorMessage(typeTips + "统计失败，参数错误：gameUserID格式不正确，须由纯数字组成");
			return false;
		} else if (TextUtils.isEmpty(analyticsInfo.getGameUserName())) {
			DebugLogUtil.logToServer(new DebugLog(typeTips + "统计checkUserAnalyticsData",
					"统计失败，参数错误：gameUserName不能为null或空字符串", new Gson().toJson(analyticsInfo)));
			showErrorMessage(typeTips + "统计失败，参数错误：gameUserName不能为null或空字符串");
			return false;
		} else if (!TextUtils.isEmpty(analyticsInfo.getRoleLevel())
				&& !analyticsInfo.getRoleLevel().matches(numberPattern)) {
			DebugLogUtil.logToServer(new DebugLog(typeTips + "统计checkUserAnalyticsData",
					"统计失败，参数错误：roleLevel格式不正确，须由纯数字组成", new Gson().toJson(analyticsInfo)));
			showErrorMessage(typeTips + "统计失败，参数错误：roleLevel格式不正确，须由纯数字组成");
			return false;
		} else if (!TextUtils.isEmpty(analyticsInfo.getRoleVipLevel())
				&& !analyticsInfo.getRoleVipLevel().matches(numberPattern)) {
			DebugLogUtil.logToServer(new DebugLog(typeTips + "统计checkUserAnalyticsData",
					"统计失败，参数错误：roleVipLevel格式不正确，须由纯数字组成", new Gson().toJson(analyticsInfo)));
			showErrorMessage(typeTips + "统计失败，参数错误：roleVipLevel格式不正确，须由纯数字组成");
			return false;
		} else if (TextUtils.isEmpty(analyticsInfo.getZoneID())) {
			DebugLogUtil.logToServer(new DebugLog(typeTips + "统计checkUserAnalyticsData",
					"统计失败，参数错误：zoneID不能为null或空字符串", new Gson().toJson(analyticsInfo)));
			showErrorMessage(typeTips + "统计失败，参数错误：zoneID不能为null或空字符串");
			return false;
		} else if (!analyticsInfo.getZoneID().matches(numberPattern)) {
			DebugLogUtil.logToServer(new DebugLog(typeTips + "统计checkUserAnalyticsData",
					"统计失败，参数错误：zoneID格式不正确，须由纯数字组成", new Gson().toJson(analyticsInfo)));
			showErrorMessage(typeTips + "统计失败，参数错误：zoneID格式不正确，须由纯数字组成");
			return false;
		}else if(analyticsInfo.getRegistTimestamp() == null) {
			DebugLogUtil.logToServer(new DebugLog(typeTips + "统计checkUserAnalyticsData",
					"统计失败，参数错误：registTimestamp不能为null", new Gson().toJson(analyticsInfo)));
			showErrorMessage(typeTips + "统计失败，参数错误：registTimestamp不能为null");
			return false;
		}else if(!"".equals(analyticsInfo.getRegistTimestamp()) && (analyticsInfo.getRegistTimestamp().length() != 10 || !analyticsInfo.getRegistTimestamp().matches(numberPattern))) {
			DebugLogUtil.logToServer(new DebugLog(typeTips + "统计checkUserAnalyticsData",
					"统计失败，参数错误：registTimestamp格式不正确，须由10位纯数字组成", new Gson().toJson(analyticsInfo)));
			showErrorMessage(typeTips + "统计失败，参数错误：registTimestamp格式不正确，须由10位纯数字组成");
			return false;			
		}
		
		// Every call that gets past the null guard sends exactly one DebugLog, either a failure
		// above or this one with an empty message.
		DebugLogUtil.logToServer(new DebugLog(typeTips + "统计checkUserAnalyticsData", "", new Gson().toJson(analyticsInfo)));
		return true;
	}
	
	/**用户相关*/
	public static boolean checkUserAnalyticsData(Map<String, String> paramMap,String typeTips){
		
		if (paramMap == null) {
			showErrorMessage(typeTips + "统计失败，参数错误：paramMap不能为null");
			return false;
		}
		
		if (TextUtils.isEmpty(paramMap.get("game_user_id"))) {
			showErrorMessage(typeTips + "统计失败，参数错误：EVENT_PARAM_GAME_USER_ID不能为null或空字符串");
			return false;
		} else if (TextUtils.isEmpty(paramMap.get("game_user_name"))) {
			showErrorMessage(typeTips + "统计失败，参数错误：EVENT_PARAM_GAME_USER_NAME不能为null或空字符串");
			return false;
		} else if (!TextUtils.isEmpty(paramMap.get("level"))
				&& !paramMap.get("level").matches(numberPattern)) {
			showErrorMessage(typeTips + "统计失败，参数错误：EVENT_PARAM_LEVEL格式不正确，须由纯数字组成");
			return false;
		} else if (!TextUtils.isEmpty(paramMap.get("vip_level"))
				&& !paramMap.get("vip_level").matches(numberPattern)) {
			showErrorMessage(typeTips + "统计失败，参数错误：EVENT_PARAM_VIP_LEVEL格式不正确，须由纯数字组成");
			return false;
		} else if (TextUtils.isEmpty(paramMap.get("server_id"))) {
			showErrorMessage(typeTips + "统计失败，参数错误：EVENT_PARAM_SERVER_ID不能为null或空字符串");
			return false;
		} else if ("登录".equals(typeTips)
				&& !TextUtils.isEmpty(paramMap.get("timestamp"))
				&& !paramMap.get("timestamp").matches(numberPattern)) {
			// The timestamp rule applies only when typeTips equals "登录" exactly, and only when a
			// value is present; any number of digits is accepted, and with any other label the key
			// is not checked at all.
			showErrorMessage(typeTips + "统计失败，参数错误：EVENT_PARAM_TIMESTAMP格式不正确，须由纯数字组成");
			return false;
		}
		
		return true;
	}
	
	
	/**
	 * The PTLog call runs right away on the caller's thread, while the toast is posted to the main
	 * thread, so the log entry comes before the toast appears; message is final so that the
	 * Runnable can capture it.
	 */
	public static void showErrorMessage(final String message) {
		PTLog.tag("TIPS").e(message);

		PluginWrapper.runOnMainThread(new Runnable() {
			public void run() {
				// The first message creates the toast from the Activity context and centres it;
				// later calls skip this and reuse the same instance.
				if (commonToast == null) {
					commonToast = Toast.makeText(mContext, message, Toast.LENGTH_SHORT);
					commonToast.setGravity(Gravity.CENTER, 0, 0);
				}
				// Duration and text are set on every call because the instance is reused, so the
				// toast always shows the latest message.
				commonToast.setDuration(Toast.LENGTH_SHORT);
				commonToast.setText(message);
				commonToast.show();
			}
		});
	}

}
