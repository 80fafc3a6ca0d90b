package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

// Loads one page of feedback records, 30 per page.
suspend fun feedbackRecords(page: Int) =
    Client.create().getFeedbackRecords(PreferenceCache.getToken(), page, 30)
