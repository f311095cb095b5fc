/*
 * Shows one special topic. onInflated requests it with SpecialRequest using the "ID" argument, and
 * on success showSpecial fills the layout's image, name, brief and video rows. When the topic has
 * a product, a priced buy button appears; buy hands the payment to PayAgent and leaves the button
 * with DataView so a completed payment can mark it. A null body leaves the screen as inflated, and
 * a failed request shows a toast.
 */
package com.ixtabex.app.business.special.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.core.base.fragment.ComplexFragment;
import com.app.core.ui.common.UiUtils;
import com.app.core.ui.view.NetImageView;
import com.app.core.utils.ToastUtil;
import com.app.core.web.base.HttpQueryCallBack;
import com.ixtabex.app.R;
import com.ixtabex.app.business.common.tool.PlayerAssistant;
import com.ixtabex.app.business.home.model.Video;
import com.ixtabex.app.business.home.request.SpecialRequest;
import com.ixtabex.app.business.home.ui.view.VideoListView;
import com.ixtabex.app.business.special.data.DataView;
import com.ixtabex.app.business.special.model.SpecialModel;
import com.ixtabex.app.business.special.model.SpecialProduct;
import com.pay.sdk.PayAgent;

import java.text.DecimalFormat;

/**
 * Special topic screen for the id in the "ID" argument: image, name, brief, a buy button when it
 * has a product, and its videos.
 */
public class SpecialFragment extends ComplexFragment {

    @Override
    protected int getLayoutResId() {
        return R.layout.home__special_fragment;
    }

    @Override
    protected void onInflated(final View contentView, Bundle savedInstanceState) {
        // The callback keeps contentView so the views can be filled once the response arrives.
        new SpecialRequest(getArguments().getString("ID")).doRequest(new HttpQueryCallBack<SpecialModel>() {
            @Override
            public void onSuccess(int code, String msg, SpecialModel data) {
                // A successful response with no body changes nothing on screen.
                if (data != null) {
                    showSpecial(contentView, data);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.show(getContext(), "获取专题失败");
            }
        });
    }

    private void showSpecial(View contentView, SpecialModel special) {
        ((NetImageView) contentView.findViewById(R.id.home__special__image)).setImageURI(special.getImage());
        UiUtils.setViewText(contentView, R.id.home__special__name, special.getName());
        UiUtils.setViewText(contentView, R.id.home__special__brief, special.getBrief());
        final SpecialProduct product = special.getProduct();
        // Without a product, the buy button keeps whatever visibility the layout gives it.
        if (product != null) {
            final TextView buyView = (TextView) contentView.findViewById(R.id.home__special__buy);
            // The pattern "0.##" drops trailing zeros and keeps at most two decimals: 10.0 shows
            // as 10 and 3.456 as 3.46.
            buyView.setText("购买 ¥" + new DecimalFormat("0.##").format(product.getBasePrice()));
            buyView.setVisibility(View.VISIBLE);
            buyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buy(buyView, product);
                }
            });
        }
        ViewGroup videosView = (ViewGroup) contentView.findViewById(R.id.home__special__videos);
        // A topic with no video list adds no rows.
        if (special.getVideos() != null) {
            for (final Video video : special.getVideos()) {
                // Each video gets its own row view, added to the list container in list order.
                View row = VideoListView.getVideoView(null, videosView, video);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the tapped video through PlayerAssistant. false is passed here,
                        // where the purchase result in SafariActivity passes true.
                        PlayerAssistant.checkEpisodes(getActivity(), video, false);
                    }
                });
                videosView.addView(row);
            }
        }
    }

    private void buy(TextView buyView, SpecialProduct product) {
        // DataView keeps the button until the payment answers; paid marks it bought.
        DataView.getDataView().setTextView(buyView);
        PayAgent.pay(getContext(), product, new PayAgent.PayListener() {
            @Override
            public void onPayResult(boolean paid) {
                // Only a completed payment marks the held button as bought. Otherwise the button
                // keeps its price text and a toast is shown.
                if (paid) {
                    DataView.getDataView().setBuied();
                } else {
                    ToastUtil.show(getContext(), "支付未完成");
                }
            }
        });
    }
}
