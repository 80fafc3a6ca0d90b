/*
 * Relays callbacks from the push SDK's PushMessageReceiver to the mix-push layer and to an app
 * receiver looked up through MixPushReceiverLocator, skipping the app receiver whenever the lookup
 * returns null. Registration results feed a token to mix-push platform 5 before the app sees them.
 * Notification clicks whose extras mark them as mix-push messages go only to that platform. Every
 * other callback is passed straight to the app receiver.
 */
package com.netease.nimlib.mixpush.mi;

import android.content.Context;

import com.netease.nimlib.mixpush.MixPushUtils2;
import com.netease.nimlib.mixpush.platform.MixPushChannels;
import com.netease.nimlib.mixpush.receiver.MixPushReceiverLocator;
import com.netease.nimlib.sdk.mixpush.MiPushMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public final class MiPushReceiver extends PushMessageReceiver {

    @Override
    public final void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> commandArguments = message.getCommandArguments();
        // Only the first command argument is read, and a null or empty argument list yields null.
        String arg = commandArguments != null && commandArguments.size() > 0 ? commandArguments.get(0) : null;
        long resultCode = message.getResultCode();

        // Only the "register" command is handled, so results for any other command reach neither
        // the platform nor the app receiver.
        if ("register".equals(command)) {
            // A non-zero result code is treated as failure, and the platform gets a null token
            // instead of the argument: result 0 with argument "abc" passes "abc", while result 1
            // with "abc" passes null.
            String token = resultCode != 0L ? null : arg;
            MixPushChannels.getPlatform(5).onToken(token);

            MiPushMessageReceiver mixPushReceiver = MixPushReceiverLocator.getMiPushReceiver(context);
            if (mixPushReceiver != null) {
                mixPushReceiver.onReceiveRegisterResult(context, message);
            }
        }
    }

    @Override
    public final void onCommandResult(Context context, MiPushCommandMessage message) {
        MiPushMessageReceiver mixPushReceiver = MixPushReceiverLocator.getMiPushReceiver(context);
        if (mixPushReceiver != null) {
            mixPushReceiver.onCommandResult(context, message);
        }
    }

    @Override
    public final void onNotificationMessageClicked(Context context, MiPushMessage message) {
        // A mix-push click returns right after the platform handles it, so the app receiver never
        // sees it.
        if (MixPushUtils2.isMixPushMessage(message.getExtra())) {
            // 交由 mixPush 内部解析
            MixPushChannels.getPlatform(5).onNotificationClick(context, message);
            return;
        }

        MiPushMessageReceiver mixPushReceiver = MixPushReceiverLocator.getMiPushReceiver(context);
        if (mixPushReceiver != null) {
            mixPushReceiver.onNotificationMessageClicked(context, message);
        }
    }

    @Override
    public final void onNotificationMessageArrived(Context context, MiPushMessage message) {
        MiPushMessageReceiver mixPushReceiver = MixPushReceiverLocator.getMiPushReceiver(context);
        if (mixPushReceiver != null) {
            mixPushReceiver.onNotificationMessageArrived(context, message);
        }
    }

    @Override
    public final void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        MiPushMessageReceiver mixPushReceiver = MixPushReceiverLocator.getMiPushReceiver(context);
        if (mixPushReceiver != null) {
            mixPushReceiver.onReceivePassThroughMessage(context, message);
        }
    }
}
