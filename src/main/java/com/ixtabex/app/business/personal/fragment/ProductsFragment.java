/*
 * Lists the products of one type and runs a purchase for the one tapped. onInflated requests the
 * products for the "type" argument and adds one row per product. A buy click first makes sure an
 * account exists, querying AccountManager and retrying if none is held, then pays through
 * PayAgent. After a paid result, BuyProductRequest informs the server, the returned account
 * replaces the stored one, and the activity finishes, returning the "BUYTYPE" video when one was
 * passed in.
 */
package com.ixtabex.app.business.personal.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.core.base.fragment.ComplexFragment;
import com.app.core.ui.common.UiUtils;
import com.app.core.utils.ToastUtil;
import com.app.core.web.base.HttpQueryCallBack;
import com.ixtabex.app.R;
import com.ixtabex.app.business.account.listener.AccountQueryListener;
import com.ixtabex.app.business.account.manager.AccountManager;
import com.ixtabex.app.business.account.model.Account;
import com.ixtabex.app.business.personal.request.BuyProductRequest;
import com.ixtabex.app.business.personal.request.ProductsRequest;
import com.ixtabex.app.business.special.model.SpecialProduct;
import com.pay.sdk.PayAgent;

import java.io.Serializable;
import java.util.List;

/**
 * 某类产品（参数 "type"）的列表，每个一个购买按钮。支付成功后通知服务器，账号成为会员；
 * 带 "BUYTYPE"（要看的视频）打开时，返回 RESULT_OK 和该视频。
 */
public class ProductsFragment extends ComplexFragment {

    /**
     * Holds the product rows; rows are only ever added to it.
     */
    private ViewGroup mProductsView;

    public static ProductsFragment newInstance(String type, Bundle extras) {
        // The extras are copied into a new Bundle, so adding "type" does not change the caller's
        // bundle; null extras give a bundle holding only "type".
        Bundle args = extras == null ? new Bundle() : new Bundle(extras);
        args.putString("type", type);
        ProductsFragment fragment = new ProductsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.play__products_fragment;
    }

    @Override
    protected void onInflated(View contentView, Bundle savedInstanceState) {
        mProductsView = (ViewGroup) contentView.findViewById(R.id.ll_products);
        // Relies on the arguments set by newInstance; a fragment built without them has no "type"
        // to read.
        new ProductsRequest(getArguments().getString("type")).doRequest(new HttpQueryCallBack<List<SpecialProduct>>() {

            @Override
            public void onSuccess(int code, String msg, List<SpecialProduct> data) {
                // Rows are skipped when the fragment no longer has an activity, as after the
                // screen closed during loading; a null list adds nothing.
                if (data != null && getActivity() != null) {
                    for (SpecialProduct product : data) {
                        mProductsView.addView(getProductView(product));
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // The server's message is shown as is; there is no retry.
                ToastUtil.show(getContext(), msg);
            }
        });
    }

    private View getProductView(final SpecialProduct product) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.play__product_item, mProductsView, false);
        UiUtils.setViewText(view, R.id.tv_product_name, product.getName());
        UiUtils.setViewText(view, R.id.tv_product_descr, product.getDescr());
        // The price text joins "¥", the base price, "/" and the base unit by string concatenation.
        UiUtils.setViewText(view, R.id.tv_product_price, "¥" + product.getBasePrice() + "/" + product.getBaseUnit());
        view.findViewById(R.id.btn_product_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buy(product);
            }
        });
        return view;
    }

    private void buy(final SpecialProduct product) {
        // 先登录再支付
        if (AccountManager.get().getAccount() == null) {
            // After a successful query with a non-null account, buy runs again and passes this
            // check.
            AccountManager.get().queryAccount(getActivity(), new AccountQueryListener() {
                @Override
                public void onAccountQueryOk(Account account) {
                    if (account != null) {
                        buy(product);
                    }
                }

                // On a query error nothing else happens and no payment starts.
                @Override
                public void onAccountQueryError(Account account, String errorMsg) {

                }
            });
            // Returns so that payment waits for the account query callback.
            return;
        }
        PayAgent.pay(getActivity(), product, new PayAgent.PayListener() {
            @Override
            public void onPayResult(boolean paid) {
                // Only a completed payment is reported to the server.
                if (paid) {
                    notifyBought(product);
                } else {
                    ToastUtil.show(getContext(), "支付未完成");
                }
            }
        });
    }

    /**
     * The server's answer is the account as it stands after the purchase.
     */
    private void notifyBought(SpecialProduct product) {
        new BuyProductRequest(product.getId()).doRequest(new HttpQueryCallBack<Account>() {

            @Override
            public void onSuccess(int code, String msg, Account data) {
                // Stored before the activity check, so the new account is kept even if the screen
                // has closed.
                AccountManager.get().setAccount(data);
                ToastUtil.show(getContext(), "购买成功");
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // The video passed in with the launching extras, present only when the screen was
                // opened to unlock it.
                Serializable video = getArguments().getSerializable("BUYTYPE");
                if (video != null) {
                    // Without a video, the activity finishes with no result set.
                    activity.setResult(Activity.RESULT_OK, new Intent().putExtra("BUYTYPE", video));
                }
                activity.finish();
            }

            @Override
            public void onFailure(int code, String msg) {
                // Reached after a completed payment; the stored account is left as it was.
                ToastUtil.show(getContext(), msg);
            }
        });
    }
}
