/*
 * Groups the banner list with two separate interest lists.
 */
package com.sysarel.appui.mvp

data class HomeInterestBean(
    val bannerList: List<Banner>,
    val interestFirst: List<InterestBean>,
    val interestList: List<InterestBean>
)
