/*
 * View model whose only member is a comment repository, created on first access from
 * CommentNetwork.getInstance().
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.base.BaseViewModel
import com.sysarel.appui.data.CommentRepository
import com.sysarel.appui.data.http.CommentNetwork

class WalletListViewModel : BaseViewModel() {

    private val commentRepository: CommentRepository by lazy {
        CommentRepository.getInstance(CommentNetwork.getInstance())
    }
}
