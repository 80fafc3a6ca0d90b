// Stand-in for the NetEase IM SDK (nimlib.biz): a request to the NIM server (see task.TaskDispatcher).
package com.netease.nimlib.biz.request;

public abstract class Request {
}
