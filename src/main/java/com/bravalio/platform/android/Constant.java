/*
 * Holds app-wide settings in static fields, plus a table of display strings keyed first by a
 * locale or currency key and then by a message key. The nested map is filled by the static
 * initializer blocks, which run once, in source order, when the class is first used. Callers read
 * a text with a lookup such as tips.get("sg").get("login"). None of the fields is final, so any
 * code may reassign them at run time, and the maps can also be changed after loading.
 */
package com.bravalio.platform.android;

import java.util.HashMap;

public class Constant {
	public static String SELECTED_COUNTRY = "Indonesia";
	
	public static String CURRENCY_RUPIAH = "RP";

	public static String IDN_API_KEY = "YOUR_IDN_API_KEY";
	
	public static short IDN_COUNTRY_CODE = 360;
	
	public static short IDN_CURRENCY_CODE = 360;

	public static String ENVIRONMENT = "Production";
	
	/**
	 * Read by position: there are 13 entries, indices 0 to 12. Index 0 is "None", CURRENCY_NAME[1]
	 * gives "TWD" and CURRENCY_NAME[7] gives "IDR". An index outside 0..12 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String[] CURRENCY_NAME ={"None","TWD","USD","MYR","SGD","INR","PHP","IDR","THB","AUD","VND","HKD","MOP"};

	/**
	 * The outer key picks a table ("indo", "TWD", "zh-tw" or "sg") and the inner key picks a
	 * message. HashMap.get returns null for an absent key at either level. So
	 * tips.get("xx").get("login") throws NullPointerException, while a missing inner key only
	 * yields a null string. Static initializers run in textual order, so this field is assigned
	 * before the blocks below, which is why they can use tips directly.
	 */
	public static HashMap<String, HashMap<String, String>> tips = new HashMap<String, HashMap<String, String>>();
	/**
	 * Creates the "indo" table, and each following line fetches that same inner map again by key.
	 * The outer put must come first; otherwise the first get returns null and class initialization
	 * fails with ExceptionInInitializerError.
	 */
	static
	{
		tips.put("indo", new HashMap<String, String>());
		
		// Only the "indo" table has "initial_order". It shares "ensure_network" and
		// "initial_order_failed" with "sg", but "zh-tw" lacks both, so lookups of them there
		// return null.
		tips.get("indo").put("initial_order", "Membuat transaksi");
		
		tips.get("indo").put("login", "Login");
		
		tips.get("indo").put("regist", "Daftar");
		
		tips.get("indo").put("ensure_network", "Cek koneksi internet");
		
		tips.get("indo").put("bind", "Daftar(binding)");
		
		tips.get("indo").put("fblogin", "Login Facebook");
		
		tips.get("indo").put("glogin", "Login Google+");
		
		tips.get("indo").put("fastLogin", "Guest Login");
		
		tips.get("indo").put("otherAccount", "Akun Lain");
		
		tips.get("indo").put("networkError", "Koneksi Error");
		
		// The length ranges in these texts are text only; nothing in this class checks a length.
		tips.get("indo").put("usernameLength", "Nama tidak sah(6-50 Karakter)");
		
		tips.get("indo").put("passwordLength", "Sandi tidak sah(6-50 Karakter)");
		
		tips.get("indo").put("usernameInvalid", "Nama tidak sah(Karakter ilegal)");
		
		tips.get("indo").put("passwordInvalid", "Sandi tidak sah(Karakter ilegal)/Kata sandi terlalu pendek");
		
		tips.get("indo").put("usernameEmpty", "Username tidak boleh kosong");
		
		tips.get("indo").put("passwordEmpty", "Password tidak boleh kosong");
		
		tips.get("indo").put("bindFailed", "Bind Gagal (Username telah terdaftar)");
		
		tips.get("indo").put("registFailed", "Pendaftaran Gagal");

		tips.get("indo").put("registFailedDetail", "Pendaftaran Gagal (Username telah terdaftar)");

		tips.get("indo").put("loginFailed", "Login Gagal (Username/Password salah)");

		tips.get("indo").put("fastLoginFailed", "Login Gagal (Gunakan Username dan Password untuk Login kembali)");
		
		tips.get("indo").put("passwordInconsistent", "Kedua Password tidak sama");

		tips.get("indo").put("inputUsername", "Masukkan Username");

		tips.get("indo").put("inputPassword", "Masukkan Password");

		tips.get("indo").put("comfirmPassword", "Ulangi Password");
		
		tips.get("indo").put("oauthCancel", "Betal Login");
		
		tips.get("indo").put("billingType", "Cara Pembelian");
		
		tips.get("indo").put("productYuanbao", "Gold");
		
		tips.get("indo").put("productDiamond", "Diamonds");
		
		tips.get("indo").put("productToken", "Tokens");
		
		tips.get("indo").put("productChip", "Chips");		
		
		tips.get("indo").put("initial_order_failed", "Pembuatan Order Gagal");
		
		tips.get("indo").put("title", "tips");		
		
		tips.get("indo").put("message", "Hapus Akun?");	
		
		tips.get("indo").put("ok", "Ok");	
		
		tips.get("indo").put("cancel", "Cancel");	
		
		tips.get("indo").put("logining", "login...");	
		
		tips.get("indo").put("registing", "silahkan tunggu");	
		
		tips.get("indo").put("initialing", "initial...");	
		
		tips.get("indo").put("exception", "exception");	
		
		tips.get("indo").put("setupFailed", "Pengaturan Billing:");	
		
		tips.get("indo").put("inventoryFailed", "Gagal untuk menambah persediaan:");	
		
		tips.get("indo").put("purchaseFailed", "purchase failed");	
		
		tips.get("indo").put("getpaymentFailed", "Error,Silahkan menghubungi kami untuk membantu anda");	
		
		tips.get("indo").put("getpaymentException", "Koneksi Error, silahkan coba lagi");	
		
		tips.get("indo").put("consumeFailed", "Gagal dalam pemakaian, silahkan coba lagi Atau hubungi kami");	
		
		tips.get("indo").put("offerFailed", "Kegagalan untuk menyediakan barang,Silahkan hubungi kami");	
		
		tips.get("indo").put("offerSuccess", "Pembelian Berhasil");	

		tips.get("indo").put("offerException", "Koneksi Error,Silahkan hubungi kami");	
    }
	
