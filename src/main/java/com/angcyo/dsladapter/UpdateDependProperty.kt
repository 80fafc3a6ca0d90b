/*
 * Property delegate for DslAdapterItem fields that keeps the value itself and calls
 * updateItemDepend on the owning item only when a set changes it.
 */
package com.angcyo.dsladapter

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * 可以观察属性改变的委托
 */
class UpdateDependProperty<T>(var value: T) :
    ReadWriteProperty<DslAdapterItem, T> {

    override fun getValue(thisRef: DslAdapterItem, property: KProperty<*>): T = value

    override fun setValue(
        thisRef: DslAdapterItem,
        property: KProperty<*>,
        value: T
    ) {
        // The old value is kept so equality is checked after storing.
        val old = this.value
        this.value = value
        if (old != value) {
            //值改变了才更新
            thisRef.updateItemDepend()
        }
    }
}
