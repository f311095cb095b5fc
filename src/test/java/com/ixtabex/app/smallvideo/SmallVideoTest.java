/*
 * Robolectric tests for the short-video tab and its upload and review screens. openTab can sign in
 * through a real LoginRequest to the fake server; it then grants storage permissions and opens the
 * tab on a new SafariActivity, kept in mHome so tests can read the intents it starts. Upload and
 * review forms are driven on PersonalActivity, with file pickers answered through pick(). Results
 * are checked through toasts, the lists the server returns and the bytes it serves back. Some
 * tests reroute endpoints, to return null entries or to hold an answer until the screen is gone,
 * and Store feeds fixed rows to the local video scan.
 */
package com.ixtabex.app.smallvideo;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Video.Media;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.*;

import com.app.core.web.base.HttpQueryCallBack;
import com.ixtabex.app.AppTestCase;
import com.ixtabex.app.R;
import com.ixtabex.app.business.account.manager.AccountManager;
import com.ixtabex.app.business.account.model.Account;
import com.ixtabex.app.business.account.request.LoginRequest;
import com.ixtabex.app.business.common.ui.activity.SmallVideosGvAdapter;
import com.ixtabex.app.business.personal.activity.PersonalActivity;
import com.ixtabex.app.business.safari.activity.SafariActivity;
import com.ixtabex.app.business.smallvideo.activity.PlaySmallVideoActivity;
import com.ixtabex.app.business.smallvideo.model.FimlTcReview;
import com.ixtabex.app.business.smallvideo.model.Mp4Info;
import com.ixtabex.app.business.smallvideo.request.FilmTvReviewsRequest;
import com.ixtabex.app.common.utils.DateUtils;
import com.ixtabex.app.common.utils.SmallVideoUtils;
import com.ixtabex.app.common.widget.view.ComplexTextEdit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.imageio.ImageIO;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

public class SmallVideoTest extends AppTestCase {

    /**
     * Files created here are removed after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Set by openTab; tests read the intents started by the tab from it.
     */
    private SafariActivity mHome;

    /** The app's start (signed in unless phone is null), 小视频 tab. */
    private View openTab(String phone) throws Exception {
        // The login answer arrives asynchronously, so the await holds until the callback sets the
        // account; a failed login leaves it null and the await never passes.
        if (phone != null) {
            new LoginRequest(phone, null, "123456").doRequest(new HttpQueryCallBack<Account>() {
                public void onSuccess(int code, String msg, Account data) { AccountManager.get().setAccount(data); }
                public void onFailure(int code, String msg) { }
            });
            await(() -> AccountManager.get().getAccount() != null);
        }
        // Permissions are granted before the activity is set up, so the tab finds storage access
        // already in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        mHome = Robolectric.buildActivity(SafariActivity.class).setup().get();
        clickText(mHome.getWindow().getDecorView(), "小视频");
        return mHome.getWindow().getDecorView();
    }

    /**
     * Builds the PersonalActivity that the app itself started, from its recorded intent.
     */
    private static PersonalActivity show(Intent intent) {
        return Robolectric.buildActivity(PersonalActivity.class, intent).setup().get();
    }

    /**
     * Opens PersonalActivity straight on a named fragment with action 发布, skipping the tab
     * navigation.
     */
    private static ActivityController<PersonalActivity> personal(String fragment) {
        return Robolectric.buildActivity(PersonalActivity.class, new Intent(RuntimeEnvironment.getApplication(), PersonalActivity.class).putExtra("fragment", fragment).putExtra("action", "发布")).setup();
    }

    /**
     * The content is the name's own bytes, so clip.mp4 holds the 8 bytes of 'clip.mp4' and a
     * served copy can be compared byte for byte.
     */
    private File file(String name) throws Exception {
        File file = tmp.newFile(name);
        Files.write(file.toPath(), name.getBytes());
        return file;
    }