	static {
		//TWD
		tips.put("TWD", new HashMap<String, String>());
        // The "TWD" table is keyed by a currency name, the same string as CURRENCY_NAME[1], rather
        // than by a language. It holds only the ten "mycard_" keys, so any login or billing key
        // looked up here returns null.
        tips.get("TWD").put("mycard_online_title", "MyCard 線上購卡");
        tips.get("TWD").put("mycard_online_select_way", "請選擇支付方式");
        tips.get("TWD").put("mycard_card_title", "MyCard 點數儲值");
        tips.get("TWD").put("mycard_card_input_title", "請輸入卡號及密碼");
        tips.get("TWD").put("mycard_card_input_card_id", "請輸入卡號：");
        tips.get("TWD").put("mycard_card_input_card_id_hint", "請輸入卡號");
        tips.get("TWD").put("mycard_card_input_card_pwd", "請輸入密碼:");
        tips.get("TWD").put("mycard_card_input_card_pwd_hint", "請輸入密碼");
        tips.get("TWD").put("mycard_back", "返回");
        tips.get("TWD").put("mycard_card_input_card_commit", "立即儲值");
        
        
		
		//zh-tw
		tips.put("zh-tw", new HashMap<String, String>());
		// The "zh-tw" table is created in the same block as "TWD", after it. It has the same
		// message keys as "indo" except "initial_order", "ensure_network" and
		// "initial_order_failed". HashMap keeps one value per key, so repeating a put with an
		// existing key would replace the earlier text.
		tips.get("zh-tw").put("login", "登錄");
		tips.get("zh-tw").put("regist", "註冊");
		tips.get("zh-tw").put("bind", "綁定賬號");
		tips.get("zh-tw").put("fblogin", "Facebook登錄");
		tips.get("zh-tw").put("glogin", "Google登錄");
		tips.get("zh-tw").put("fastLogin", "遊客登錄");
		tips.get("zh-tw").put("otherAccount", "其他賬號");
		tips.get("zh-tw").put("networkError", "網路連接錯誤");
		tips.get("zh-tw").put("usernameLength", "用戶名長度6-50字符");
		tips.get("zh-tw").put("passwordLength", "密碼長度6-15字符");
		tips.get("zh-tw").put("usernameInvalid", "用戶名包含非法字符");
		tips.get("zh-tw").put("passwordInvalid", "密碼包含非法字符");
		tips.get("zh-tw").put("usernameEmpty", "用戶名不能為空");
		tips.get("zh-tw").put("passwordEmpty", "密碼不能為空");
		tips.get("zh-tw").put("bindFailed", "綁定失敗(用戶已存在)");
		tips.get("zh-tw").put("registFailed", "註冊失敗");
		tips.get("zh-tw").put("registFailedDetail", "註冊失敗(用戶名已存在)");
		tips.get("zh-tw").put("loginFailed", "登錄失敗(用戶名或密碼錯誤)");
		tips.get("zh-tw").put("fastLoginFailed", "登錄失敗(請使用用戶名密碼登錄)");
		tips.get("zh-tw").put("passwordInconsistent", "兩次密碼不一致");
		tips.get("zh-tw").put("inputUsername", "輸入用戶名");
		tips.get("zh-tw").put("inputPassword", "輸入密碼");
		tips.get("zh-tw").put("comfirmPassword", "確認密碼");
		tips.get("zh-tw").put("oauthCancel", "授權取消");
		tips.get("zh-tw").put("billingType", "購買方式");
		tips.get("zh-tw").put("productYuanbao", "元寶");
		tips.get("zh-tw").put("productDiamond", "鑽石");
		tips.get("zh-tw").put("productToken", "Token");
		tips.get("zh-tw").put("productChip", "Chip");		
		tips.get("zh-tw").put("title", "刪除賬號");
		tips.get("zh-tw").put("message", "確定刪除嗎");
		tips.get("zh-tw").put("ok", "確定");
		tips.get("zh-tw").put("cancel", "取消");
		tips.get("zh-tw").put("logining", "登錄中...");
		tips.get("zh-tw").put("registing", "正在註冊...");
		tips.get("zh-tw").put("initialing", "初始化...");
		tips.get("zh-tw").put("exception", "發生異常,請重試");
		tips.get("zh-tw").put("setupFailed", "初始化失敗，請確保手機已安裝googleplaygoogleplay billing V3付款");
		tips.get("zh-tw").put("inventoryFailed", "查詢商品信息失敗，請重試");
		tips.get("zh-tw").put("purchaseFailed", "用戶取消購買");
		tips.get("zh-tw").put("getpaymentFailed", "發生錯誤，請聯繫我們");
		tips.get("zh-tw").put("getpaymentException", "網路連接錯誤，請重試");
		tips.get("zh-tw").put("consumeFailed", "消耗商品發生錯誤，請重試或者聯繫我們");
		tips.get("zh-tw").put("offerFailed", "系統無法為你提供商品，請聯繫我們");
		tips.get("zh-tw").put("offerSuccess", "充值成功");
		tips.get("zh-tw").put("offerException", "網絡連接錯誤，請聯繫我們");
	}
	//SG tips
	static {
		// This third static block runs after the two above and adds the "sg" table with English
		// texts. Its key set matches "indo" without "initial_order", so a caller switching to this
		// table finds the same keys except that one, which returns null.
		tips.put("sg", new HashMap<String, String>());
		tips.get("sg").put("login", "login");
		tips.get("sg").put("regist", "regist");
		tips.get("sg").put("bind", "bind");
		tips.get("sg").put("ensure_network", "ensure network");
		tips.get("sg").put("fblogin", "Facebook login");
		tips.get("sg").put("glogin", "Google login");
		tips.get("sg").put("fastLogin", "fast login");
		tips.get("sg").put("otherAccount", "other account");
		tips.get("sg").put("networkError", "network error");
		tips.get("sg").put("usernameLength", "username length(6-50)");
		tips.get("sg").put("passwordLength", "password length(6-15)");
		tips.get("sg").put("usernameInvalid", "username invalid");
		tips.get("sg").put("passwordInvalid", "password invalid");
		tips.get("sg").put("usernameEmpty", "username can't be empty");
		tips.get("sg").put("passwordEmpty", "password can't be empty");
		tips.get("sg").put("bindFailed", "bind failed(user exists)");
		tips.get("sg").put("registFailed", "registFailed");
		tips.get("sg").put("registFailedDetail", "regist failed detail(user exists)");
		tips.get("sg").put("loginFailed", "login failed");
		tips.get("sg").put("fastLoginFailed", "fastlogin failed");
		tips.get("sg").put("passwordInconsistent", "password inconsistent");
		tips.get("sg").put("inputUsername", "Username");
		tips.get("sg").put("inputPassword", "Password");
		tips.get("sg").put("comfirmPassword", "comfirmPassword");
		tips.get("sg").put("oauthCancel", "oauth cancel");
		tips.get("sg").put("billingType", "billing type");
		tips.get("sg").put("productYuanbao", "Yuanbao");
		tips.get("sg").put("productDiamond", "Diamond");
		tips.get("sg").put("productToken", "Token");
		tips.get("sg").put("productChip", "Chip");		
		tips.get("sg").put("initial_order_failed", "initial order failed");
		tips.get("sg").put("title", "delete account");
		tips.get("sg").put("message", "are you sure to delete");
		tips.get("sg").put("ok", "ok");
		tips.get("sg").put("cancel", "cancel");
		tips.get("sg").put("logining", "logining...");
		tips.get("sg").put("registing", "registing...");
		tips.get("sg").put("initialing", "initialing...");
		tips.get("sg").put("exception", "exception,please try again");
		// The two literals joined with + form one string with nothing added at the join. The
		// leading space of the second part is what separates the words.
		tips.get("sg").put("setupFailed", "Failed to initialize，Please make sure that your phone has been installed" +
				" billing V3 google play");
		tips.get("sg").put("inventoryFailed", "Query for product information failure, please try again");
		tips.get("sg").put("purchaseFailed", "User canceled purchase");
		tips.get("sg").put("getpaymentFailed", "get payment failed,Please contact us.");
		tips.get("sg").put("getpaymentException", "get payment with exception.please try again");
		tips.get("sg").put("consumeFailed", "consumeFailed,please try again or contact us");
		tips.get("sg").put("offerFailed", "The system can't provide you with the goods, please contact us");
		tips.get("sg").put("offerSuccess", "Recharge success");
		tips.get("sg").put("offerException", " network error.");
		
    }
}
