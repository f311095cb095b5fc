package com.ixtabex.app.smallvideo;

import android.Manifest;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.app.core.web.base.HttpQueryCallBack;
import com.google.gson.JsonObject;
import com.ixtabex.app.AppTestCase;
import com.ixtabex.app.R;
import com.ixtabex.app.business.account.manager.AccountManager;
import com.ixtabex.app.business.account.model.Account;
import com.ixtabex.app.business.account.request.LoginRequest;
import com.ixtabex.app.business.common.ui.activity.SmallVideosGvAdapter;
import com.ixtabex.app.business.personal.activity.PersonalActivity;
import com.ixtabex.app.business.safari.activity.SafariActivity;
import com.ixtabex.app.business.smallvideo.activity.PlaySmallVideoActivity;
import com.ixtabex.app.business.smallvideo.model.Mp4Info;
import com.ixtabex.app.common.utils.DateUtils;
import com.ixtabex.app.common.utils.SmallVideoUtils;
import com.ixtabex.app.common.widget.view.ComplexTextEdit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SmallVideoTest extends AppTestCase {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private SafariActivity mHome;

    /** The app's start, signed in first when phone is given, then the 小视频 tab. */
    private View openTab(String phone) throws Exception {
        if (phone != null) {
            Account[] account = new Account[1];
            new LoginRequest(phone, null, "123456").doRequest(new HttpQueryCallBack<Account>() {
                public void onSuccess(int code, String msg, Account data) { account[0] = data; }
                public void onFailure(int code, String msg) { }
            });
            await(() -> account[0] != null);
            AccountManager.get().setAccount(account[0]);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        mHome = Robolectric.buildActivity(SafariActivity.class).setup().get();
        View root = mHome.getWindow().getDecorView();
        clickText(root, "小视频");
        return root;
    }

    private PersonalActivity started() {
        return Robolectric.buildActivity(PersonalActivity.class, shadowOf(mHome).getNextStartedActivity()).setup().get();
    }

    private static PersonalActivity personal(String fragment) {
        return Robolectric.buildActivity(PersonalActivity.class, new Intent(RuntimeEnvironment.getApplication(), PersonalActivity.class)
                .putExtra("fragment", fragment).putExtra("action", "发布")).setup().get();
    }

    /** A temp file delivered to the picker's fragment as the picked item. */
    private File pick(Activity act, String name) throws Exception {
        File file = tmp.newFile(name);
        Files.write(file.toPath(), ("bytes of " + name).getBytes());
        ShadowMediaMetadataRetriever.addFrame(act, Uri.fromFile(file), 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return file;
    }

    private static void type(Activity act, int id, String text) {
        ((ComplexTextEdit) act.findViewById(id)).setValue(text);
    }

    private static void publish(Activity act) throws Exception {
        clickText(act.getWindow().getDecorView(), "发布");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String time(long ms) {
        return DateUtils.getYMDHMFormatDate(new Date(ms));
    }

    /** The review row holding that title. */
    private static View row(View root, String title) {
        return (View) findText(root, title).getParent();
    }

    @Test
    public void tabPagesVideosToTheEndAndSwitchesToReviews() throws Exception {
        View root = openTab(null);
        View list = root.findViewById(R.id.v_small_video), upload = root.findViewById(R.id.upload_my_small_video), write = root.findViewById(R.id.public_flim_tv_reviews);
        await(() -> {
            list.scrollTo(0, 1 << 20);
            return findText(list, "没有更多了") != null;
        });
        assertEquals(time(1500039600000L), text(list, R.id.small_video_time));
        assertNotNull(findText(list, time(1500000000000L)));
        assertNull(findText(list, time(1500100000000L)));
        clickText(root, "影评");
        await(() -> findText(root, "大话西游") != null);
        assertNull(findText(root, "未审核影评"));
        assertEquals(View.GONE, upload.getVisibility());
        assertEquals(View.VISIBLE, write.getVisibility());
        ((ViewPager) list.getParent()).setCurrentItem(0);
        assertEquals(View.VISIBLE, upload.getVisibility());
        assertEquals(View.GONE, write.getVisibility());
    }

    @Test
    public void playButtonPlaysAndSeeksBackAfterPause() throws Exception {
        View root = openTab(null);
        await(() -> root.findViewById(R.id.small_video_cover_play) != null);
        root.findViewById(R.id.small_video_cover_play).performClick();
        Intent intent = shadowOf(mHome).getNextStartedActivity();
        assertEquals(server.baseUrl() + "/files/sv_12.mp4", intent.getStringExtra("url"));
        ActivityController<PlaySmallVideoActivity> player = Robolectric.buildActivity(PlaySmallVideoActivity.class, intent).setup();
        VideoView video = player.get().findViewById(R.id.small_video_view);
        assertEquals(intent.getStringExtra("url"), shadowOf(video).getVideoURIString());
        video.seekTo(12000);
        player.pause().resume();
        assertEquals(7000, video.getCurrentPosition());
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertTrue(player.get().isFinishing());
    }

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

    @Test
    public void vipUploadsAVideoThatShowsInTheOwnList() throws Exception {
        openTab("13900000002").findViewById(R.id.upload_my_small_video).performClick();
        PersonalActivity act = started();
        act.findViewById(R.id.add_small_video).performClick();
        File video = pick(act, "clip.mp4");
        assertEquals("clip.mp4", text(act.getWindow().getDecorView(), R.id.upload_small_video_note));
        assertTrue(((ImageView) act.findViewById(R.id.add_small_video)).getDrawable() instanceof BitmapDrawable);
        type(act, R.id.small_video_title, "我的视频");
        type(act, R.id.small_video_summary, "简介");
        TextView button = findText(act.getWindow().getDecorView(), "发布");
        button.performClick();
        button.performClick();
        assertEquals("正在发布视频,请稍等...", ShadowToast.getTextOfLatestToast());
        await(act::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        PersonalActivity mine = personal("sv_fragment_m");
        await(() -> findText(mine.getWindow().getDecorView(), "我的视频") != null);
        mine.findViewById(R.id.small_video_cover_play).performClick();
        String url = shadowOf(mine).getNextStartedActivity().getStringExtra("url");
        assertArrayEquals(Files.readAllBytes(video.toPath()), new URL(url).openStream().readAllBytes());
    }

    @Test
    public void nonVipIsAskedToBuyMembership() throws Exception {
        openTab("13800000001").findViewById(R.id.upload_my_small_video).performClick();
        assertEquals("请先购买蔓会员", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(mHome).getNextStartedActivity());
    }

    @Test
    public void reviewsWithAndWithoutPictureWaitInTheOwnListUnlikeApprovedOnes() throws Exception {
        View root = openTab("13900000002");
        clickText(root, "影评");
        for (String title : new String[]{"无图影评", "有图影评"}) {
            root.findViewById(R.id.public_flim_tv_reviews).performClick();
            PersonalActivity act = started();
            if (title.equals("有图影评")) {
                act.findViewById(R.id.add_f_tv_review_pic).performClick();
                clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
                pick(act, "pic.png");
            }
            type(act, R.id.film_tv_reviews_title, title);
            type(act, R.id.film_tv_reviews_content, "影评内容");
            publish(act);
            await(act::isFinishing);
            assertEquals("发布成功,等待审核!", ShadowToast.getTextOfLatestToast());
        }
        View mine = personal("ftv_fragment_m").getWindow().getDecorView();
        await(() -> findText(mine, "有图影评") != null && findText(mine, "无图影评") != null && findText(mine, "大话西游") != null);
        assertEquals("审核", text(row(mine, "大话西游"), R.id.f_tv_review_user));
        assertEquals("审中", text(row(mine, "有图影评"), R.id.f_tv_review_user));
        assertEquals("审中", text(row(mine, "无图影评"), R.id.f_tv_review_user));
        assertEquals(View.VISIBLE, row(mine, "有图影评").findViewById(R.id.f_tv_review_cover).getVisibility());
        assertEquals(View.GONE, row(mine, "无图影评").findViewById(R.id.f_tv_review_cover).getVisibility());
    }

    /** The device's videos: one fits, one is too long. */
    public static class Videos extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{Media.TITLE, Media.DATA, Media.DURATION, Media.SIZE});
            cursor.addRow(new Object[]{"ok", "/sdcard/Movies/ok.mp4", 60000, 1000});
            cursor.addRow(new Object[]{"long", "/sdcard/Movies/long.mp4", Mp4Info.MAX_DURATION + 1, 1000});
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void localVideosWithinLimitsAreBoundToTheGrid() throws Exception {
        Robolectric.buildContentProvider(Videos.class).create("media");
        SafariActivity act = Robolectric.buildActivity(SafariActivity.class).setup().get();
        List<Mp4Info> videos = SmallVideoUtils.getMp4List(act);
        String path = Environment.getExternalStorageDirectory().getPath() + "/Movies/ok.mp4";
        assertEquals(1, videos.size());
        assertEquals(path, videos.get(0).getPath());
        View cell = new SmallVideosGvAdapter(act, videos).getView(0, null, new GridView(act));
        assertEquals(path, shadowOf((VideoView) cell.findViewById(R.id.vv_small_video_item)).getVideoPath());
    }

    @Test
    public void nullEntriesAreDroppedAndAPageOfNullsEndsPaging() throws Exception {
        JsonObject video = new JsonObject();
        video.addProperty("createdAt", 1500000000000L);
        server.route("/video/shortvideos", call -> Arrays.asList(null, call.intParam("page", 1) == 1 ? video : null));
        View list = openTab(null).findViewById(R.id.v_small_video);
        await(() -> findText(list, "没有更多了") != null);
        assertEquals(time(1500000000000L), text(list, R.id.small_video_time));
    }

    @Test
    public void uploadChecksTitleThenSummaryThenVideo() throws Exception {
        PersonalActivity act = personal("sv_fragment_U");
        publish(act);
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        type(act, R.id.small_video_title, "标题");
        publish(act);
        assertEquals("简介不能为空", ShadowToast.getTextOfLatestToast());
        type(act, R.id.small_video_summary, "简介");
        publish(act);
        assertEquals("请先添加视频", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void overLimitWhenLongerOrLargerThanTheLimits() {
        Mp4Info info = new Mp4Info();
        info.setDuration(Mp4Info.MAX_DURATION);
        info.setSize(Mp4Info.MAX_SIZE);
        assertFalse(info.isOverLimit());
        info.setDuration(Mp4Info.MAX_DURATION + 1);
        assertTrue(info.isOverLimit());
        info.setDuration(0);
        info.setSize(Mp4Info.MAX_SIZE + 1);
        assertTrue(info.isOverLimit());
    }
}
