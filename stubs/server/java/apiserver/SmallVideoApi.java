package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Small-video and review endpoints of the API server stand-in: the public lists (approved items),
 * the signed-in user's own lists (every status), the upload and the new review (both waiting for
 * review). Lists are newest first, each item with its author as "user".
 */
class SmallVideoApi {
	/** Status of an item waiting for review; 1 is approved. */
	static final int WAITING = 0;
	static final int APPROVED = 1;

	private final ApiServer mServer;
	private final List<JsonObject> mVideos = new CopyOnWriteArrayList<>();
	private final List<JsonObject> mReviews = new CopyOnWriteArrayList<>();

	SmallVideoApi(ApiServer server) {
		mServer = server;
		for (JsonElement item : server.seed.getAsJsonArray("smallVideos")) {
			mVideos.add(item.getAsJsonObject().deepCopy());
		}
		for (JsonElement item : server.seed.getAsJsonArray("reviews")) {
			mReviews.add(item.getAsJsonObject().deepCopy());
		}
		server.route("/video/shortvideos", call -> list(mVideos, null, call));
		server.route("/video/usershortvideos", call -> list(mVideos, signedIn(call), call));
		server.route("/video/videoreviews", call -> list(mReviews, null, call));
		server.route("/video/uservideoreview", call -> list(mReviews, signedIn(call), call));
		server.route("/video/upload_shortvideo", this::upload);
		server.route("/video/add_videoreview", this::addReview);
	}

	private JsonObject signedIn(ApiServer.Call call) throws ApiServer.ApiError {
		JsonObject user = mServer.user(call);
		if (user == null) {
			throw new ApiServer.ApiError(401, "请先登录");
		}
		return user;
	}

	/** One page of the user's items (any status), or of the approved ones when user is null. */
	private List<JsonObject> list(List<JsonObject> items, JsonObject user, ApiServer.Call call) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject item : items) {
			if (user == null ? item.get("status").getAsInt() == APPROVED : sameId(item.get("userId"), user.get("id"))) {
				found.add(item);
			}
		}
		found.sort(Comparator.comparingLong((JsonObject item) -> item.get("createdAt").getAsLong()).reversed());
		List<JsonObject> page = new ArrayList<>();
		for (JsonObject item : ApiServer.page(found, call)) {
			page.add(withUser(item));
		}
		return page;
	}

	private static boolean sameId(JsonElement a, JsonElement b) {
		return a != null && b != null && a.getAsString().equals(b.getAsString());
	}

	/** A copy of the item with its author (without password and token) as "user". */
	private JsonObject withUser(JsonObject item) {
		JsonObject answer = item.deepCopy();
		for (JsonObject user : mServer.users) {
			if (sameId(item.get("userId"), user.get("id"))) {
				JsonObject author = user.deepCopy();
				author.remove("password");
				author.remove("token");
				answer.add("user", author);
			}
		}
		return answer;
	}

	private JsonObject newItem(JsonObject user, String title) {
		JsonObject item = new JsonObject();
		item.addProperty("id", mServer.ids.incrementAndGet());
		item.addProperty("title", title);
		item.addProperty("status", WAITING);
		item.addProperty("createdAt", System.currentTimeMillis());
		item.add("userId", user.get("id"));
		return item;
	}

	private static File requiredFile(ApiServer.Call call, String name) throws ApiServer.ApiError {
		File file = call.file(name);
		if (file == null || file.length() == 0) {
			throw new ApiServer.ApiError(400, "缺少文件 " + name);
		}
		return file;
	}

	/** The client's file name: stored files are named "<n>_<name>". */
	private static String originalName(File file) {
		return file.getName().substring(file.getName().indexOf('_') + 1);
	}

	/** title, desc, files shortvideo and cover: a new small video, waiting for review. */
	private Object upload(ApiServer.Call call) throws ApiServer.ApiError {
		JsonObject user = signedIn(call);
		JsonObject item = newItem(user, call.required("title"));
		File video = requiredFile(call, "shortvideo");
		File cover = requiredFile(call, "cover");
		item.addProperty("vip", 0);
		item.addProperty("description", call.param("desc"));
		item.addProperty("url", mServer.fileUrl(video));
		item.addProperty("cover", mServer.fileUrl(cover));
		item.addProperty("originalVideoName", originalName(video));
		item.addProperty("originalCoverName", originalName(cover));
		mVideos.add(item);
		return withUser(item);
	}

	/** title, content, optional file piccontent: a new review, waiting for review. */
	private Object addReview(ApiServer.Call call) throws ApiServer.ApiError {
		JsonObject user = signedIn(call);
		JsonObject item = newItem(user, call.required("title"));
		item.addProperty("content", call.required("content"));
		File pic = call.file("piccontent");
		item.addProperty("picContent", pic == null ? "" : mServer.fileUrl(pic));
		mReviews.add(item);
		return withUser(item);
	}
}
