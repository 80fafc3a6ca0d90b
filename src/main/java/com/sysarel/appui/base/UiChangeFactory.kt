package com.sysarel.appui.base

/**
 * 创建新的 UIChange 实例
 */
private object UiChangeFactory : Function0<BaseViewModel.UIChange> {
    // 重写 invoke 方法
    override fun invoke(): BaseViewModel.UIChange {
        // Each call builds a fresh UIChange; no instance is shared.
        return BaseViewModel.UIChange()
    }
}
