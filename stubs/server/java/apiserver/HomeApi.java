package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Home endpoints of the API server stand-in: channels, carousels, sections, video lists, search
 * and special topics.
 */
class HomeApi {
	private final ApiServer mServer;

	HomeApi(ApiServer server) {
		mServer = server;
		server.route("/video/channels", call -> server.seed.get("channels"));
		server.route("/video/carousels", call -> server.seed.get("carousels"));
		server.route("/video/videobyid", call -> {
			JsonObject video = video(call.required("id"));
			if (video == null) {
				throw new ApiServer.ApiError(404, "视频不存在");
			}
			return video;
		});
		// sections of a channel, video ids replaced by the videos
		server.route("/video/sections", call -> {
			String channelId = call.required("channelId");
			List<JsonObject> sections = new ArrayList<>();
			for (JsonElement e : server.seed.getAsJsonArray("sections")) {
				if (channelId.equals(str(e.getAsJsonObject(), "channelId"))) {
					sections.add(withVideos(e.getAsJsonObject()));
				}
			}
			return sections;
		});
		// "" or a missing param leaves that field unfiltered; limit "1" members only, "0" free only
		server.route("/video/videos", call -> {
			List<JsonObject> videos = new ArrayList<>();
			for (JsonElement e : server.seed.getAsJsonArray("videos")) {
				JsonObject v = e.getAsJsonObject();
				if (matches(call, v, "area", "area") && matches(call, v, "year", "year") && matches(call, v, "limit", "vip")
						&& matches(call, v, "channelId", "channelId") && matches(call, v, "categoryId", "categoryId")) {
					videos.add(v);
				}
			}
			return ApiServer.page(videos, call);
		});
		server.route("/video/search", call -> {
			String keyword = call.required("keyword").trim();
			List<JsonObject> videos = new ArrayList<>();
			for (JsonElement e : server.seed.getAsJsonArray("videos")) {
				if (str(e.getAsJsonObject(), "name").contains(keyword)) {
					videos.add(e.getAsJsonObject());
				}
			}
			return ApiServer.page(videos, call);
		});
		server.route("/video/special", call -> {
			String id = call.required("id");
			for (JsonElement e : server.seed.getAsJsonArray("specials")) {
				if (id.equals(str(e.getAsJsonObject(), "id"))) {
					return withVideos(e.getAsJsonObject());
				}
			}
			throw new ApiServer.ApiError(404, "专题不存在");
		});
	}

	private static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	private static boolean matches(ApiServer.Call call, JsonObject video, String param, String field) {
		String value = call.param(param);
		return value == null || value.isEmpty() || value.equals(str(video, field));
	}

	private JsonObject video(String id) {
		for (JsonElement e : mServer.seed.getAsJsonArray("videos")) {
			if (id.equals(str(e.getAsJsonObject(), "id"))) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** A copy whose "videos" (ids) are the videos themselves. */
	private JsonObject withVideos(JsonObject o) {
		JsonObject copy = o.deepCopy();
		JsonArray videos = new JsonArray();
		for (JsonElement id : o.getAsJsonArray("videos")) {
			JsonObject video = video(id.getAsString());
			if (video != null) {
				videos.add(video);
			}
		}
		copy.add("videos", videos);
		return copy;
	}
}
