/*
 * Exercises the shared list and request classes from com.app.core on a bare host Activity. It
 * covers paged loading and refresh in CustomWebListView, the empty view, and group layout in
 * GroupWebListView. It also checks how answers from the API server reach MLanRequest's success or
 * failure callback. The list tests never use the network: PagedList records each page it is asked
 * for and the test answers it through answer(). The request test registers its own routes on the
 * server that AppTestCase starts.
 */
package com.ixtabex.app;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.core.ui.view.CustomWebListView;
import com.app.core.ui.view.GroupWebListView;
import com.app.core.ui.view.WebListView;
import com.app.core.web.WebQueryResult;
import com.app.core.web.base.HttpMethod;
import com.app.core.web.base.HttpParams;
import com.app.core.web.base.HttpQueryCallBack;
import com.ixtabex.app.business.account.manager.AccountManager;
import com.ixtabex.app.business.account.model.Account;
import com.ixtabex.app.common.utils.GsonUtils;
import com.ixtabex.app.network.MLanRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import apiserver.ApiServer;

import static org.junit.Assert.*;

public class CoreTest extends AppTestCase {

    /**
     * JUnit creates a new CoreTest for each test method, so this initializer builds a fresh host
     * Activity every time and no list state carries over between tests.
     */
    private final Activity mHost = Robolectric.buildActivity(Activity.class).setup().get();

    private static TextView text(Activity activity, String text) {
        TextView view = new TextView(activity);
        view.setText(text);
        return view;
    }

    /** Pages asked for are recorded; the test answers them. */
    private class PagedList extends CustomWebListView<String> {
        /**
         * Holds page indexes in the order fetchMoreData was called; tests compare the whole list,
         * so an extra or repeated request fails them.
         */
        final List<Integer> mAsked = new ArrayList<>();

        PagedList() {
            super(mHost);
        }

        protected View getItemView(View convertView, ViewGroup parent, String item) {
            return text(mHost, item);
        }

        protected void onListItemClick(String item) {
        }

        protected void fetchMoreData(int pageIndex) {
            mAsked.add(pageIndex);
        }

        protected View getEmptyView(View convertView, ViewGroup parent) {
            return text(mHost, "空");
        }

        /**
         * Hands the items and the more flag to onFetchMoreDataDone, then idles the main looper so
         * any follow-up fetch the list posts has already run by the next assertion.
         */
        void answer(List<String> items, boolean hasMore) {
            onFetchMoreDataDone(items, hasMore);
            ShadowLooper.idleMainLooper();
        }
    }

    private <T extends View> T show(T view) {
        // setContentView attaches the view to a window, and the idle lets it lay out, so rows are
        // measured and shown and findText can see them.
        mHost.setContentView(view);
        ShadowLooper.idleMainLooper();
        return view;
    }

