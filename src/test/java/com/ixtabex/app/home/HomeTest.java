/*
 * Tests the home screen of SafariActivity against the API server's data. It covers the carousel
 * banner on the first channel and what each carousel's link opens, and the other channels' section
 * pages with their 全部 button. It also covers the filtered VideoListActivity, search, and the
 * special-topic page with its buy button. start() launches the activity and waits for the banner
 * to show the first carousel title, and the banner is advanced by moving the main looper's clock 3
 * s per picture. Playback is checked through the started intent's "name" extra.
 */
package com.ixtabex.app.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.ixtabex.app.AppTestCase;
import com.ixtabex.app.R;
import com.ixtabex.app.business.home.model.Channel;
import com.ixtabex.app.business.home.ui.activity.VideoListActivity;
import com.ixtabex.app.business.home.ui.view.SectionsListView;
import com.ixtabex.app.business.personal.activity.BuyMonthActivity;
import com.ixtabex.app.business.personal.activity.MemberActivity;
import com.ixtabex.app.business.safari.activity.SafariActivity;
import com.pay.sdk.PayAgent;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestCase {

    // the first carousel's title, cut to 10 chars
    private static final String FIRST = "战狼 热血回归 不容";

    /**
     * Set by every start(); calling start() again replaces both with a fresh activity.
     */
    private SafariActivity mActivity;
    private View mRoot;

    private void start() throws Exception {
        mActivity = Robolectric.buildActivity(SafariActivity.class).setup().get();
        mRoot = mActivity.getWindow().getDecorView();
        // banner() is null until the first channel page is built, so the condition checks it
        // before searching the banner for text.
        await(() -> banner() != null && findText(banner(), FIRST) != null);
    }

    private Banner banner() {
        return mActivity.findViewById(R.id.carousels_banner);
    }

    /** Lets the banner move on by that many pictures, then clicks it. */
    private void stepAndClick(int steps) {
        for (int i = 0; i < steps; i++) {
            // Each step advances the main looper's clock by 3 s and runs whatever became due; the
            // tests count one step as one picture.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        }
        banner().performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The row's video was handed to PlayerAssistant, which started a player for it. */
    private static void assertPlays(Activity activity, String name) throws Exception {
        // Peeks so the wait does not consume the intent; getNextStartedActivity then takes it and
        // reads its name.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(name, shadowOf(activity).getNextStartedActivity().getStringExtra("name"));
    }

    private void assertStarted(Class<?> cls) {
        // Takes the next started intent without waiting, so the start must already have happened
        // during stepAndClick's idle.
        assertEquals(cls.getName(), shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstChannelHasBannerOthersHaveAllButton() throws Exception {
        start();
        // Clicking a row of the first channel plays its video.
        clickRow(mRoot, "战狼");
        assertPlays(mActivity, "战狼");
        clickText(mRoot, "电视剧");
        await(() -> findText(mRoot, "热播剧") != null);
        View page = findText(mRoot, "热播剧");
        // Walks up from the section title to the page holding it; this second channel's page has
        // no banner.
        while (!(page instanceof SectionsListView)) {
            page = (View) page.getParent();
        }
        assertNull(page.findViewById(R.id.carousels_banner));
        page.findViewById(R.id.home__section_item__all_content).performClick();
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("电视剧", ((Channel) intent.getSerializableExtra("Channel")).getName());
        // The 全部 button passes the channel and the category "全部" to VideoListActivity.
        assertEquals("全部", intent.getStringExtra("Category"));
        // without the server the next start shows the cached channels and carousels
        server.stop();
        // Passes only if the banner shows the first title with no server answering.
        start();
    }

    @Test
    public void carouselLinksDoWhatTheirTypeSays() throws Exception {
        start();
        // The carousels come in server order, one step each. The first plays a video and the
        // second opens the special topic, which back closes. Then come MemberActivity,
        // BuyMonthActivity, a "channel" toast, a "section" toast, and last an ACTION_VIEW intent
        // for a page on the server.
        stepAndClick(0);
        assertPlays(mActivity, "战狼");
        stepAndClick(1);
        await(() -> findText(mRoot, "重温经典港片") != null);
        // Back closes the special page inside the same activity, so the next click lands on the
        // banner again.
        mActivity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertNull(findText(mRoot, "重温经典港片"));
        stepAndClick(1);
        assertStarted(MemberActivity.class);
        stepAndClick(1);
        assertStarted(BuyMonthActivity.class);
        stepAndClick(1);
        assertEquals("channel", ShadowToast.getTextOfLatestToast());
        stepAndClick(1);
        assertEquals("section", ShadowToast.getTextOfLatestToast());
        stepAndClick(1);
        Intent view = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(server.baseUrl() + "/site/event.html", view.getDataString());
    }

    @Test
    public void bannerWrapsAndClickOpensTheShownCarousel() throws Exception {
        start();
        // seven carousels: eight moves show the second one, the special topic
        stepAndClick(8);
        // Eight steps wrap past the last of the seven carousels to the second, and its page shows
        // this title.
        await(() -> findText(mRoot, "重温经典港片") != null);
    }

    @Test
    public void bannerSkipsCarouselWithoutPictureAndOpensTheShownOne() throws Exception {
        // With the second carousel's picUrl blank the banner leaves it out, so one step lands on
        // the third carousel, the member link.
        server.seed.getAsJsonArray("carousels").get(1).getAsJsonObject().addProperty("picUrl", "");
        start();
        stepAndClick(1);
        assertStarted(MemberActivity.class);
    }

    private VideoListActivity openVideoList() throws Exception {
        start();
        clickText(mRoot, "电影");
        clickText(mRoot, "动作");
        // Clicking the category 动作 started VideoListActivity; the test builds it from that intent
        // because Robolectric does not launch it.
        VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class, shadowOf(mActivity).getNextStartedActivity()).setup().get();
        View root = list.getWindow().getDecorView();
        assertNotNull(findText(root, "电影"));
        await(() -> findText(root, "流浪地球") != null);
        return list;
    }

    @Test
    public void hotLinkOpensVideoListFilteredByTheRows() throws Exception {
        VideoListActivity list = openVideoList();
        View root = list.getWindow().getDecorView();
        // Under category 动作 the list leaves out 大话西游, which appears once 全部类型 is chosen.
        assertNull(findText(root, "大话西游"));
        clickText(root, "港台");
        // Choosing region 港台 keeps 英雄 and drops 战狼.
        await(() -> findText(root, "英雄") != null && findText(root, "战狼") == null);
        clickRow(root, "英雄");
        assertPlays(list, "英雄");
        clickText(root, "全部类型");
        await(() -> findText(root, "大话西游") != null && findText(root, "泰坦尼克号") != null);
        clickText(root, "2017");
        // Year 2017 keeps 泰坦尼克号 and drops 大话西游.
        await(() -> findText(root, "泰坦尼克号") != null && findText(root, "大话西游") == null);
        clickText(root, "免费");
        // Adding 免费 leaves no video matching every row, so the empty text shows.
        await(() -> findText(root, "没有找到视频") != null);
    }

    @Test
    public void firstTagOfEachRowMeansNoFilterAndMemberMeansVip() throws Exception {
        View root = openVideoList().getWindow().getDecorView();
        clickText(root, "全部类型");
        clickText(root, "会员");
        // 会员 keeps only member videos: 功夫 stays and 战狼 leaves.
        await(() -> findText(root, "功夫") != null && findText(root, "战狼") == null);
        clickText(root, "2017");
        await(() -> findText(root, "泰坦尼克号") != null && findText(root, "功夫") == null);
        clickText(root, "年份");
        // Tapping a row's first tag (年份, 地区, then 全部) clears that row's filter and brings back the
        // videos it had removed.
        await(() -> findText(root, "功夫") != null);
        clickText(root, "美国");
        await(() -> findText(root, "功夫") != null && findText(root, "泰坦尼克号") == null);
        clickText(root, "地区");
        await(() -> findText(root, "泰坦尼克号") != null);
        clickText(root, "全部");
        await(() -> findText(root, "战狼") != null);
    }

    @Test
    public void searchFindsVideosByKeyword() throws Exception {
        start();
        clickText(mRoot, "搜索视频");
        await(() -> mActivity.findViewById(R.id.home__search__keyword) != null);
        EditText keyword = mActivity.findViewById(R.id.home__search__keyword);
        // The keyword field's grandparent is the search page, so the button and results are looked
        // up within it rather than the whole screen.
        View search = (View) keyword.getParent().getParent();
        clickText(search, "搜索");
        // An empty keyword is refused with a toast before any search.
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        keyword.setText("大");
        clickText(search, "搜索");
        // Keyword "大" matches names that contain it, so 大话西游 and 吐槽大会 show and 战狼 does not.
        await(() -> findText(search, "大话西游") != null && findText(search, "吐槽大会") != null);
        assertNull(findText(search, "战狼"));
        clickRow(search, "吐槽大会");
        assertPlays(mActivity, "吐槽大会");
        mActivity.onBackPressed();
        ShadowLooper.idleMainLooper();
        // Back removes the search page, and its keyword field is gone from the activity.
        assertNull(mActivity.findViewById(R.id.home__search__keyword));
    }

    @Test
    public void specialShowsVideosAndBuyButton() throws Exception {
        start();
        stepAndClick(1);
        await(() -> mActivity.findViewById(R.id.home__special__videos) != null && findText(mRoot, "重温经典港片") != null);
        // The videos list's parent is the special page, used as the scope for its texts and
        // button.
        View special = (View) mActivity.findViewById(R.id.home__special__videos).getParent();
        assertNotNull(findText(special, "经典港片"));
        assertNotNull(findText(special, "无间道"));
        clickRow(special, "霸王别姬");
        assertPlays(mActivity, "霸王别姬");
        clickText(special, "购买 ¥9.9");
        // Unpaid, the purchase ends with a toast and the button stays as it was.
        await(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        PayAgent.setPaidForTest(true);
        try {
            clickText(special, "购买 ¥9.9");
            await(() -> findText(special, "已购买") != null);
            assertFalse(findText(special, "已购买").isEnabled());
        } finally {
            // The paid flag is reset even if an assertion fails, so later tests see unpaid
            // purchases.
            PayAgent.setPaidForTest(false);
        }
    }
}
