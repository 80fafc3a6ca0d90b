package com.velnetor.normallib.wallet.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnetor.normallib.R;
import com.velnetor.normallib.base.fragment.DialogDisplay;
import com.velnetor.normallib.base.http.OkHttpModelCallBack;
import com.velnetor.normallib.base.utils.ImageLoadUtil;
import com.velnetor.normallib.base.utils.NoDoubleClickUtils;
import com.velnetor.normallib.base.utils.ScreenUtil;
import com.velnetor.normallib.base.utils.StringUtil;
import com.velnetor.normallib.base.utils.ToastUtil;
import com.velnetor.normallib.base.view.ClearEditText;
import com.velnetor.normallib.base.view.TitleBar;
import com.velnetor.normallib.wallet.fragment.PwdInputDialog;
import com.velnetor.normallib.wallet.http.WalletHttpManager;
import com.velnetor.normallib.wallet.http.model.BankCardInfo;
import com.velnetor.normallib.wallet.http.model.RechargeResult;

import java.util.List;

/**
 * 充值界面
 */

public class RechargeActivity extends BaseActivity {

    /**
     * 银行卡列表布局
     */
    LinearLayout ll_bankCard;
    /**
     * 添加银行卡布局
     */
    LinearLayout ll_add_card;

    /**
     * 金额输入框
     */
    ClearEditText cet_money;

    /**
     * 银行卡图标
     */
    ImageView iv_bankCardIcon;
    /**
     * 下一步按钮
     */
    Button btn_next;
    private Dialog mDialog;
    private View mDialogView;
    private LinearLayout ll_paytype_container;
    List<BankCardInfo> list;

    private int selectedPayType = -1; // 当前选择的方式
    private int selectedCartNum = 0;  // 当前选择的银行卡


    float maxMoney;

