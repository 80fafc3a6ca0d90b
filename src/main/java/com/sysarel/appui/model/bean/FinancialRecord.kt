package com.sysarel.appui.model.bean

/*{
    "records": [], //财务记录结果集
    "total": 0, //总数
    "size": 10, //每页数量
    "current": 1, //当前页面
    "pages": 0 //总页面
}*/
data class FinancialRecord(
    val current: Int,
    val pages: Int,
    val records: MutableList<FinancialRecordBean>,
    val size: Int,
    val total: Int
)
