/*
 * Creates a team through TeamService and reacts to the outcome. Every outcome shows a toast, a
 * success can also open the new team's chat, and any callback the caller passed then receives the
 * same outcome. Both public methods funnel into create, differing only in name, team type, whether
 * to open the chat and whether a callback exists; the advanced path always opens the chat and
 * passes no callback.
 */
package com.netease.nim.zhenyu.team;

import android.content.Context;

import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.zhenyu.session.SessionHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.List;

/**
 * 用选中的联系人建群，建好后打开群聊
 */
public class TeamCreateHelper {
    private static final String NORMAL_TEAM_NAME = "讨论组";
    private static final String ADVANCED_TEAM_NAME = "高级群";

    /**
     * 建讨论组；isNeedBack 为 true 时不打开群聊，结果交给 callback
     */
    public static void createNormalTeam(Context context, List<String> memberAccounts, boolean isNeedBack,
                                        RequestCallback<Team> callback) {
        // The open flag is the inverse of isNeedBack, so a caller that wants the result back gets
        // no chat opened; the member list is not checked here as it is for advanced teams.
        create(context, NORMAL_TEAM_NAME, TeamTypeEnum.Normal, memberAccounts, !isNeedBack, callback);
    }

    /**
     * 建高级群；没选联系人时只提示
     */
    public static void createAdvancedTeam(Context context, List<String> memberAccounts) {
        if (memberAccounts == null || memberAccounts.isEmpty()) {
            ToastHelper.showToast(context, "请选择至少一个联系人！");
            return;
        }
        create(context, ADVANCED_TEAM_NAME, TeamTypeEnum.Advanced, memberAccounts, true, null);
    }

    private static void create(Context context, String name, TeamTypeEnum type, List<String> members,
                               boolean open, RequestCallback<Team> callback) {
        NIMClient.getService(TeamService.class).createTeam(name, type, members).setCallback(new RequestCallback<Team>() {
            @Override
            public void onSuccess(Team team) {
                ToastHelper.showToast(context, "创建成功");
                // The toast and the chat launch run before the caller's callback, so the callback
                // sees the team after the chat screen has been started.
                if (open) {
                    SessionHelper.startTeamSession(context, team.getId());
                }
                if (callback != null) {
                    callback.onSuccess(team);
                }
            }

            @Override
            public void onFailed(int code) {
                ToastHelper.showToast(context, "创建失败，错误码：" + code);
                if (callback != null) {
                    callback.onFailed(code);
                }
            }

            @Override
            public void onException(Throwable exception) {
                ToastHelper.showToast(context, "创建失败");
                if (callback != null) {
                    callback.onException(exception);
                }
            }
        });
    }
}
