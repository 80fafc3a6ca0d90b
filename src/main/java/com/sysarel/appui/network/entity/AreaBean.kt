/*
 * Area record whose equality and hashing ignore every field except areaId.
 */
package com.sysarel.appui.network.entity

data class AreaBean(

    val areaId: Int,
    val areaLevel: Int,
    val areaName: String,
    val parentId: Int
){
    /**
     * Matches equals: two beans sharing areaId 5 but with different names hash alike and collapse
     * into one set entry.
     */
    override fun hashCode(): Int {
        return areaId.hashCode();
    }

    override fun equals(other: Any?): Boolean {
        if(other==null){
            return false
        }else if(other !is AreaBean){
            return false
        }else{
            return this.areaId == other.areaId
        }
    }
}
