/*
 * Bridges the push SDK's MzPushMessageReceiver callbacks to the mix-push layer and to an
 * app-supplied MeiZuPushReceiver found through MixPushReceiverLocator, skipping the app receiver
 * whenever the lookup returns null. A registration status that carries a push id hands that id as
 * the token to mix-push platform 7. A notification click has its self-defined content parsed from
 * JSON into a map, and the map decides whether platform 7 consumes the click or the app receiver
 * gets it. Before the app's own builder hook runs, the notification builder receives the small
 * icon from the SDK options.
 */
package com.netease.nimlib.mixpush.mz;

import android.content.Context;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.log.Logger;
import com.netease.nimlib.mixpush.MixPushUtils2;
import com.netease.nimlib.mixpush.platform.MixPushChannels;
import com.netease.nimlib.mixpush.receiver.MixPushReceiverLocator;
import com.netease.nimlib.util.JsonMapUtils;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.mixpush.MeiZuPushReceiver;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MZPushReceiver extends MzPushMessageReceiver {

    /**
     * This and the other plain callbacks only forward their arguments to the app receiver, with no
     * mix-push handling.
     */
    @Override
    public void onRegister(Context context, String pushId) {
        MeiZuPushReceiver mixPushReceiver = MixPushReceiverLocator.getMeiZuPushReceiver(context);
        if (mixPushReceiver != null) {
            mixPushReceiver.onRegister(context, pushId);
        }
    }

    @Override
    public void onUnRegister(Context context, boolean b) {
        MeiZuPushReceiver mixPushReceiver = MixPushReceiverLocator.getMeiZuPushReceiver(context);
        if (mixPushReceiver != null) {
            mixPushReceiver.onUnRegister(context, b);
        }
    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
        MeiZuPushReceiver mixPushReceiver = MixPushReceiverLocator.getMeiZuPushReceiver(context);
        if (mixPushReceiver != null) {
            mixPushReceiver.onPushStatus(context, pushSwitchStatus);
        }
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        // A null status or a null push id sends nothing to platform 7. The app receiver is still
        // called with the same status, even when it is null.
        if (registerStatus != null && registerStatus.getPushId() != null) {
            MixPushChannels.getPlatform(7).onToken(registerStatus.getPushId());
        }

        MeiZuPushReceiver mixPushReceiver = MixPushReceiverLocator.getMeiZuPushReceiver(context);
        if (mixPushReceiver != null) {
            mixPushReceiver.onRegisterStatus(context, registerStatus);
        }
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
        MeiZuPushReceiver mixPushReceiver = MixPushReceiverLocator.getMeiZuPushReceiver(context);
        if (mixPushReceiver != null) {
            mixPushReceiver.onUnRegisterStatus(context, unRegisterStatus);
        }
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
        MeiZuPushReceiver mixPushReceiver = MixPushReceiverLocator.getMeiZuPushReceiver(context);
        if (mixPushReceiver != null) {
            mixPushReceiver.onSubTagsStatus(context, subTagsStatus);
        }
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
        MeiZuPushReceiver mixPushReceiver = MixPushReceiverLocator.getMeiZuPushReceiver(context);
        if (mixPushReceiver != null) {
            mixPushReceiver.onSubAliasStatus(context, subAliasStatus);
        }
    }

    @Override
    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
        // The raw content is logged before parsing, so it still shows up in the log when parsing
        // fails.
        Logger.logMixPush("MZ onNotificationClicked extra = " + mzPushMessage.getSelfDefineContentString());
        JSONObject jsonObject = null;
        // If the content is not valid JSON, the exception is printed and jsonObject stays null.
        // That null is still passed to JsonMapUtils.toMap, and the routing below depends on the
        // map it returns.
        try {
            jsonObject = new JSONObject(mzPushMessage.getSelfDefineContentString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> map = JsonMapUtils.toMap(jsonObject);
        // A map marked as mix-push goes to platform 7, and the early return keeps the click from
        // the app receiver.
        if (MixPushUtils2.isMixPushMessage(map)) {
            // 交由 mixPush 内部解析
            MixPushChannels.getPlatform(7).onNotificationClick(context, map);
            return;
        }

        MeiZuPushReceiver mixPushReceiver = MixPushReceiverLocator.getMeiZuPushReceiver(context);
        if (mixPushReceiver != null) {
            mixPushReceiver.onNotificationClicked(context, mzPushMessage);
        }
    }

    @Override
    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {
        // Arrivals, deletions and raw notify messages are not checked for mix-push markers, so
        // only clicks are ever intercepted.
        MeiZuPushReceiver mixPushReceiver = MixPushReceiverLocator.getMeiZuPushReceiver(context);
        if (mixPushReceiver != null) {
            mixPushReceiver.onNotificationArrived(context, mzPushMessage);
        }
    }

    @Override
    public void onNotificationDeleted(Context context, MzPushMessage mzPushMessage) {
        MeiZuPushReceiver mixPushReceiver = MixPushReceiverLocator.getMeiZuPushReceiver(context);
        if (mixPushReceiver != null) {
            mixPushReceiver.onNotificationDeleted(context, mzPushMessage);
        }
    }

    @Override
    public void onNotifyMessageArrived(Context context, String s) {
        MeiZuPushReceiver mixPushReceiver = MixPushReceiverLocator.getMeiZuPushReceiver(context);
        if (mixPushReceiver != null) {
            mixPushReceiver.onNotifyMessageArrived(context, s);
        }
    }

    /**
     * 设置SmallIcon
     */
    @Override
    public void onUpdateNotificationBuilder(PushNotificationBuilder builder) {
        // 获取SDK配置信息
        StatusBarNotificationConfig config = NimCore.getOptions().statusBarNotificationConfig;
        // 设置SmallIcon
        if(config != null && config.notificationSmallIconId != 0) {
            // An icon id of 0 counts as unset, so the builder's icon is left untouched when no id
            // is configured.
            builder.setmStatusbarIcon(config.notificationSmallIconId);
        }
        // This callback has no Context parameter, so the receiver is looked up with
        // NimCore.getContext(). The app hook runs after the small icon is set, so it can replace
        // that icon.
        MeiZuPushReceiver mixPushReceiver = MixPushReceiverLocator.getMeiZuPushReceiver(NimCore.getContext());
        if (mixPushReceiver != null) {
            mixPushReceiver.onUpdateNotificationBuilder(builder);
        }
    }
}
