/*
 * Keeps small typed values in a private SharedPreferences file named AUTH_DATA. Each key is
 * prefixed with its type ("String-", "Int-", "Float-"), so one key name used with two types gives
 * two separate entries. The Auth helpers wrap the string accessors with fixed keys, and
 * removeUserInfo clears all seven of them. init must run before any other call.
 */
package com.sysarel.yxz.model.verified

import android.content.SharedPreferences

import com.netease.nim.zhenyu.NimApplication

object Hawk {
    /**
     * Reading or writing before init throws, because this lateinit field is unassigned until then.
     */
    private lateinit var sharePreferences: SharedPreferences
    fun init() {
        // Mode 0 is Context.MODE_PRIVATE.
        sharePreferences = NimApplication.appContext.getSharedPreferences("AUTH_DATA", 0)
    }

    fun putString(key: String, value: String?) {
        // A null value is stored as "", so a later read cannot tell null from an empty string.
        // apply writes to disk asynchronously.
        sharePreferences.edit().putString("String-" + key, value ?: "").apply()
    }

    fun getString(key: String): String {
        // A missing key returns "". The !! holds because putString never stores null.
        return sharePreferences.getString("String-" + key, "")!!
    }

    fun removeString(key: String) {
        sharePreferences.edit().remove("String-" + key).apply()
    }

    fun putInt(key: String, value: Int) {
        sharePreferences.edit().putInt("Int-" + key, value).apply()
    }

    fun getInt(key: String): Int {
        // -1 marks a missing key, so a stored -1 cannot be told apart from no value.
        return sharePreferences.getInt("Int-" + key, -1)
    }

    fun removeInt(key: String) {
        sharePreferences.edit().remove("Int-" + key).apply()
    }

    fun putFloat(key: String, value: Float) {
        sharePreferences.edit().putFloat("Float-" + key, value).apply()
    }

    fun getFloat(key: String): Float {
        // -1f marks a missing key, just as in getInt.
        return sharePreferences.getFloat("Float-" + key, -1f)
    }

    fun removeFloat(key: String) {
        sharePreferences.edit().remove("Float-" + key).apply()
    }

    //---------------------------
    //----支付宝实名认证信息--------
    //---------------------------
    fun removeUserInfo() {
        // Each remove runs its own edit and apply, so the seven removals are not one atomic
        // change.
        removeAuthName()
        removeAuthCardId()
        removeAuthAlipay()
        removeAuthBankNo()
        removeAuthBankName()
        removeAuthBankAddress()
        removeAuthPhone()
    }

    fun putAuthName(acceptId: String) {
        putString("AUTH_NAME", acceptId)
    }

    /**
     * Declared nullable, but getString always returns a non-null value, so a caller's ?.let block
     * always runs, receiving "" when nothing is stored.
     */
    fun getAuthName(): String? = getString("AUTH_NAME")

    fun removeAuthName(){
        removeString("AUTH_NAME")
    }

    fun putAuthCardId(acceptId: String) {
        putString("AUTH_CARD_ID", acceptId)
    }

    fun getAuthCardId(): String? = getString("AUTH_CARD_ID")

    fun removeAuthCardId(){
        removeString("AUTH_CARD_ID")
    }

    fun putAuthAlipay(acceptId: String) {
        putString("AUTH_ALIPAY", acceptId)
    }

    fun getAuthAlipay(): String? = getString("AUTH_ALIPAY")

    fun removeAuthAlipay(){
        removeString("AUTH_ALIPAY")
    }

    fun putAuthBankName(acceptId: String) {
        putString("AUTH_BANK_NAME", acceptId)
    }

    fun getAuthBankName(): String? = getString("AUTH_BANK_NAME")

    fun removeAuthBankName(){
        removeString("AUTH_BANK_NAME")
    }

    fun putAuthBankNo(acceptId: String) {
        putString("AUTH_BANK_NO", acceptId)
    }

    fun getAuthBankNo(): String? = getString("AUTH_BANK_NO")

    fun removeAuthBankNo(){
        removeString("AUTH_BANK_NO")
    }

    fun putAuthBankAddress(acceptId: String) {
        putString("AUTH_BANK_ADDRESS", acceptId)
    }

    fun getAuthBankAddress(): String? = getString("AUTH_BANK_ADDRESS")

    fun removeAuthBankAddress(){
        removeString("AUTH_BANK_ADDRESS")
    }

    fun putAuthPhone(acceptId: String) {
        putString("AUTH_PHONE", acceptId)
    }

    fun getAuthPhone(): String? = getString("AUTH_PHONE")

    fun removeAuthPhone(){
        removeString("AUTH_PHONE")
    }

}
