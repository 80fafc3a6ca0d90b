// Stand-in for the NetEase IM SDK (nimlib): base of the SDK's service implementations.
package com.netease.nimlib.service;

public abstract class BaseService {
}
