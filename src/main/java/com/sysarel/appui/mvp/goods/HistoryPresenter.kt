/*
 * Keeps two search histories, plain and business, each stored by PreferenceCache as one string of
 * entries joined by "<#>", newest first. The add methods ignore blank text and skip text that,
 * after trimming, equals an existing entry; the get methods split the string and pass the entries
 * to the same onGoodsTypeResult callback; the delete methods clear the stored string.
 */
package com.sysarel.appui.mvp.goods

import android.text.TextUtils
import com.sysarel.library.utils.PreferenceCache

class HistoryPresenter(private val view: HistoryContract.IView) {
    fun addSearchData(text: String) {
        if (text.isBlank()) {
            return
        }
        val list = PreferenceCache.getHistoryList()
        // An empty or blank store takes the text alone, with no separator.
        if (list.isNullOrBlank()) {
            PreferenceCache.putHistoryList(text)
            return
        }
        // With several entries, each piece is trimmed and compared; e.g. stored "b<#>a" plus "a "
        // returns without writing.
        if (list.contains("<#>")) {
            val split = list.split("<#>")
            for (clsId in split) {
                if (TextUtils.equals(clsId.trim(), text.trim())) {
                    return
                }
            }
            // Prepending keeps newest first: adding "c" to "b<#>a" stores "c<#>b<#>a".
            PreferenceCache.putHistoryList(text + "<#>" + list)
        } else {
            if (list.trim() == text.trim()) {
                return
            }
            PreferenceCache.putHistoryList(text + "<#>" + list)
        }
    }

    fun getSearchData() {
        val list = PreferenceCache.getHistoryList()
        val listHistory = mutableListOf<String>()
        list?.let {
            // A stored blank string gives an empty list, not one blank entry.
            if (it.isNotBlank()) {
                if (list.contains("<#>")) {
                    listHistory.addAll(list.split("<#>"))
                } else {
                    listHistory.add(list)
                }
            }
        }
        view.onGoodsTypeResult(listHistory)
    }

    fun deleteSearchData() {
        PreferenceCache.deleteHistoryList()
    }

    /**
     * Same steps as addSearchData, applied to the business history.
     */
    fun addSearchBusinessData(text: String) {
        if (text.isBlank()) {
            return
        }
        val list = PreferenceCache.getHistoryBusinessList()
        if (list.isNullOrBlank()) {
            PreferenceCache.putHistoryBusinessList(text)
            return
        }
        if (list.contains("<#>")) {
            val split = list.split("<#>")
            for (clsId in split) {
                if (TextUtils.equals(clsId.trim(), text.trim())) {
                    return
                }
            }
            PreferenceCache.putHistoryBusinessList(text + "<#>" + list)
        } else {
            if (list.trim() == text.trim()) {
                return
            }
            PreferenceCache.putHistoryBusinessList(text + "<#>" + list)
        }
    }

    fun getSearchBusinessData() {
        val list = PreferenceCache.getHistoryBusinessList()
        val listHistory = mutableListOf<String>()
        list?.let {
            if (it.isNotBlank()) {
                if (list.contains("<#>")) {
                    listHistory.addAll(list.split("<#>"))
                } else {
                    listHistory.add(list)
                }
            }
        }
        view.onGoodsTypeResult(listHistory)
    }

    fun deleteSearchBusinessData() {
        PreferenceCache.deleteHistoryBusinessList()
    }
}
