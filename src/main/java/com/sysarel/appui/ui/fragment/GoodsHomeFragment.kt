package com.sysarel.appui.ui.fragment

/** BannerObserver 所说的商城首页，即 GoodHomeFragment */
typealias GoodsHomeFragment = GoodHomeFragment
