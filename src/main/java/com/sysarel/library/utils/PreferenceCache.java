/*
 * Keeps per-user app state as key-value pairs in two private SharedPreferences files. The file
 * named by LOGIN_NAME holds only the account and password; every other value in this class goes to
 * the file named by GESTURE. Each accessor looks up its file again through the application
 * context, and each writer opens an editor, changes one key and saves it. Most writers use
 * commit(); the money-visibility pair uses apply(). Integer states that may have been saved as
 * either int or String are read through getIntOrString, and clearUserInfo wipes the GESTURE file
 * in one step while the login file is left as it is.
 */
package com.sysarel.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sysarel.library.LibApp;

/**
 * 数据缓存
 * <p>
 * PreferenceCache
 */
public class PreferenceCache {

    // ================================================================
    // = 常量区域
    // ================================================================

    /**
     * 登录信息SP文件名称 - 保存偏好设置
     */
    public static final String LOGIN_NAME = "loginsp";
    /**
     * Only this key and LOGIN_PWD are stored in the LOGIN_NAME file. Every other key declared here
     * lives in the GESTURE file, so it is erased by clearUserInfo while these two are not.
     */
    public static final String LOGIN_ACCOUNT = "account";
    public static final String LOGIN_PWD = "pwd";
    public static final String TRUE_NAME = "user_true_name";
    public static final String BANK_CARD = "user_bank_card";
    public static final String BANK_NAME = "user_bank_name";
    public static final String BANK_ADDRESS = "user_bank_address";
    /**
     * Public keys can also be used by other code as raw key names, but they only match data
     * written here when read from the same file.
     */
    public static final String CUSTOMER_ID = "customer_id";
    public static final String ACC_ID = "acc_id";
    public static final String VOD_ACC_ID = "vod_acc_id";
    /* USDT账户数量 */
    public static final String PF_USDT_NUM = "usdtNum";
    /* 暗拍账号行为额度 */
    public static final String PF_MONEY_NUM = "moneyNum";
    /* 城市经纬度 */
    private static final String PF_LATITUDE = "pf_latitude";
    /**
     * Latitude and longitude are saved as two independent String keys, not numbers. Callers must
     * parse them and should write both so they stay paired.
     */
    private static final String PF_LONGITUDE = "pf_longitude";
    public static final String PF_USER_NAME = "userName";
    /* 区号 */
    public static final String PF_AREA = "area";
    /**
     * Independent of PF_AREA: deletePhone removes only the phone and leaves the saved area code in
     * place.
     */
    public static final String PF_PHONE = "phone";
    /* 登录token */
    public static final String PF_TOKEN = "token";
    /*IM 的token*/
    public static final String PF_TOKEN_IM = "im_token";
    /**
     * Like PF_USDT_NUM and PF_MONEY_NUM, this is stored as a String, and its getter falls back to
     * "0" rather than "" when the key is absent.
     */
    public static final String PF_COIN_NUM = "coinNum";
    /*是否同意服务协议和隐私政策*/
    public static final String PF_AGREEMENT = "agreement_flag";
    /* 会员等级 */
    public static final String PF_MEMBER = "member";
    /*成为主播星星等级*/
    public static final String PF_ANCHOR_SRAR = "AnchorStar";
    /*判断是否开过谷歌的验证*/
    public static final String PF_GOOGLE_KEY_STATE = "googlekeystate";
    /* 分享邀请码 */
    public static final String PF_SHARE_CODE = "shareCode";
    /* 分享邀请地址 */
    public static final String PF_SHARE_URL = "shareUrl";
    /**
     * Public, unlike the neighbouring location keys, but it is still written and read only as a
     * String through the collection-address methods below.
     */
    public static final String PF_COLLECTION_ADDRESS = "pf_collection_address";
    /**
     * 位置缓存
     */
    private static final String PF_CUR_ADDRESS = "pf_cur_address";

