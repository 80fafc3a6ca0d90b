/*
 * Saves and restores the text of EditText fields in a view tree, keyed by a page name, in a
 * SharedPreferences file named pageState. saveToSp walks the tree with save2spRecursion and stores
 * the collected id-to-text pairs as one JSON string under the page key. restoreFromSp reads that
 * string back and sets each text on the EditText with the matching id. The preferences object is
 * created by whichever call comes first, and both calls then share it.
 */
package com.sysarel.appui.utils

import android.content.Context
import android.content.SharedPreferences
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.view.children
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

open class PageStateUtil {
    companion object {
        var sp: SharedPreferences? = null
        fun saveToSp(v: View, page: String) {
            if (page.isBlank()) return
            if (sp == null) {
                sp = v.context.getSharedPreferences("pageState", Context.MODE_PRIVATE)
            }
            val edit = sp?.edit() ?: return
            val data = mutableMapOf<String, String>()
            save2spRecursion(v, data)
            edit.putString(page, Gson().toJson(data))
            // apply updates the in-memory preferences at once, so a restore made right after
            // already sees the new JSON.
            edit.apply()
        }

        fun save2spRecursion(v: View, data: MutableMap<String, String>) {
            when (v) {
                is EditText -> {
                    // Views without an id (-1) are skipped; views sharing an id overwrite each
                    // other, and the later one in traversal wins.
                    if (v.id != -1) {
                        data[v.id.toString()] = v.text.toString()
                    }
                }
                is ViewGroup -> {
                    v.children.forEach {
                        save2spRecursion(it, data)
                    }
                }
            }
        }

        fun restoreFromSp(v: View, page: String) {
            if (page.isBlank()) return
            if (sp == null) {
                sp = v.context.getSharedPreferences("pageState", Context.MODE_PRIVATE)
            }
            val json = sp?.getString(page, "") ?: return
            if (json.isNotEmpty()) {
                // A parse error or a non-numeric key stops the loop silently; fields set before
                // the error keep their restored text.
                try {
                    val type: Type = object : TypeToken<Map<String, String>>() {}.type
                    val pageSpState: Map<String, String> = Gson().fromJson(json, type)
                    for (entry in pageSpState.entries) {
                        val id = entry.key
                        val text = entry.value
                        v.findViewById<EditText>(id.toInt())?.setText(text)
                    }
                } catch (e: Exception) {

                }
            }
        }
    }
}
