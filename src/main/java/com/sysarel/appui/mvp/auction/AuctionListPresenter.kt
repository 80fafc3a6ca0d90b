package com.sysarel.appui.mvp.auction

/**
 * Keeps the view it was built with to report results to.
 */
class AuctionListPresenter(private val view: AuctionListContract.IView) :
    AuctionListContract.Presenter {
    override fun getAuctionData(classifyId:String) {
    }
}
