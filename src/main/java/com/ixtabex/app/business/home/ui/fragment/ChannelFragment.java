/*
 * Builds one channel page around a SectionsListView keyed by the "ID" argument, topped by a
 * carousel banner when "SHOW_BANNER" is set, otherwise followed by an "all" button that opens
 * VideoListActivity for the channel. The banner is first filled from the carousels cached by
 * VideoCacheManager, then a CarouselsRequest refreshes it and writes the new list back to the
 * cache. configImagesAndTitles keeps the image, title and shown-carousel lists aligned so a banner
 * click position maps to the right carousel. doCarouselsClick then routes by the carousel's link
 * type to playback, a special page, a browser or a purchase screen.
 */
package com.ixtabex.app.business.home.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.core.base.fragment.ComplexFragment;
import com.app.core.utils.ToastUtil;
import com.app.core.web.base.HttpQueryCallBack;
import com.ixtabex.app.R;
import com.ixtabex.app.business.common.tool.PlayerAssistant;
import com.ixtabex.app.business.common.tool.VideoCacheManager;
import com.ixtabex.app.business.home.model.Carousels;
import com.ixtabex.app.business.home.model.Channel;
import com.ixtabex.app.business.home.model.Video;
import com.ixtabex.app.business.home.request.CarouselsRequest;
import com.ixtabex.app.business.home.request.VideoByIdRequest;
import com.ixtabex.app.business.home.ui.activity.VideoListActivity;
import com.ixtabex.app.business.home.ui.view.SectionsListView;
import com.ixtabex.app.business.personal.activity.BuyMonthActivity;
import com.ixtabex.app.business.personal.activity.MemberActivity;
import com.ixtabex.app.business.safari.activity.SafariActivity;
import com.ixtabex.app.common.utils.FrescoImageLoader;
import com.ixtabex.app.common.utils.ScreenUtils;
import com.ixtabex.app.common.utils.StringUtils;
import com.ixtabex.app.common.utils.WebViewUtils;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class ChannelFragment extends ComplexFragment {

    private SectionsListView mListView;

    /**
     * Latest carousel list, cached first and then from the network; it may hold null entries or
     * items without a picture URL, which configImagesAndTitles filters out.
     */
    private List<Carousels> mCarouselsList;
    private Banner mBanner;
    private List<String> mImages;
    private List<String> mTitles;
    /**
     * Parallel to mImages and mTitles: index i in the banner is mShownCarousels.get(i).
     */
    private List<Carousels> mShownCarousels;

    private Channel mChannel;

    @Override
    protected int getLayoutResId() {
        return R.layout.home__channel_fragment;
    }

    @Override
    protected void onInflated(View contentView, Bundle savedInstanceState) {
        // Used only to pass the channel on to VideoListActivity; it stays null when the argument
        // is absent.
        mChannel = (Channel) getArguments().getSerializable("channel");
        mListView = new SectionsListView(getContext(), getArguments().getString("ID"));
        mListView.setBackgroundColor(getResources().getColor(R.color.color__ffffff));
        mListView.setPullRefreshEnabled(false);

        // getCarouselsView runs before fetchCarousels, so mBanner already exists when
        // updateCarouselsView is called with the network result.
        if (getArguments().getBoolean("SHOW_BANNER")) {
            mListView.setHatBodyView(getCarouselsView());
            mListView.setTitleGravity(Gravity.LEFT);
            fetchCarousels();
        } else {
            mListView.setFootView(getAllCategoryButton());
        }

        ((ViewGroup)contentView).addView(mListView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Called after the list view has its header or footer and is attached, so the first load
        // shows with them.
        mListView.refresh();
    }

    /**
     * Failures are ignored and a null or empty result is skipped, so the cached banner and the
     * stored cache both stay as they were.
     */
    private void fetchCarousels() {
        new CarouselsRequest().doRequest(new HttpQueryCallBack<List<Carousels>>() {

            @Override
            public void onFailure(int code, String msg) {
            }

            @Override
            public void onSuccess(int code, String msg, List<Carousels> data) {
                if (data != null && !data.isEmpty()) {
                    updateCarouselsView(data);
                }
            }
        });
    }

    /**
     * The whole response is cached, including items without a picture, and filtered again on the
     * next load.
     */
    private void updateCarouselsView(List<Carousels> data) {
        mCarouselsList = data;
        configImagesAndTitles();
        // The banner always shows the fresh lists, empty too when every item lacks a picture URL.
        if (mBanner != null) {
            mBanner.update(mImages, mTitles);
        }
        VideoCacheManager.get(getContext()).saveCarousels(data);
    }

    private View getCarouselsView() {
        mCarouselsList = VideoCacheManager.get(getContext()).loadCarousels();
        configImagesAndTitles();
        // Keeps a 720:336 aspect from the screen width; for a 1080 px width, 1080 * 336 / 720 =
        // 504 px. Multiplying first avoids losing precision to integer division.
        int bannerHeight = ScreenUtils.getScreenWidth(getContext()) * 336 / 720;
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.home__carousels_banner, null);
        mBanner = (Banner) headView.findViewById(R.id.carousels_banner);
        mBanner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bannerHeight));
        mBanner.setImageLoader(new FrescoImageLoader())
                .setImages(mImages)
                .setBannerTitles(mTitles);
        //style
        mBanner.setIndicatorGravity(7)
                .setBannerStyle(5);
        //transformer
        mBanner.setBannerAnimation(Transformer.Default);
        //delay
        mBanner.isAutoPlay(true).setDelayTime(3000);
        // Clicks map through mShownCarousels rather than mCarouselsList, because skipped items
        // would shift the indexes.
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The position indexes the shown carousels, those with a picture URL.
                if (position < mShownCarousels.size()) {
                    doCarouselsClick(mShownCarousels.get(position));
                }
            }
        });

        // The title strip gets a transparent background, and start() is the last call so every
        // setting above is applied first.
        mBanner.setTitleViewBackGround(getContext().getResources().getColor(R.color.color__00000000)).start();
        return headView;
    }

    /**
     * The link type is lowercased, so "Video" and "VIDEO" both play. "channel" and "section" only
     * show a toast, and a null carousel, an empty type or an unknown type does nothing.
     */
    private void doCarouselsClick(Carousels carousels) {
        if (carousels == null || StringUtils.isEmpty(carousels.getLinkType())) {
            return;
        }
        switch (carousels.getLinkType().toLowerCase()) {
            case "video"://视频播放页
                startPlayVideo(carousels.getLinkId());
                break;
            case "special"://专题
                gotoSpecial(carousels.getLinkId());
                break;
            case "channel"://频道
                ToastUtil.show(getContext(), "channel");
                break;
            case "section"://主题
                ToastUtil.show(getContext(), "section");
                break;
            case "url"://网页地址
                startView(carousels.getLinkId());
                break;
            case "vip"://跳转到vip购买页面
                startActivity(new Intent(getContext(), MemberActivity.class));
                break;
            case "product"://跳转到包月购买页面
                startActivity(new Intent(getContext(), BuyMonthActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Only works when the host is a SafariActivity; in any other host, or once detached, the click
     * is ignored.
     */
    private void gotoSpecial(String id) {
        if (getActivity() == null || !(getActivity() instanceof SafariActivity)) {
            return;
        }
        ((SafariActivity)getActivity()).gotoSpecial(id);
    }

    /**
     * Loads the full video by id before playing; a failed request or a null video gives no
     * feedback.
     */
    private void startPlayVideo(String id) {
        new VideoByIdRequest(id).doRequest(new HttpQueryCallBack<Video>() {

            @Override
            public void onFailure(int code, String msg) {
            }

            @Override
            public void onSuccess(int code, String msg, Video data) {
                if (data != null) {
                    PlayerAssistant.playVideo(getContext(), data);
                }
            }
        });
    }

    /**
     * An empty link is ignored; otherwise the URL passed through WebViewUtils.checkUrl is opened
     * with ACTION_VIEW.
     */
    private void startView(String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(WebViewUtils.checkUrl(url)));
        startActivity(intent);
    }

    /**
     * Rebuilds the lists from scratch so mImages, mTitles and mShownCarousels always have the same
     * length and order, one entry per carousel with a picture URL.
     */
    private void configImagesAndTitles() {
        mImages = new ArrayList<>();
        mTitles = new ArrayList<>();
        mShownCarousels = new ArrayList<>();
        if (mCarouselsList != null && !mCarouselsList.isEmpty()) {
            for (int i = 0; i < mCarouselsList.size(); i++) {
                if (mCarouselsList.get(i) != null && StringUtils.isNotEmpty(mCarouselsList.get(i).getPicUrl())) {
                    mShownCarousels.add(mCarouselsList.get(i));
                    mImages.add(mCarouselsList.get(i).getPicUrl());
                    mTitles.add(cutCarouselsTitle(mCarouselsList.get(i).getTitle()));
                }
            }
        }
    }

    /**
     * Keeps at most the first 10 characters: a 14-character title becomes its first 10, and a
     * 6-character one is unchanged. An empty title yields "" so the title list stays the same
     * length as the image list.
     */
    private String cutCarouselsTitle(String title) {
        if (StringUtils.isNotEmpty(title)) {
            return title.substring(0, title.length() <= 10 ? title.length() : 10);
        } else {
            return "";
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Footer shown instead of the banner; its button opens the full video list for this channel.
     */
    private View getAllCategoryButton() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.home__section_all_content, null);
        TextView allButton = (TextView) contentView.findViewById(R.id.home__section_item__all_content);
        allButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchVideoListPage();
            }
        });
       return contentView;
    }

    /**
     * "全部" becomes the preselected category in VideoListFragment, which looks it up by name among
     * the channel's categories and gets "" when none matches.
     */
    private void launchVideoListPage() {
        Intent intent = new Intent(getContext(), VideoListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Channel", mChannel);
        bundle.putString("Category", "全部");
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