    /**
     * 启动
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, RechargeActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jrmf_w_activity_recharge;
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        ll_bankCard = (LinearLayout) findViewById(R.id.ll_bankCard);
        ll_add_card = (LinearLayout) findViewById(R.id.ll_add_card);
        iv_bankCardIcon = findViewById(R.id.iv_bankCardIcon);
        cardNameText = findViewById(R.id.tv_cardName);
        cardTypeText = findViewById(R.id.tv_cardType);
        mountTipText = findViewById(R.id.tv_mount_tip);
        cet_money = (ClearEditText) findViewById(R.id.cet_money);
        btn_next = (Button) findViewById(R.id.btn_next);
    }

    @Override
    public void initListener() {
        titleBar.getIvBack().setOnClickListener(this);
        btn_next.setOnClickListener(this);
        ll_bankCard.setOnClickListener(this);
        ll_add_card.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle bundle) {
        titleBar.setTitle("");
        //初始化
        DialogDisplay.getInstance().dialogLoading(this, "", this);
        loadBankCards();
    }


    TextView cardNameText;
    TextView cardTypeText;
    TextView mountTipText;

    public void reloadBankCards() {
        loadBankCards();
    }

    private void loadBankCards() {
        WalletHttpManager.requestBankCards(context, userId, thirdToken, new OkHttpModelCallBack<List<BankCardInfo>>() {
            @Override
            public void onSuccess(List<BankCardInfo> result) {
                if (isFinishing()) return;
                DialogDisplay.getInstance().dialogCloseLoading(context);
                list = result;
                if (result != null && result.size() > 0) {
                    int card = -1;
                    for (int i = 0; i < result.size(); i++) {
                        if (result.get(i).is_quickpay_sign) {
                            card = i;
                            break;
                        }
                    }
                    if (card != -1) {
                        ll_bankCard.setVisibility(View.VISIBLE);
                        ll_add_card.setVisibility(View.GONE);
                        btn_next.setVisibility(View.VISIBLE);
                        selectPayType(1, card);
                    } else {
                        ll_bankCard.setVisibility(View.GONE);
                        ll_add_card.setVisibility(View.VISIBLE);
                        btn_next.setVisibility(View.GONE);
                    }
                } else {
                    ll_bankCard.setVisibility(View.GONE);
                    ll_add_card.setVisibility(View.VISIBLE);
                    btn_next.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(String error) {
                if (isFinishing()) return;
                DialogDisplay.getInstance().dialogCloseLoading(context);
                ToastUtil.showToast(context, context.getString(R.string.jrmf_w_net_error_l));
                ll_bankCard.setVisibility(View.GONE);
                ll_add_card.setVisibility(View.VISIBLE);
                btn_next.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.ll_bankCard) {
            showPayTypeDialog();
        } else if (id == R.id.btn_next) {
            if (!NoDoubleClickUtils.isDoubleClick()) {
                //下一步
                recharge();
            }
        } else if (id == R.id.iv_quit) {
            mDialog.dismiss();
        } else if (id == R.id.ll_add_card) {
            AddCardFirstActivity.start(this);
        }
    }

    /**
     * 下一步
     */
    final void recharge() {
        if (list == null || list.size() <= 0) {
            ToastUtil.showToast(context, getString(R.string.jrmf_w_no_card_bind));
        } else {
            String money = cet_money.getText().toString().trim();
            if (StringUtil.isEmpty(money)) {
                ToastUtil.showToast(context, getString(R.string.jrmf_w_input_recharge_amount));
                return;
            }
            if (money.endsWith(".")) {
                money = StringUtil.formatMoney(money);
            }

            if (StringUtil.formatMoneyFloat(money) > maxMoney) {
                ToastUtil.showToast(this, "");
                return;
            }
            BankCardInfo bankCardInfo = list.get(selectedCartNum);
            DialogDisplay.getInstance().dialogLoading(context, "", this);
            WalletHttpManager.requestRecharge(context, userId, thirdToken,
                    bankCardInfo.bankCardNo, money, new OkHttpModelCallBack<RechargeResult>() {
                        @Override
                        public void onSuccess(final RechargeResult result) {
                            DialogDisplay.getInstance().dialogCloseLoading(context);
                            if (isFinishing()) return;
                            if (result == null) {
                                ToastUtil.showToast(context, getString(R.string.jrmf_w_net_error_l));
                                return;
                            }
                            if (result.isSuccess()) {
                                ToastUtil.showToast(context, getString(R.string.jrmf_w_send_code_suc));
                                //发送验证码成功
                                showPasswordDialog(result.trade_id);
                            } else {
                                //发送验证码失败，显示系统返回的错误信息
                                ToastUtil.showToast(context, result.respmsg);
                            }
                        }

                        @Override
                        public void onFail(String error) {
                            DialogDisplay.getInstance().dialogCloseLoading(context);
                            ToastUtil.showToast(context, getString(R.string.jrmf_w_net_error_l));
                        }
                    });
        }
    }

    PwdInputDialog dialogPwd;

    private void showPasswordDialog(String trade_id) {

        if (dialogPwd == null) {
            dialogPwd = new PwdInputDialog();
            Bundle bundle = new Bundle();
            bundle.putInt("fromKey", 0);
            bundle.putString("jrmf_w_recharge", cet_money.getText().toString().trim());
            dialogPwd.setArguments(bundle);
            dialogPwd.setListener(new PwdInputDialog.onInputFinishListener() {
                @Override
                public void onFinish(String pwd) {
                }
            });
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("fromKey", 0);
            bundle.putString("jrmf_w_recharge", cet_money.getText().toString().trim());
            dialogPwd.setArguments(bundle);
        }
        dialogPwd.show(getSupportFragmentManager(), "input_pwd");
    }