    //交易密码设置状态
    private static final String PF_TRAD_PWD_STATE = "tradPwdState";
    //身份证上传状态
    private static final String PF_ID_CARD_STATE = "idCardState";
    //身份证号码
    private static final String PF_ID_CARD = "idCard";
    //邮箱
    private static final String PF_EMAIL = "email";
    //VIP等级
    private static final String PF_VIP_LEVEL = "vipLevel";
    //Team view等级
    private static final String PF_TEAMVIEW = "teamView";
    /**
     * Written and read only as a String through putXyz and getXyz, with "" as the default.
     */
    private static final String PF_XYZ = "xyz";
    //登录图形密码，同时作为通用SP文件名称
    public static final String GESTURE = "gesture";
    //是否启用登录时关闭手势密码的开关
    public static final String GESTURE_FLG = "gesture_flg";
    //手势密码相关时间
    public static final String GESTURE_TIME = "gesture_time";
    //是否启用登录时指纹验证的开关
    public static final String FINGEER_FLG = "finger_flg";

    /**
     * Kept as an int. Its companion PF_WATCH_DATE is a String, and deleteTaskTimer clears only
     * this seconds value.
     */
    public static final String PF_WATCH_SECONDS = "watch_seconds";
    public static final String PF_WATCH_DATE = "watch_date";

    /**
     * Despite the suffix, this holds a String written by putUseMoney, not a boolean. Reading it
     * with getBoolean would throw ClassCastException.
     */
    public static final String USE_MONEY_FLG = "use_money_flg";

    public static final String USER_AVATAR_URL = "user_avatar_url";

    public static final String PF_ZFB_IMG = "zfb_img";

    public static final String PF_WX_IMG = "wx_img";

    /**
     * Boolean key; getAuthFlag reports false both when the key is unset and after deleteAuthFlag.
     */
    public static final String AUTH_FLAG = "auth_flag";

    /**
     * Boolean key for the Alipay state; it defaults to false through getAliAuth and is independent
     * of AUTH_FLAG.
     */
    public static final String AUTH_ALI = "auth_ali";

    /**
     * This is the only key whose writers save with apply() instead of commit().
     */
    private static final String MONEY_IS_SHOW = "money_is_show";

    /**
     * The file is looked up on every call instead of being held in a field. The framework returns
     * the same instance for a given name, so all accessors share one in-memory view. Each call
     * depends on LibApp.getIns().getAppContext() being available at that moment.
     */
    private static SharedPreferences getLoginSharedPreferences() {
        return LibApp.getIns().getAppContext().getSharedPreferences(LOGIN_NAME, Context.MODE_PRIVATE);
    }


    /**
     * Each put opens its own editor and commits a single key. commit() writes synchronously on the
     * calling thread, and its boolean success result is discarded here.
     */
    public static void putAccount(String value) {
        SharedPreferences.Editor editor = getLoginSharedPreferences().edit();
        editor.putString(LOGIN_ACCOUNT, value);
        editor.commit();
    }

    /**
     * Returns "" when no account has been stored yet or after deleteAccount.
     */
    public static String getAccount() {
        return getLoginSharedPreferences().getString(LOGIN_ACCOUNT, "");
    }

    /**
     * Removes only the account; the password in the same file stays until deletePwd is called.
     */
    public static void deleteAccount() {
        SharedPreferences.Editor editor = getLoginSharedPreferences().edit();
        editor.remove(LOGIN_ACCOUNT);
        editor.commit();
    }

    /**
     * Stored in the LOGIN_NAME file next to the account, so clearUserInfo does not remove it; only
     * deletePwd does.
     */
    public static void putPwd(String value) {
        SharedPreferences.Editor editor = getLoginSharedPreferences().edit();
        editor.putString(LOGIN_PWD, value);
        editor.commit();
    }

    /**
     * Returns "" when no password has been saved or after deletePwd.
     */
    public static String getPwd() {
        return getLoginSharedPreferences().getString(LOGIN_PWD, "");
    }

