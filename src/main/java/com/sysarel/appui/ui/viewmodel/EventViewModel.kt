/*
 * View model whose only member is a lazily built comment repository over the comment network.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.base.BaseViewModel
import com.sysarel.appui.data.CommentRepository
import com.sysarel.appui.data.http.CommentNetwork

class EventViewModel : BaseViewModel() {

    /**
     * Lazy delegate, so both getInstance calls run on first access, not at construction.
     */
    private val commentRepository: CommentRepository by lazy {
        CommentRepository.getInstance(CommentNetwork.getInstance())
    }
}
