// Stand-in for the NetEase VOD upload SDK (com.netease.vcloudnosupload): the callbacks the app implements.
package com.netease.vcloudnosupload;

import com.netease.cloud.nos.android.core.CallRet;

public interface NOSUploadHandler {
    interface UploadInitCallback {
        void onSuccess(String token, String bucket, String object);

        void onFail(int code, String description);
    }

    interface UploadCallback {
        void onUploadContextCreate(String requestUrl, String uploadContext);

        void onProcess(long current, long total);

        void onSuccess(CallRet ret);

        void onFailure(CallRet ret);

        void onCanceled(CallRet ret);
    }
}