    public static void deletePwd() {
        SharedPreferences.Editor editor = getLoginSharedPreferences().edit();
        editor.remove(LOGIN_PWD);
        editor.commit();
    }

    /**
     * From this method on, every value goes to the GESTURE file, and clearing that file resets all
     * of them together.
     */
    public static void putTrueName(String value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(TRUE_NAME, value);
        editor.commit();
    }

    /**
     * Returns "" until putTrueName stores a value.
     */
    public static String getTrueName() {
        return getSharedPreferences().getString(TRUE_NAME, "");
    }

    public static void deleteTrueName() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.remove(TRUE_NAME);
        editor.commit();
    }

    /**
     * Bank card, bank name and bank address are three separate keys. Updating or deleting one
     * leaves the other two unchanged, so callers replacing bank details must write all three.
     */
    public static void putBankCard(String value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(BANK_CARD, value);
        editor.commit();
    }

    /**
     * Returns "" when no card number has been stored.
     */
    public static String getBankCard() {
        return getSharedPreferences().getString(BANK_CARD, "");
    }

    public static void deleteBankCard() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.remove(BANK_CARD);
        editor.commit();
    }

    public static void putBankName(String value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(BANK_NAME, value);
        editor.commit();
    }

    public static String getBankName() {
        return getSharedPreferences().getString(BANK_NAME, "");
    }

    public static void deleteBankName() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.remove(BANK_NAME);
        editor.commit();
    }

    public static void putBankAddress(String value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(BANK_ADDRESS, value);
        editor.commit();
    }

    public static String getBankAddress() {
        return getSharedPreferences().getString(BANK_ADDRESS, "");
    }

    public static void deleteBankAddress() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.remove(BANK_ADDRESS);
        editor.commit();
    }

    // USDT账户数量
    public static void putUsdtNum(String value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(PF_USDT_NUM, value);
        editor.commit();
    }

    /**
     * Defaults to "0" rather than "", so an absent count still parses as a number: before any
     * putUsdtNum, Integer.parseInt(getUsdtNum()) yields 0.
     */
    public static String getUsdtNum() {
        return getSharedPreferences().getString(PF_USDT_NUM, "0");
    }

    /**
     * After removal, getUsdtNum falls back to "0" again.
     */
    public static void deleteUsdtNum() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.remove(PF_USDT_NUM);
        editor.commit();
    }


    // 暗拍账号行为额度
    public static String getMoneyNum() {
        // Uses the same "0" default as getUsdtNum. Only putMoneyNum overwrites this value and only
        // clearUserInfo removes it.
        return getSharedPreferences().getString(PF_MONEY_NUM, "0");
    }

    /**
     * Stores the amount as given; the text is not validated as a number.
     */
    public static void putMoneyNum(String value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(PF_MONEY_NUM, value);
        editor.commit();
    }

    // 金币额度
    public static void putCoinNum(String value) {
        // Saved as text, so any formatting in the argument is kept exactly as given.
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(PF_COIN_NUM, value);
        editor.commit();
    }

    /**
     * Returns "0" when unset or after deleteCoinNum.
     */
    public static String getCoinNum() {
        return getSharedPreferences().getString(PF_COIN_NUM, "0");
    }

    public static void deleteCoinNum() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.remove(PF_COIN_NUM);
        editor.commit();
    }

    /**
     * Written with putInt, so this key must only be read through getWatchSeconds. A getString on
     * it would throw ClassCastException.
     */
    public static void putWatchSeconds(int value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putInt(PF_WATCH_SECONDS, value);
        editor.commit();
    }

    /**
     * Returns 0 before any write and after deleteTaskTimer.
     */
    public static int getWatchSeconds() {
        return getSharedPreferences().getInt(PF_WATCH_SECONDS, 0);
    }


    /**
     * The date text is stored exactly as the caller formats it; no parsing or comparison happens
     * here.
     */
    public static void putWatchDate(String value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(PF_WATCH_DATE, value);
        editor.commit();
    }

    /**
     * Returns "" when no watch date has been saved.
     */
    public static String getWatchDate() {
        return getSharedPreferences().getString(PF_WATCH_DATE, "");
    }

    /**
     * Removes only PF_WATCH_SECONDS. Afterwards getWatchSeconds returns 0 while getWatchDate still
     * returns the last saved date.
     */
    public static void deleteTaskTimer() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.remove(PF_WATCH_SECONDS);
        editor.commit();
    }


    /**
     * Opens the file named by GESTURE, which holds every non-login value in this class, including
     * the gesture and fingerprint settings themselves.
     */
    private static SharedPreferences getSharedPreferences() {
        return LibApp.getIns().getAppContext().getSharedPreferences(GESTURE, Context.MODE_PRIVATE);
    }

    /**
     * Reads the raw stored object so that a key written with either putInt or putString can come
     * back as an int. Calling getInt directly would throw ClassCastException when a String is
     * stored.
     */
    private static int getIntOrString(String key, int defValue) {
        Object value = getSharedPreferences().getAll().get(key);
        // An Integer written by putInt is returned unchanged, e.g. putTradPwdState(1) reads back
        // as 1.
        if (value instanceof Integer) {
            return (Integer) value;
        }
        // A String is trimmed and then parsed: " 2 " gives 2, while "abc" or "" fail to parse and
        // return defValue.
        if (value instanceof String) {
            try {
                // A value outside the int range also throws NumberFormatException and ends at
                // defValue, e.g. "3000000000" gives 0.
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return defValue;
            }
        }
        // An absent key (null) or any other stored type, such as Boolean or Long, falls back to
        // defValue.
        return defValue;
    }

    /**
     * 保存区号
     */
    public static void putAreaCode(String areaCode) {
        // The area code is kept apart from the phone number; the two are joined only by callers.
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(PF_AREA, areaCode);
        editor.commit();
    }

    public static String getAreaCode() {
        // Returns "" when no area code has been saved.
        return getSharedPreferences().getString(PF_AREA, "");
    }

    /**
     * 保存手机号
     */
    public static void putPhone(String phone) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(PF_PHONE, phone);
        editor.commit();
    }

    /**
     * Returns "" when no phone number is stored or after deletePhone.
     */
    public static String getPhone() {
        return getSharedPreferences().getString(PF_PHONE, "");
    }

    /**
     * Removes the phone only; PF_AREA keeps its last value.
     */
    public static void deletePhone() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.remove(PF_PHONE);
        editor.commit();
    }

    /**
     * 保存登录标记token
     */
    public static void putToken(String token) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(PF_TOKEN, token);
        editor.commit();
    }


    /**
     * Defaults to "1", not "", so before any putToken and after deleteToken an absent token is
     * reported as "1".
     */
    public static String getToken() {
        return getSharedPreferences().getString(PF_TOKEN, "1");
    }


    /**
     * After this, getToken returns the "1" default. clearUserInfo has the same effect on this key.
     */
    public static void deleteToken() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.remove(PF_TOKEN);
        editor.commit();
    }

    //IM Token
    public static void putImToken(String token) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(PF_TOKEN_IM, token);
        editor.commit();
    }


    /**
     * Uses the same "1" default as getToken, independently of the login token key.
     */
    public static String getImToken() {
        return getSharedPreferences().getString(PF_TOKEN_IM, "1");
    }


    public static void deleteImToken() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.remove(PF_TOKEN_IM);
        editor.commit();
    }

    /**
     * 用户是否同意隐私政策和服务协议
     */
    public static void putAgreementFlag(int flag) {
        // The flag is an int; the meaning of each value is set by callers.
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putInt(PF_AGREEMENT, flag);
        editor.commit();
    }

    /**
     * Returns 0 until putAgreementFlag stores another value. Because the flag shares the GESTURE
     * file, clearUserInfo also resets it to 0.
     */
    public static int getAgreementFlag() {
        return getSharedPreferences().getInt(PF_AGREEMENT, 0);
    }


    /**
     * After removal the flag reads as 0 again, the same as before any agreement was recorded.
     */
    public static void deleteAgreementFlag() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.remove(PF_AGREEMENT);
        editor.commit();
    }

    //保存用户昵称
    public static void putUserName(String user_name) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(PF_USER_NAME, user_name);
        editor.commit();
    }


    /**
     * Returns "" when no nickname has been saved or after deleteUserName.
     */
    public static String getUserName() {
        return getSharedPreferences().getString(PF_USER_NAME, "");
    }


    public static void deleteUserName() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.remove(PF_USER_NAME);
        editor.commit();
    }

    //成为主播星星等级
    public static void putAnchorStar(int type) {
        // Stored as an int, so only getAnchorStar should read this key.
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putInt(PF_ANCHOR_SRAR, type);
        editor.commit();
    }


    /**
     * Returns 0 when unset or after deleteAnchorStar.
     */
    public static int getAnchorStar() {
        return getSharedPreferences().getInt(PF_ANCHOR_SRAR, 0);
    }


    public static void deleteAnchorStar() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.remove(PF_ANCHOR_SRAR);
        editor.commit();
    }

    //谷歌口令
    public static void putGooglekeystate(String paypwd_state) {
        // Writes a String, while getGooglekeystate returns an int. The parsing in getIntOrString
        // joins the two, e.g. storing "1" reads back as 1.
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(PF_GOOGLE_KEY_STATE, paypwd_state);
        editor.commit();
    }

    /**
     * Text that is not numeric, or an absent key, reads back as 0.
     */
    public static int getGooglekeystate() {
        return getIntOrString(PF_GOOGLE_KEY_STATE, 0);
    }

    //交易密码的设置状态
    public static void putTradPwdState(int paypwd_state) {
        // Shares PF_TRAD_PWD_STATE with both putDealPwdState overloads. Whichever writer runs last
        // decides whether an Integer or a String is stored.
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putInt(PF_TRAD_PWD_STATE, paypwd_state);
        editor.commit();
    }

    /**
     * Same result as getDealPwdState, since both read the same key through getIntOrString.
     */
    public static int getTradPwdState() {
        return getIntOrString(PF_TRAD_PWD_STATE, 0);
    }

    //身份证上传状态
    public static void putIdCardState(String idCardstate) {
        // Stored as a String, unlike the trade-password state, so it must be read only with
        // getIdCardState.
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(PF_ID_CARD_STATE, idCardstate);
        editor.commit();
    }

    /**
     * Returns "" until an upload state is saved.
     */
    public static String getIdCardState() {
        return getSharedPreferences().getString(PF_ID_CARD_STATE, "");
    }

    //身份证号码
    public static void putIdCard(String idcard) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(PF_ID_CARD, idcard);
        editor.commit();
    }

    /**
     * Returns "" when no ID number has been saved.
     */
    public static String getIdCard() {
        return getSharedPreferences().getString(PF_ID_CARD, "");
    }

    //邮箱
    public static void putEmail(String email) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(PF_EMAIL, email);
        editor.commit();
    }

    public static String getEmail() {
        return getSharedPreferences().getString(PF_EMAIL, "");
    }

    //VIP等级
    public static void putVipLevel(String vipLevel) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(PF_VIP_LEVEL, vipLevel);
        editor.commit();
    }

    /**
     * The VIP level is a String with "" as the default. Callers comparing it numerically must
     * parse it themselves.
     */
    public static String getVipLevel() {
        return getSharedPreferences().getString(PF_VIP_LEVEL, "");
    }

    //Team View 状态
    public static void putTeamview(String Teamview) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(PF_TEAMVIEW, Teamview);
        editor.commit();
    }

    public static String getTeamview() {
        return getSharedPreferences().getString(PF_TEAMVIEW, "");
    }

    /**
     * Stored only as a String; there is no matching delete, so clearUserInfo is what removes it.
     */
    public static void putXyz(String xyz) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(PF_XYZ, xyz);
        editor.commit();
    }

    public static String getXyz() {
        return getSharedPreferences().getString(PF_XYZ, "");
    }

    /**
     * 启用登录时关闭手势密码的授权
     */
    public static void putGestureFlag(boolean gestureFlag) {
        // Lives in the same file as the user data, so clearUserInfo resets it to false along with
        // everything else.
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(GESTURE_FLG, gestureFlag);
        editor.commit();
    }

    /**
     * Returns false until a flag has been saved.
     */
    public static boolean getGestureFlag() {
        return getSharedPreferences().getBoolean(GESTURE_FLG, false);
    }

    /**
     * 启用登录时指纹密码的授权
     */
    public static void putFingerFlg(boolean fingerFlg) {
        // Independent of GESTURE_FLG; each switch is stored and read on its own key.
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(FINGEER_FLG, fingerFlg);
        editor.commit();
    }

    public static boolean getFingerFlg() {
        return getSharedPreferences().getBoolean(FINGEER_FLG, false);
    }

    /**
     * 手势密码相关时间
     */
    public static void putGestureTime(long gestureTime) {
        // Stored as a long. getGestureTime returns 0 both for an unset key and for a saved 0.
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putLong(GESTURE_TIME, gestureTime);
        editor.commit();
    }

    /**
     * Returns 0 when nothing has been saved.
     */
    public static long getGestureTime() {
        return getSharedPreferences().getLong(GESTURE_TIME, 0);
    }

    /**
     * 用钻价格
     */
    public static void putUseMoney(String money) {
        // Written and read only as a String, so the price keeps whatever format the caller passes.
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(USE_MONEY_FLG, money);
        editor.commit();
    }

    public static String getUseMoney() {
        return getSharedPreferences().getString(USE_MONEY_FLG, "");
    }

    public static void deleteUseMoney() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.remove(USE_MONEY_FLG);
        editor.commit();
    }

    /**
     * 用户头像
     */
    public static void putAvatarUrl(String avatar) {
        // The URL text is stored unchanged, and "" is returned when unset.
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(USER_AVATAR_URL, avatar);
        editor.commit();
    }

    public static String getAvatarUrl() {
        return getSharedPreferences().getString(USER_AVATAR_URL, "");
    }

    public static void deleteAvatarUrl() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.remove(USER_AVATAR_URL);
        editor.commit();
    }

    /**
     * 用户是否认证
     */
    public static void putAuthFlag(boolean userState) {
        // Reads as false both when unset and after deleteAuthFlag.
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(AUTH_FLAG, userState);
        editor.commit();
    }

    /**
     * Returns false until putAuthFlag saves a value.
     */
    public static boolean getAuthFlag() {
        return getSharedPreferences().getBoolean(AUTH_FLAG, false);
    }

    public static void deleteAuthFlag() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.remove(AUTH_FLAG);
        editor.commit();
    }

    /**
     * 支付宝是否开通
     */
    public static void putAliAuth(boolean aliState) {
        // Independent of AUTH_FLAG; each flag keeps its own value.
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(AUTH_ALI, aliState);
        editor.commit();
    }

    /**
     * Returns false when unset or after deleteAliAuth.
     */
    public static boolean getAliAuth() {
        return getSharedPreferences().getBoolean(AUTH_ALI, false);
    }

    public static void deleteAliAuth() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.remove(AUTH_ALI);
        editor.commit();
    }


    /**
     * 收益是否显示
     */
    public static void putIsShow(boolean isShow) {
        // apply() changes the in-memory value at once and writes to disk in the background, so a
        // following getIsShow already sees the new value.
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(MONEY_IS_SHOW, isShow);
        editor.apply();
    }

    /**
     * Returns false until putIsShow stores true.
     */
    public static boolean getIsShow() {
        return getSharedPreferences().getBoolean(MONEY_IS_SHOW, false);
    }

    /**
     * Also uses apply(); after removal getIsShow returns false.
     */
    public static void deleteIsShowg() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.remove(MONEY_IS_SHOW);
        editor.apply();
    }

    /**
     * 客服id
     */

    public static void putCustomerID(String customerID) {
        // Read back through getCustomerId, which returns "" when unset.
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(CUSTOMER_ID, customerID);
        editor.commit();
    }

    public static String getCustomerId() {
        return getSharedPreferences().getString(CUSTOMER_ID, "");
    }

    public static void deleteCustomerID() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.remove(CUSTOMER_ID);
        editor.commit();
    }


    /**
     * 播放ID
     */
    public static void putAccId(String accId) {
        // Uses a separate key from VOD_ACC_ID, so setting one never changes the other.
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(ACC_ID, accId);
        editor.commit();
    }

    public static String getAccId() {
        return getSharedPreferences().getString(ACC_ID, "");
    }

    public static void deleteAccId() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.remove(ACC_ID);
        editor.commit();
    }


    /**
     * 点播播放ID
     */
    public static void putVodAccId(String accId) {
        // Stored on its own key; getVodAccId returns "" until this is called.
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(VOD_ACC_ID, accId);
        editor.commit();
    }

    public static String getVodAccId() {
        return getSharedPreferences().getString(VOD_ACC_ID, "");
    }

    public static void deleteVodAccId() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.remove(VOD_ACC_ID);
        editor.commit();
    }

    // 支付宝二维码图片
    public static void putZfbImg(String zfbImg) {
        // Holds the image reference as a String, with "" returned when unset.
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(PF_ZFB_IMG, zfbImg);
        editor.commit();
    }

    public static String getZfbImg() {
        return getSharedPreferences().getString(PF_ZFB_IMG, "");
    }

    public static void deleteZfbImg() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.remove(PF_ZFB_IMG);
        editor.commit();
    }


    // 微信二维码图片
    public static void putWxImg(String wxImg) {
        // Independent of PF_ZFB_IMG; deleting one image leaves the other.
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(PF_WX_IMG, wxImg);
        editor.commit();
    }

    public static String getWxImg() {
        return getSharedPreferences().getString(PF_WX_IMG, "");
    }

    public static void deleteWxImg() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.remove(PF_WX_IMG);
        editor.commit();
    }

    /**
     * 收款地址
     */
    public static void putCollectionAddress(String collectionAddress) {
        // Returns to "" after deleteCollectionAddress or clearUserInfo.
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(PF_COLLECTION_ADDRESS, collectionAddress);
        editor.commit();
    }

    public static String getCollectionAddress() {
        return getSharedPreferences().getString(PF_COLLECTION_ADDRESS, "");
    }

    public static void deleteCollectionAddress() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.remove(PF_COLLECTION_ADDRESS);
        editor.commit();
    }

    // 交易密码的设置状态 PF_TRAD_PWD_STATE
    public static void putDealPwdState(int tradPwdState) {
        // This overload stores an Integer under PF_TRAD_PWD_STATE, replacing any String written by
        // the other overload.
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putInt(PF_TRAD_PWD_STATE, tradPwdState);
        editor.commit();
    }

    /**
     * This overload stores the text unchanged; it is parsed only when read. For example, "1" reads
     * back as 1 and "yes" as 0.
     */
    public static void putDealPwdState(String tradPwdState) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(PF_TRAD_PWD_STATE, tradPwdState);
        editor.commit();
    }

    /**
     * Behaves like the put methods. The PF_MEMBER value can only be removed by clearUserInfo.
     */
    public static void setMember(String member) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(PF_MEMBER, member);
        editor.commit();
    }

    public static String getMember() {
        return getSharedPreferences().getString(PF_MEMBER, "");
    }


    // 分享邀請碼
    public static void putShareCode(String shareCode) {
        // Returns to "" after deleteShareCode; the share URL is kept separately.
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(PF_SHARE_CODE, shareCode);
        editor.commit();
    }

    public static String getShareCode() {
        return getSharedPreferences().getString(PF_SHARE_CODE, "");
    }

    public static void deleteShareCode() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.remove(PF_SHARE_CODE);
        editor.commit();
    }

    // 分享邀請地址
    public static void putShareUrl(String shareUrl) {
        // Independent of the share code, so the two can be updated or deleted separately.
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(PF_SHARE_URL, shareUrl);
        editor.commit();
    }

    public static String getShareUrl() {
        return getSharedPreferences().getString(PF_SHARE_URL, "");
    }

    public static void deleteShareUrl() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.remove(PF_SHARE_URL);
        editor.commit();
    }

    /**
     * 位置
     */
    public static void putCurAddress(String curAddress) {
        // The address text is stored as given, and getCurAddress returns "" when unset.
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(PF_CUR_ADDRESS, curAddress);
        editor.commit();
    }

    public static String getCurAddress() {
        return getSharedPreferences().getString(PF_CUR_ADDRESS, "");
    }

    public static void deleteCurAddress() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.remove(PF_CUR_ADDRESS);
        editor.commit();
    }

    /**
     * The argument is stored unchanged as the latitude. The longitude has to be written separately
     * with putLongitude.
     */
    public static void putLatitude(String curAddress) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(PF_LATITUDE, curAddress);
        editor.commit();
    }

    public static String getLatitude() {
        return getSharedPreferences().getString(PF_LATITUDE, "");
    }

    public static void deleteLatitude() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.remove(PF_LATITUDE);
        editor.commit();
    }

    /**
     * Stores the longitude only; getLongitude returns "" until this is called.
     */
    public static void putLongitude(String curAddress) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(PF_LONGITUDE, curAddress);
        editor.commit();
    }

    public static String getLongitude() {
        return getSharedPreferences().getString(PF_LONGITUDE, "");
    }

    public static void deleteLongitude() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.remove(PF_LONGITUDE);
        editor.commit();
    }

    /**
     * Accepts either stored type through getIntOrString, and returns 0 when the value is absent or
     * cannot be parsed.
     */
    public static int getDealPwdState() {
        return getIntOrString(PF_TRAD_PWD_STATE, 0);
    }

    /**
     * Removes the key shared with putTradPwdState, so getTradPwdState also drops to 0.
     */
    public static void deleteDealPwdState() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.remove(PF_TRAD_PWD_STATE);
        editor.commit();
    }


    // 搜索记录历史
    public static void putHistoryList(String value) {
        // Uses an inline key instead of a constant, so the same literal must match across put, get
        // and delete. The caller decides how the list is encoded into the String.
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString("SearchHistoryList", value);
        editor.commit();
    }

    /**
     * Returns "" when no history has been saved.
     */
    public static String getHistoryList() {
        return getSharedPreferences().getString("SearchHistoryList", "");
    }

    public static void deleteHistoryList() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.remove("SearchHistoryList");
        editor.commit();
    }

    /**
     * Kept under a separate key from the general search history, so clearing one leaves the other.
     */
    public static void putHistoryBusinessList(String value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString("SearchHistoryBusinessList", value);
        editor.commit();
    }

    public static String getHistoryBusinessList() {
        return getSharedPreferences().getString("SearchHistoryBusinessList", "");
    }

    public static void deleteHistoryBusinessList() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.remove("SearchHistoryBusinessList");
        editor.commit();
    }
    /**
     * Clears every key in the GESTURE file in one commit: profile fields, both tokens, balances,
     * flags, gesture and fingerprint settings, the agreement flag and both search histories. The
     * account and password in the LOGIN_NAME file remain.
     */
    public static void clearUserInfo() {
        getSharedPreferences().edit().clear().commit();
    }
}
