package apiserver;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Account endpoints of the API server stand-in: SMS codes, sign-in by code or password, register,
 * third-party sign-in with phone binding, the token's account, the nickname post. Each sign-in
 * gives the account a new token; no answer carries the password.
 */
class AccountApi {
	private final ApiServer mServer;
	/** The code asked last for each phone; the sign-in or binding it lets through uses it up. */
	private final Map<String, String> mCodes = new ConcurrentHashMap<>();
	/** "site/openid" → id of the account bound to it */
	private final Map<String, Integer> mBindings = new ConcurrentHashMap<>();
	private final Random mRandom = new Random();

	AccountApi(ApiServer server) {
		mServer = server;
		server.route("/user/smscode", call -> {
			String code = String.valueOf(100000 + mRandom.nextInt(900000));
			mCodes.put(phone(call.required("phone")), code);
			return code;
		});
		server.route("/user/login", call -> {
			String phone = call.required("account");
			String smscode = call.param("smscode");
			JsonObject user = find(phone);
			if (smscode != null && !smscode.isEmpty()) {
				useCode(phone, smscode);
				user = user != null ? user : create(phone, null);
			} else if (user == null || !user.has("password") || !user.get("password").getAsString().equals(call.required("pwd"))) {
				throw new ApiServer.ApiError(401, "账号或密码错误");
			}
			return signIn(user);
		});
		server.route("/user/regist", call -> {
			String phone = phone(call.required("account"));
			String password = call.required("password");
			if (find(phone) != null) {
				throw new ApiServer.ApiError(409, "该手机号已注册");
			}
			return signIn(create(phone, password));
		});
		server.route("/user/bindphone", call -> {
			String key = call.required("site") + "/" + call.required("openid");
			String phone = phone(call.required("phone"));
			useCode(phone, call.required("smscode"));
			JsonObject user = find(phone) != null ? find(phone) : create(phone, null);
			mBindings.put(key, user.get("id").getAsInt());
			return signIn(user);
		});
		server.route("/user/thirdlogin", call -> {
			Integer id = mBindings.get(call.required("site") + "/" + call.required("openid"));
			for (JsonObject user : server.users) {
				if (id != null && user.get("id").getAsInt() == id) {
					return signIn(user);
				}
			}
			throw new ApiServer.ApiError(404, "未绑定手机号");
		});
		server.route("/user/info", call -> account(signedIn(call)));
		server.route("/user/update", call -> {
			JsonObject user = signedIn(call);
			user.addProperty("nickname", call.required("nickname"));
			return account(user);
		});
	}

	private static String phone(String phone) throws ApiServer.ApiError {
		if (!phone.matches("1[3-9]\\d{9}")) {
			throw new ApiServer.ApiError(400, "手机号格式不正确");
		}
		return phone;
	}

	private void useCode(String phone, String code) throws ApiServer.ApiError {
		if (!code.equals(mCodes.get(phone))) {
			throw new ApiServer.ApiError(401, "验证码错误");
		}
		mCodes.remove(phone);
	}

	private JsonObject find(String phone) {
		for (JsonObject user : mServer.users) {
			if (phone.equals(user.get("phone").getAsString())) {
				return user;
			}
		}
		return null;
	}

	private JsonObject create(String phone, String password) {
		JsonObject user = new JsonObject();
		user.addProperty("id", mServer.ids.incrementAndGet());
		user.addProperty("phone", phone);
		if (password != null) {
			user.addProperty("password", password);
		}
		user.addProperty("nickname", "");
		user.addProperty("avatar", "");
		user.addProperty("vip", false);
		mServer.users.add(user);
		return user;
	}

	private JsonObject signedIn(ApiServer.Call call) throws ApiServer.ApiError {
		JsonObject user = mServer.user(call);
		if (user == null) {
			throw new ApiServer.ApiError(401, "请先登录");
		}
		return user;
	}

	private static JsonObject signIn(JsonObject user) {
		user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
		return account(user);
	}

	/** The account as the app sees it: everything but the password. */
	private static JsonObject account(JsonObject user) {
		JsonObject account = user.deepCopy();
		account.remove("password");
		return account;
	}
}
