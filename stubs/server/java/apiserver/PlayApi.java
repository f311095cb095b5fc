package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Playback and membership endpoints of the API server stand-in: a site's play method, sample site
 * pages under /site/, play and view counts, member products and their purchase. Counts are kept
 * on the video ("plays") and on the account ("views": video id → count).
 */
class PlayApi {
	private final ApiServer mServer;

	PlayApi(ApiServer server) {
		mServer = server;
		server.route("/video/playmethod", call -> {
			String site = call.required("site");
			for (JsonElement method : server.seed.getAsJsonArray("playMethods")) {
				if (site.equals(method.getAsJsonObject().get("site").getAsString())) {
					return method;
				}
			}
			throw new ApiServer.ApiError(404, "没有该站点的播放方式");
		});
		server.route("/site/", call -> new ApiServer.Raw("text/html; charset=UTF-8", sitePage(call.path).getBytes(StandardCharsets.UTF_8)));
		server.route("/video/startplay", call -> {
			JsonObject video = video(call.required("id"));
			int plays = video.has("plays") ? video.get("plays").getAsInt() + 1 : 1;
			video.addProperty("plays", plays);
			return plays;
		});
		server.route("/video/userview", call -> {
			String id = video(call.required("id")).get("id").getAsString();
			JsonObject user = signedIn(call);
			if (!user.has("views")) {
				user.add("views", new JsonObject());
			}
			JsonObject views = user.getAsJsonObject("views");
			int count = views.has(id) ? views.get(id).getAsInt() + 1 : 1;
			views.addProperty(id, count);
			return count;
		});
		server.route("/video/products", call -> {
			String type = call.param("type");
			List<JsonElement> list = new ArrayList<>();
			for (JsonElement product : server.seed.getAsJsonArray("products")) {
				if (type == null || type.isEmpty() || type.equals(product.getAsJsonObject().get("type").getAsString())) {
					list.add(product);
				}
			}
			return list;
		});
		server.route("/user/buyproduct", call -> {
			JsonObject user = signedIn(call);
			String id = call.required("productId");
			for (JsonElement product : server.seed.getAsJsonArray("products")) {
				if (id.equals(product.getAsJsonObject().get("id").getAsString())) {
					user.addProperty("vip", true);
					JsonObject account = user.deepCopy();
					account.remove("password");
					account.remove("views");
					return account;
				}
			}
			throw new ApiServer.ApiError(404, "没有该产品");
		});
	}

	private JsonObject signedIn(ApiServer.Call call) throws ApiServer.ApiError {
		JsonObject user = mServer.user(call);
		if (user == null) {
			throw new ApiServer.ApiError(401, "请先登录");
		}
		return user;
	}

	private JsonObject video(String id) throws ApiServer.ApiError {
		for (JsonElement video : mServer.seed.getAsJsonArray("videos")) {
			if (id.equals(video.getAsJsonObject().get("id").getAsString())) {
				return video.getAsJsonObject();
			}
		}
		throw new ApiServer.ApiError(404, "没有该视频");
	}

	/** The page of a video's or an episode's address, naming it; empty for any other path. */
	private String sitePage(String path) {
		for (JsonElement element : mServer.seed.getAsJsonArray("videos")) {
			JsonObject video = element.getAsJsonObject();
			String name = video.get("name").getAsString();
			if (("{base}" + path).equals(video.get("url").getAsString()) && video.getAsJsonArray("episodes").size() == 0) {
				return page(name, path);
			}
			for (JsonElement episode : video.getAsJsonArray("episodes")) {
				if (("{base}" + path).equals(episode.getAsJsonObject().get("url").getAsString())) {
					return page(name + " " + episode.getAsJsonObject().get("name").getAsString(), path);
				}
			}
		}
		return "";
	}

	private static String page(String title, String path) {
		return "<html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h1>" + title
				+ "</h1><p>" + path.split("/")[2] + "</p></body></html>";
	}
}