    /**
     * 选择支付方式
     */
    public void showPayTypeDialog() {

        if (mDialog == null) {
            mDialog = new Dialog(this, R.style.Jrmf_w_ActionSheetDialogStyle);
            mDialogView = LayoutInflater.from(this).inflate(R.layout.jrmf_w_dialog_select_pay_type, null);
            ll_paytype_container = (LinearLayout) mDialogView.findViewById(R.id.ll_paytype_container);
            mDialogView.findViewById(R.id.iv_quit).setOnClickListener(this);

            refreshPayTypeList();

            Window dialogWindow = mDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();

            mDialog.setContentView(mDialogView);
            dialogWindow = mDialog.getWindow();

            dialogWindow.setGravity(Gravity.BOTTOM);
            int width = ScreenUtil.getScreenWidth(this);
            int height = ScreenUtil.dp2px(this, 300);
            lp.height = height;
            lp.width = width;
            dialogWindow.setAttributes(dialogWindow.getAttributes());
        } else {
            refreshPayTypeList();
        }
        mDialog.show();
    }

    /**
     * 选中支付方式，type为4时去添加银行卡
     */
    final void selectPayType(int type, int index) {
        if (index >= 0)
            selectedCartNum = index;
        if (mDialog != null)
            mDialog.dismiss();
        selectedPayType = type;

        if (selectedPayType == 4) {
            AddCardFirstActivity.start(this);
        } else {
            // 选择某一种支付方式
            BankCardInfo item = list.get(index);
            cardNameText.setText(item.bankName);
            cardTypeText.setText(String.format(getString(R.string.jrmf_w_card_des), item.bankCardNoDesc));
            mountTipText.setText(String.format(getString(R.string.jrmf_w_card_recharge_limit), item.payOrderlimit));
            maxMoney = StringUtil.formatMoneyFloat(item.payOrderlimit);
            if (StringUtil.isNotEmpty(item.logo_url))
                ImageLoadUtil.getInstance().loadImage(iv_bankCardIcon, item.logo_url);
        }
    }

    /**
     * 刷新列表
     */
    private void refreshPayTypeList() {
        ll_paytype_container.removeAllViews();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                final BankCardInfo bankCardInfo = list.get(i);

                RelativeLayout childView = (RelativeLayout) View.inflate(context, R.layout.jrmf_w_item_select_pay_type, null);

                RelativeLayout rl_pay_type = (RelativeLayout) childView.findViewById(R.id.rl_pay_type);
                ImageView iv_selected = childView.findViewById(R.id.iv_selected);
                ImageView iv_bankCardLogo = childView.findViewById(R.id.iv_bankCardLogo);
                TextView tv_cardName = childView.findViewById(R.id.tv_cardName);

                tv_cardName.setText(String.format(getString(R.string.jrmf_w_cardname_card_des),
                        bankCardInfo.bankName, bankCardInfo.bankCardNoDesc));
                if (StringUtil.isNotEmpty(bankCardInfo.logo_url))
                    ImageLoadUtil.getInstance().loadImage(iv_bankCardLogo, bankCardInfo.logo_url);
                if (selectedCartNum == i) {
                    iv_selected.setVisibility(View.VISIBLE);
                }

                final int finalI = i;
                rl_pay_type.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectPayType(1, finalI);
                    }
                });

                ll_paytype_container.addView(childView, LinearLayout.LayoutParams.MATCH_PARENT,
                        ScreenUtil.dp2px(context, 48));
            }


            // 加入新银行卡
            RelativeLayout newCardView = (RelativeLayout) View.inflate(context, R.layout.jrmf_w_item_new_card, null);

            RelativeLayout rl_new_card = (RelativeLayout) newCardView.findViewById(R.id.rl_new_card);
            rl_new_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPayType(4, -1);
                }
            });

            ll_paytype_container.addView(newCardView, LinearLayout.LayoutParams.MATCH_PARENT,
                    ScreenUtil.dp2px(context, 48));


            // 加入占位图
            RelativeLayout emptyView = (RelativeLayout) View.inflate(context, R.layout.jrmf_w_item_select_change, null);
            ImageView iv_changeLogo = emptyView.findViewById(R.id.iv_changeLogo);
            // 设置透明度
            iv_changeLogo.getBackground().mutate().setAlpha(100);
            ll_paytype_container.addView(emptyView, LinearLayout.LayoutParams.MATCH_PARENT,
                    ScreenUtil.dp2px(context, 48));

        }
    }
}
