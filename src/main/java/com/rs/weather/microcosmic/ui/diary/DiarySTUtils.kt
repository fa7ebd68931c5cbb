/*
 * Keeps every diary entry as one JSON array under the MMKV key "diary". Each change reads the
 * whole list, edits it in memory and writes it all back through setDiaryList. Entries are matched
 * by id.
 */
package com.rs.weather.microcosmic.ui.diary

import android.text.TextUtils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.rs.weather.microcosmic.util.YZMmkvUtil

object DiarySTUtils {
    @JvmStatic
    fun getDiaryList(): ArrayList<WriteRecordSTBean> {
        // A missing or empty string gives a fresh empty list. Otherwise Gson parses the array
        // using the TypeToken type.
        val json = YZMmkvUtil.getString("diary")
        if (TextUtils.isEmpty(json)){
            return arrayListOf()
        }
        val type = object : TypeToken<List<WriteRecordSTBean?>?>() {}.type
        return Gson().fromJson(json, type)
    }

    private fun setDiaryList(list: List<WriteRecordSTBean>) {
        // An empty list is saved as an empty string, which getDiaryList turns back into an empty
        // list.
        if (list.isEmpty()) {
            YZMmkvUtil.set("diary", "")
        } else {
            YZMmkvUtil.set("diary", Gson().toJson(list))
        }
    }

    fun clearDiary(){
        // Removes each element and then saves, leaving the stored value empty.
        val list = getDiaryList()
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            iterator.next()
            iterator.remove()
        }
        setDiaryList(list)
    }

    fun deleteDiary(item: WriteRecordSTBean) {
        val list = getDiaryList()
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            // Every entry with that id is removed, not only the first.
            if (iterator.next().id == item.id){
                iterator.remove()
            }
        }
        setDiaryList(list)
    }

    /**
     * Returns the first stored entry with the id, or null if none has it.
     */
    fun getDiaryWithId(id: Int): WriteRecordSTBean? {
        val list = getDiaryList()
        list.forEach {
            if (it.id == id){
                return it
            }
        }
        return null
    }

    /**
     * Acts as insert-or-replace. Old copies with the same id are dropped and the item is appended,
     * so a replaced entry moves to the end.
     */
    fun insertDiary(item: WriteRecordSTBean) {
        val list = getDiaryList()
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().id == item.id){
                iterator.remove()
            }
        }
        list.add(item)
        setDiaryList(list)
    }


    /**
     * Copies five fields onto each stored entry with the same id, keeping its id and time. With no
     * match, the list is saved unchanged.
     */
    fun updateDiary(item: WriteRecordSTBean) {
        val list = getDiaryList()
        list.forEach {
            if (it.id == item.id){
                it.title = item.title
                it.content = item.content
                it.weatherBean = item.weatherBean
                it.feelBean = item.feelBean
                it.imageBean = item.imageBean
            }
        }
        setDiaryList(list)
    }
}