    @Test
    public void pagesUntilNoMoreAndRefreshStartsAgain() {
        PagedList list = show(new PagedList());
        list.refresh();
        assertEquals(Arrays.asList(1), list.mAsked);
        list.answer(Arrays.asList("a", "b"), true);
        // the footer is in sight, and the last load said there is more
        assertEquals(Arrays.asList(1, 2), list.mAsked);
        // A null page with no more stops paging: no page 3 is asked for, earlier rows stay, and
        // the end footer appears.
        list.answer(null, false);
        assertEquals(Arrays.asList(1, 2), list.mAsked);
        assertNotNull(findText(list, "b"));
        assertNotNull(findText(list, "没有更多了"));
        // A second refresh starts again at page 1 and drops the old rows, giving [1, 2, 1] with
        // "a" gone.
        list.refresh();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(1, 2, 1), list.mAsked);
        assertNull(findText(list, "a"));
    }

    @Test
    public void emptyViewOnlyOnceALoadEndsWithNoItems() {
        PagedList list = show(new PagedList());
        list.refresh();
        ShadowLooper.idleMainLooper();
        // Before any page is answered the list has no items, yet the empty view must not show
        // while loading.
        assertNull(findText(list, "空"));
        list.answer(null, false);
        assertNotNull(findText(list, "空"));
    }

    @Test
    public void groupsGetOneTitleRowBeforeTheirItems() {
        // Two groups of 2 and 3 items; each group adds one title row, so the adapter holds 2+1 +
        // 3+1 = 7 rows.
        final int[] sizes = {2, 3};
        GroupWebListView list = show(new GroupWebListView(mHost) {
            // Ends loading at once through the adapter, so refresh completes with only the group
            // rows.
            protected void onLoadMoreItems(int count) {
                getAdapter().notifyLoadingDone(false);
            }

            protected void onClearAllItems() {
            }

            protected View getGroupTitleView(int group, View convertView, ViewGroup parent) {
                return text(mHost, "组" + group);
            }

            protected View getGroupItemView(int group, int groupPosition, View convertView, ViewGroup parent) {
                return text(mHost, group + "-" + groupPosition);
            }

            protected int getGroupNum() {
                return sizes.length;
            }

            protected int getGroupItemSize(int group) {
                return sizes[group];
            }
        });
        list.refresh();
        ShadowLooper.idleMainLooper();
        WebListView.ListAdapter adapter = list.getAdapter();
        assertEquals(7, adapter.getItemCount());
        // getGroupPosition maps a flat row to {group, index in group}, with -1 marking a title
        // row. Row 0 is group 0's title, row 2 is its second item, row 3 is group 1's title and
        // row 6 is its third item.
        assertArrayEquals(new int[]{0, -1}, adapter.getGroupPosition(0));
        assertArrayEquals(new int[]{0, 1}, adapter.getGroupPosition(2));
        assertArrayEquals(new int[]{1, -1}, adapter.getGroupPosition(3));
        assertArrayEquals(new int[]{1, 2}, adapter.getGroupPosition(6));
        // Records each text's y position in the window. Sorting by y must leave the list
        // unchanged, so rows are drawn top to bottom in flat-row order; List.sort is stable, so
        // equal y keeps order.
        List<String> shown = new ArrayList<>();
        for (String text : new String[]{"组0", "0-0", "0-1", "组1", "1-0", "1-1", "1-2"}) {
            int[] location = new int[2];
            findText(list, text).getLocationInWindow(location);
            shown.add(location[1] + ":" + text);
        }
        List<String> sorted = new ArrayList<>(shown);
        sorted.sort((a, b) -> Integer.parseInt(a.split(":")[0]) - Integer.parseInt(b.split(":")[0]));
        assertEquals(shown, sorted);
    }

    /** Asks /test/echo, which answers the params and file sizes it got. */
    private static class EchoRequest extends MLanRequest {
        /**
         * Path joined to the base address that MLanRequest reads from the api_base_url resource.
         */
        private final String mPath;
        private final HttpParams mParams = new HttpParams();

        EchoRequest(String path) {
            mPath = path;
        }

        protected String getPartUrl() {
            return mPath;
        }

        protected HttpParams getHttpParams() {
            return mParams;
        }

        protected HttpMethod getHttpMethod() {
            return HttpMethod.HTTP_POST;
        }

        protected Class<? extends WebQueryResult> getResultClass() {
            // The anonymous subclass records WebQueryResult<Map<String, String>> as its generic
            // superclass, so the data type can be read by reflection from the returned class,
            // which WebQueryResult.class alone does not carry.
            return new WebQueryResult<Map<String, String>>(){}.getClass();
        }
    }

    /** {"ok" or "fail", code, data or msg} of the request's answer. */
    private static Object[] send(EchoRequest request, boolean multipart) throws Exception {
        // Slots are {outcome, code, data or msg}; the await below idles the main looper until a
        // callback has set the outcome, and fails after 10 s if none runs.
        final Object[] got = new Object[3];
        request.doRequest(new HttpQueryCallBack<Map<String, String>>() {
            public void onSuccess(int code, String msg, Map<String, String> data) {
                got[0] = "ok";
                got[1] = code;
                got[2] = data;
            }

            public void onFailure(int code, String msg) {
                got[0] = "fail";
                got[1] = code;
                got[2] = msg;
            }
        }, multipart);
        await(() -> got[0] != null);
        return got;
    }

    @Test
    public void answerCodesReachTheRightCallback() throws Exception {
        // A refuse param makes the handler throw ApiError 403; otherwise it echoes the name, the
        // token and the uploaded file's text decoded as UTF-8, or null when no file came.
        server.route("/test/echo", call -> {
            if (call.param("refuse") != null) {
                throw new ApiServer.ApiError(403, "拒绝");
            }
            Map<String, String> echo = new HashMap<>();
            echo.put("name", call.param("name"));
            echo.put("token", call.param("token"));
            File file = call.file("file");
            echo.put("file", file == null ? null : new String(Files.readAllBytes(file.toPath()), "UTF-8"));
            return echo;
        });
        // Answers 200 with a body that is not JSON; the request must then fail with code -1.
        server.route("/test/text", call -> new ApiServer.Raw("text/plain", "不是 JSON".getBytes("UTF-8")));
        // An account with only token t1 makes MLanRequest.addCommonParams add token=t1 to every
        // request that follows.
        AccountManager.get().setAccount(GsonUtils.getGson().fromJson("{\"token\":\"t1\"}", Account.class));

        EchoRequest ok = new EchoRequest("/test/echo");
        ok.getHttpParams().put("name", "小明");
        Object[] got = send(ok, false);
        assertEquals("ok", got[0]);
        assertEquals("小明", ((Map<?, ?>) got[2]).get("name"));
        assertEquals("t1", ((Map<?, ?>) got[2]).get("token"));

        EchoRequest refused = new EchoRequest("/test/echo");
        refused.getHttpParams().put("refuse", 1);
        // The ApiError's code and message arrive unchanged as onFailure's code and msg.
        assertArrayEquals(new Object[]{"fail", 403, "拒绝"}, send(refused, false));
        // An unrouted path comes back as 404 through onFailure, and an unparsable body yields -1,
        // so both failures take the same callback with different codes.
        assertEquals(404, send(new EchoRequest("/nowhere"), false)[1]);
        assertEquals(-1, send(new EchoRequest("/test/text"), false)[1]);

        // The file param is a File object; the server reads its bytes back, so a match shows the
        // content went through the multipart body intact.
        File upload = File.createTempFile("upload", ".txt");
        Files.write(upload.toPath(), "视频内容".getBytes("UTF-8"));
        EchoRequest multipart = new EchoRequest("/test/echo");
        multipart.getHttpParams().put("name", "上传");
        multipart.getHttpParams().put("file", upload);
        got = send(multipart, true);
        assertEquals("上传", ((Map<?, ?>) got[2]).get("name"));
        assertEquals("视频内容", ((Map<?, ?>) got[2]).get("file"));
    }
}
