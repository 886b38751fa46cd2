package com.quatelix.basiclib.bizpop;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.quatelix.basiclib.bizviewmodel.CommonBizViewModel;
import com.quatelix.basiclib.dao.UserRepo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import unnamed.CommonCenterEnsureHintPopBinding;
import unnamed.OnPopDismissListener;
import unnamed.R;
import unnamed.VipPopConfig;

/**
 * The pop a user meets when a VIP-only use (a pronunciation correction ...) is used up: become VIP (a Google Play
 * purchase through the page's {@link CommonBizViewModel}) or close it. {@code mIsJustPaySuc}: Play reported the
 * purchase; {@code mIsWholeSuc}: the user is now VIP. The dismiss listener is told when it closes.
 */
public class CommonVipPurchaseCasePop extends CenterPopupView implements View.OnClickListener {

    private static final String VIP_PRODUCT_ID = "c801";

    private final CommonCenterEnsureHintPopBinding mVB;

    private String mFromSource = "";

    private OnPopDismissListener mPopDismissListener;

    private CommonBizViewModel mBizViewModel;

    private VipPopConfig mConfig = new VipPopConfig.Builder().build();

    private boolean mIsWholeSuc;

    private boolean mIsJustPaySuc;

    public CommonVipPurchaseCasePop(Context context) {
        super(context);
        mVB = CommonCenterEnsureHintPopBinding.inflate(LayoutInflater.from(context), this, true);
        mVB.titleView.setText(R.string.vip_correction_used_up);
        ((TextView) mVB.hiddenView).setText(R.string.vip_correction_unlimited);
        mVB.confirmButton.setText(R.string.vip_become_member);
        mVB.cancelButton.setText(R.string.vip_not_now);
        mVB.confirmButton.setOnClickListener(this);
        mVB.cancelButton.setOnClickListener(this);
    }

    /** shows the pop as [config] sets it up */
    public void showWithConfig(boolean isFirstShow, Function1<VipPopConfig.Builder, Unit> config) {
        VipPopConfig.Builder builder = new VipPopConfig.Builder();
        config.invoke(builder);
        mConfig = builder.build();
        popupInfo.isDismissOnTouchOutside = mConfig.isCancelable();
        popupInfo.isDismissOnBackPressed = mConfig.isCancelable();
        mVB.cancelButton.setVisibility(mConfig.isShowExtraEntry() ? View.VISIBLE : View.GONE);
        if (isFirstShow || !isShow()) {
            show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mVB.confirmButton) {
            startPurchase();
        } else {
            dismiss();
        }
    }

    private void startPurchase() {
        Activity activity = findActivity(getContext());
        if (mBizViewModel == null || activity == null) {
            return;
        }
        String productType = mConfig.isAutoRenew() ? "subs" : "inapp";
        mBizViewModel.purchaseVip(activity, VIP_PRODUCT_ID, productType, isPaid -> {
            if (isPaid) {
                mIsJustPaySuc = true;
                dismiss();
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    public void dismiss() {
        boolean wasShowing = isShow();
        super.dismiss();
        if (wasShowing) {
            mIsWholeSuc = UserRepo.getInstance().isVip();
            if (mPopDismissListener != null) {
                mPopDismissListener.onPopDismiss(this);
            }
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public String getMFromSource() {
        return mFromSource;
    }

    public void setMFromSource(String fromSource) {
        mFromSource = fromSource;
    }

    public void setMPopDismissListener(OnPopDismissListener listener) {
        mPopDismissListener = listener;
    }

    public void setMBizViewModel(CommonBizViewModel bizViewModel) {
        mBizViewModel = bizViewModel;
    }

    public boolean getMIsWholeSuc() {
        return mIsWholeSuc;
    }

    public boolean getMIsJustPaySuc() {
        return mIsJustPaySuc;
    }
}
