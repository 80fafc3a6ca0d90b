// Stand-in for the NetEase IM SDK (nimlib): the mixpush service implementation the plugin registers.
package com.netease.nimlib.mixpush.service;

import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.service.BaseService;

public class MixPushServiceImpl extends BaseService implements MixPushService {
}