    /**
     * Answers the next recorded start, the picker, with RESULT_OK and the uri as data.
     */
    private static void pick(Activity act, Uri uri) {
        shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** Picks a video with one frame on the upload page. */
    private File pickVideo(Activity act) throws Exception {
        act.findViewById(R.id.add_small_video).performClick();
        File video = file("clip.mp4");
        // Registers one 8x8 frame for the file's uri so the upload page can make a thumbnail from
        // it; that width of 8 is checked later.
        ShadowMediaMetadataRetriever.addFrame(act, Uri.fromFile(video), 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        pick(act, Uri.fromFile(video));
        return video;
    }

    /**
     * Goes through ComplexTextEdit.setValue, not the inner text view.
     */
    private static void type(Activity act, int id, String text) {
        ((ComplexTextEdit) act.findViewById(id)).setValue(text);
    }

    /**
     * Found by its 发布 text, which both publish forms use.
     */
    private static TextView button(Activity act) {
        return findText(act.getWindow().getDecorView(), "发布");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Uses the app's own formatter, so expected times match whatever pattern and zone DateUtils
     * applies.
     */
    private static String time(long ms) {
        return DateUtils.getYMDHMFormatDate(new Date(ms));
    }

    /**
     * Takes the title's parent as the list row.
     */
    private static View row(View root, String title) {
        return (View) findText(root, title).getParent();
    }

    /**
     * Reads the status text shown in that row.
     */
    private static String status(View root, String title) {
        return text(row(root, title), R.id.f_tv_review_user);
    }

    /**
     * Each try scrolls to a large offset (2^20 px) to load the next page, until the end footer
     * 没有更多了 appears.
     */
    @Test
    public void tabPagesVideosAndSwitchesToReviews() throws Exception {
        View root = openTab(null);
        View list = root.findViewById(R.id.v_small_video), upload = root.findViewById(R.id.upload_my_small_video);
        await(() -> {
            list.scrollTo(0, 1 << 20);
            return findText(list, "没有更多了") != null;
        });
        // The first time shown is the newest video; the oldest one is somewhere further down the
        // loaded list.
        assertEquals(time(1500039600000L), text(list, R.id.small_video_time));
        assertNotNull(findText(list, time(1500000000000L)));
        // On 影评, only approved reviews are listed; the upload button is hidden and the
        // publish-review one shown, and paging back to index 0 reverses that.
        clickText(root, "影评");
        await(() -> findText(root, "大话西游") != null);
        assertNull(findText(root, "未审核影评"));
        assertTrue(!upload.isShown() && root.findViewById(R.id.public_flim_tv_reviews).isShown());
        ((ViewPager) list.getParent()).setCurrentItem(0);
        assertTrue(upload.isShown() && !root.findViewById(R.id.public_flim_tv_reviews).isShown());
    }

    /**
     * The player's position goes back 5 s at each lifecycle step: a seek to 12000 ms, then pause
     * and resume, gives 7000, and recreating gives 2000. Completion finishes the player.
     */
    @Test
    public void playButtonPlaysAndSeeksBack() throws Exception {
        View root = openTab(null);
        await(() -> root.findViewById(R.id.small_video_cover_play) != null);
        root.findViewById(R.id.small_video_cover_play).performClick();
        var player = Robolectric.buildActivity(PlaySmallVideoActivity.class, shadowOf(mHome).getNextStartedActivity()).setup();
        VideoView video = player.get().findViewById(R.id.small_video_view);
        // The first row's cover plays the served file sv_12.mp4.
        assertEquals(server.baseUrl() + "/files/sv_12.mp4", shadowOf(video).getVideoURIString());
        video.seekTo(12000);
        player.pause().resume();
        assertEquals(7000, video.getCurrentPosition());
        video = player.recreate().get().findViewById(R.id.small_video_view);
        assertEquals(2000, video.getCurrentPosition());
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertTrue(player.get().isFinishing());
    }

    /**
     * Clicking a review row opens a dialog with the full text, the author and the picture.
     */
    @Test
    public void reviewRowOpensTheWholeReview() throws Exception {
        View root = openTab(null);
        clickText(root, "影评");
        await(() -> findText(root, "大话西游") != null);
        row(root, "大话西游").performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(findText(dialog, "经典永不过时。"));
        assertNotNull(findText(dialog, "会员小李"));
        assertTrue(dialog.findViewById(R.id.show_f_tv_review_pic).isShown());
    }

    /**
     * A vip account can upload. After the pick, the page shows the file name and an 8-pixel
     * thumbnail. A second 发布 click while the first is running gives the in-progress toast, and the
     * screen finishes with 发布成功.
     */
    @Test
    public void vipUploadsToTheOwnList() throws Exception {
        View root = openTab("13900000002");
        root.findViewById(R.id.upload_my_small_video).performClick();
        PersonalActivity act = show(shadowOf(mHome).getNextStartedActivity());
        File video = pickVideo(act);
        assertEquals("clip.mp4", text(act.getWindow().getDecorView(), R.id.upload_small_video_note));
        assertEquals(8, ((BitmapDrawable) ((ImageView) act.findViewById(R.id.add_small_video)).getDrawable()).getBitmap().getWidth());
        type(act, R.id.small_video_title, "我的视频");
        type(act, R.id.small_video_summary, "简介");
        button(act).performClick();
        button(act).performClick();
        assertEquals("正在发布视频,请稍等...", getTextOfLatestToast());
        await(act::isFinishing);
        assertEquals("发布成功", getTextOfLatestToast());
        // signed out: 我的 asks to sign in, then lists the own videos
        AccountManager.get().setAccount(null);
        clickText(root, "我的");
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "密码登录");
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        set(d, R.id.account__form_view__phone, "13900000002");
        set(d, R.id.account__form_view__pwd, "123456");
        // Password sign-in in the dialog opens the own list, where the uploaded title appears once
        // the list loads.
        clickText(d, "登录");
        PersonalActivity mine = show(next(mHome));
        assertNotNull(findText(mine.getWindow().getDecorView(), "我的小视频"));
        await(() -> findText(mine.getWindow().getDecorView(), "我的视频") != null);
        mine.findViewById(R.id.small_video_cover_play).performClick();
        // The URL the own list plays serves exactly the bytes of the picked file.
        URL url = new URL(shadowOf(mine).getNextStartedActivity().getStringExtra("url"));
        assertArrayEquals(Files.readAllBytes(video.toPath()), url.openStream().readAllBytes());
    }

    /**
     * A signed-in account without membership gets a toast instead of the upload screen.
     */
    @Test
    public void nonVipIsAskedToBuyMembership() throws Exception {
        openTab("13800000001").findViewById(R.id.upload_my_small_video).performClick();
        assertEquals("请先购买蔓会员", getTextOfLatestToast());
    }

    /**
     * Publishes one review without a picture and one with, each ending in the 等待审核 toast. The own
     * list then shows the earlier seeded review as 审核 and both new ones as 审中, with a cover only
     * on the one that has a picture.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the picked picture file
    public void reviewsWaitInTheOwnList() throws Exception {
        View root = openTab("13900000002");
        clickText(root, "影评");
        File png = tmp.newFile("pic.png");
        // A real 8x8 PNG is written because native graphics mode actually decodes the picked file;
        // its width is checked after picking.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        for (String title : new String[]{"无图影评", "有图影评"}) {
            root.findViewById(R.id.public_flim_tv_reviews).performClick();
            PersonalActivity act = show(shadowOf(mHome).getNextStartedActivity());
            if (title.equals("有图影评")) {
                act.findViewById(R.id.add_f_tv_review_pic).performClick();
                clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
                pick(act, Uri.fromFile(png));
                assertEquals(8, ((BitmapDrawable) ((ImageView) act.findViewById(R.id.add_f_tv_review_pic)).getDrawable()).getBitmap().getWidth());
            }
            type(act, R.id.film_tv_reviews_title, title);
            type(act, R.id.film_tv_reviews_content, "影评内容");
            button(act).performClick();
            await(act::isFinishing);
            assertEquals("发布成功,等待审核!", getTextOfLatestToast());
        }
        clickText(root, "我的");
        View mine = show(next(mHome)).getWindow().getDecorView();
        await(() -> findText(mine, "有图影评") != null && findText(mine, "我的影评") != null);
        assertEquals("审核", status(mine, "大话西游"));
        assertEquals("审中", status(mine, "有图影评"));
        assertEquals("审中", status(mine, "无图影评"));
        assertTrue(row(mine, "有图影评").findViewById(R.id.f_tv_review_cover).isShown());
        assertFalse(row(mine, "无图影评").findViewById(R.id.f_tv_review_cover).isShown());
        String[] pic = new String[1];
        // Requests page 1 with the flag true and takes the first review's picture URL, which must
        // serve the uploaded PNG's bytes.
        new FilmTvReviewsRequest(1, true).doRequest(new HttpQueryCallBack<List<FimlTcReview>>() {
            public void onSuccess(int code, String msg, List<FimlTcReview> data) { pic[0] = data.get(0).getPicContent(); }
            public void onFailure(int code, String msg) { }
        });
        await(() -> pic[0] != null);
        assertArrayEquals(Files.readAllBytes(png.toPath()), new URL(pic[0]).openStream().readAllBytes());
    }

    /** A media store of sRows (title, path, duration, size); it opens no files. */
    public static class Store extends ContentProvider {
        /**
         * Static so the rows can be set before Robolectric constructs the provider.
         */
        static Object[][] sRows;
        public boolean onCreate() { return true; }
        /**
         * Projection, selection and order are ignored; each query returns every row of sRows.
         */
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{Media.TITLE, Media.DATA, Media.DURATION, Media.SIZE});
            for (Object[] row : sRows) cursor.addRow(row);
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Of three rows, only the one at exactly MAX_DURATION and MAX_SIZE is kept, and rows one over
     * either limit are dropped, so both limits are inclusive.
     */
    @Test
    public void localVideosWithinLimitsFillTheGrid() throws Exception {
        Store.sRows = new Object[][]{{"ok", "/sdcard/Movies/ok.mp4", Mp4Info.MAX_DURATION, Mp4Info.MAX_SIZE},
                {"long", "/x", Mp4Info.MAX_DURATION + 1, 1}, {"big", "/x", 1, Mp4Info.MAX_SIZE + 1}};
        // Registered under the authority media, so the app's media queries reach Store.
        Robolectric.buildContentProvider(Store.class).create("media");
        SafariActivity act = Robolectric.buildActivity(SafariActivity.class).setup().get();
        var videos = SmallVideoUtils.getMp4List(act);
        // The expected path is the external storage directory plus /Movies/ok.mp4, not the raw
        // /sdcard path in the row.
        String path = Environment.getExternalStorageDirectory().getPath() + "/Movies/ok.mp4";
        assertEquals(1, videos.size());
        assertEquals(path, videos.get(0).getPath());
        // The grid cell's VideoView gets that same path.
        View cell = new SmallVideosGvAdapter(act, videos).getView(0, null, new GridView(act));
        assertEquals(path, shadowOf((VideoView) cell.findViewById(R.id.vv_small_video_item)).getVideoPath());
    }

    @Test
    public void nullVideosAreDropped() throws Exception {
        Object video = server.seed.getAsJsonArray("smallVideos").get(0);
        // Every page answers with a null entry, and page 1 also with the seeded video; the list
        // must skip the nulls, reach the end footer and still show that video's time.
        server.route("/video/shortvideos", call -> Arrays.asList(null, call.intParam("page", 1) == 1 ? video : null));
        View list = openTab(null).findViewById(R.id.v_small_video);
        await(() -> findText(list, "没有更多了") != null);
        assertEquals(time(1500000000000L), text(list, R.id.small_video_time));
    }

    /** Publishes, leaves the screen before the server answers, then lets the answer come. */
    private void leaveBeforeAnswer(ActivityController<PersonalActivity> screen, String path) throws Exception {
        // The route blocks on the latch, so the request is still open while the screen is paused,
        // stopped and destroyed.
        CountDownLatch left = new CountDownLatch(1);
        server.route(path, call -> { left.await(); return null; });
        button(screen.get()).performClick();
        screen.pause().stop().destroy();
        // Runs main-thread work queued by the destroy before the answer is released.
        ShadowLooper.idleMainLooper();
        left.countDown();
        // Waits at most 500 times 20 ms, about 10 s, while the main looper stays idle, so the late
        // answer can post its callback, which the next idle then runs.
        for (int i = 0; i < 500 && shadowMainLooper().isIdle(); i++) Thread.sleep(20);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Both publish screens must survive an answer that arrives after destroy: the test passes only
     * if nothing throws and no dialog is left showing.
     */
    @Test
    public void leavingBeforeTheAnswerKeepsTheAppRunning() throws Exception {
        var review = personal("ftv_fragment_p");
        type(review.get(), R.id.film_tv_reviews_title, "标题");
        type(review.get(), R.id.film_tv_reviews_content, "内容");
        leaveBeforeAnswer(review, "/video/add_videoreview");
        // Granted before the upload screen is built, since it reads the picked video from storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        var upload = personal("sv_fragment_U");
        PersonalActivity act = upload.get();
        pickVideo(act);
        type(act, R.id.small_video_title, "标题");
        type(act, R.id.small_video_summary, "简介");
        leaveBeforeAnswer(upload, "/video/upload_shortvideo");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Fields are checked in order (title, then summary, then video) and each click toasts only the
     * first missing one.
     */
    @Test
    public void uploadChecksTitleSummaryVideo() throws Exception {
        PersonalActivity act = personal("sv_fragment_U").get();
        button(act).performClick();
        assertEquals("标题不能为空", getTextOfLatestToast());
        type(act, R.id.small_video_title, "标题");
        button(act).performClick();
        assertEquals("简介不能为空", getTextOfLatestToast());
        type(act, R.id.small_video_summary, "简介");
        button(act).performClick();
        assertEquals("请先添加视频", getTextOfLatestToast());
    }
}
