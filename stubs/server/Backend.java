/* Stand-in for the app's backend API server (the POST endpoints declared in com.base.lib.config.Api), which cannot
 * be had here: a small in-process HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver) that keeps its state in
 * memory, seeded from server/seed.json, and answers every call from that state and the request. */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Every answer is HTTP 200 with {@code {"code":..,"msg":..,"data":..}}: 200 is success, 401 a missing / unknown /
 * expired token on an endpoint that needs the user, 1267 a third-party account without a bound phone, 404 an
 * unknown row or path. The token arrives as {@code Authorization: Bearer <token>}.
 */
public final class Backend {

    /** One endpoint. */
    interface Handler {
        JsonElement handle(Call c);
    }

    /** One request: its path, parameters and token, and the state it runs against. */
    static final class Call {
        final String path;
        final Params p;
        final String token;
        final Store store;
        final String base;
        private JsonObject viewer;
        private boolean viewerKnown;

        Call(String path, Params p, String token, Store store, String base) {
            this.path = path;
            this.p = p;
            this.token = token;
            this.store = store;
            this.base = base;
        }

        /** The user the token names, or null for a guest / unknown or expired token. */
        JsonObject viewer() {
            if (!viewerKnown) {
                viewerKnown = true;
                viewer = Account.userOfToken(store, token);
            }
            return viewer;
        }

        /** The user the token names; answers 401 when there is none. */
        JsonObject me() {
            JsonObject u = viewer();
            if (u == null) {
                throw new ApiError(401, token == null ? "请先登录" : "登录已失效，请重新登录");
            }
            return u;
        }

        long meId() {
            return me().get("id").getAsLong();
        }

        /**
         * A row as the caller sees it: users as public profiles; rows with a user_id get their author's
         * user_name / user_avatar / user_sex / ... and the caller's relation to them; rows with lng/lat get their
         * distance (km) from the request's lng/lat; likeable rows (with like_num) get the caller's is_like.
         */
        JsonObject decorate(String table, JsonObject row) {
            JsonObject o;
            if (table.equals("user")) {
                o = Account.publicUser(this, row);
            } else {
                o = row.deepCopy();
                JsonObject author = o.has("user_id") ? store.table("user").get(Store.text(o, "user_id")) : null;
                if (author != null) {
                    putIfAbsent(o, "user_name", author, "name");
                    putIfAbsent(o, "user_avatar", author, "avatar");
                    putIfAbsent(o, "user_sex", author, "sex");
                    putIfAbsent(o, "user_city", author, "city");
                    putIfAbsent(o, "user_group", author, "user_group");
                    putIfAbsent(o, "user_avatar_id", author, "user_avatar_id");
                    putIfAbsent(o, "user_tag_img", author, "user_tag_img");
                    putIfAbsent(o, "uuid", author, "uuid");
                    if (!o.has("relation")) {
                        o.addProperty("relation", Account.relation(store, viewer(), author));
                    }
                }
                if (o.has("like_num")) {
                    JsonObject v = viewer();
                    boolean liked = v != null && store.has("like_" + table, v.get("id").getAsLong(), o.get("id").getAsLong());
                    o.addProperty("is_like", liked ? 1 : 0);
                }
            }
            String lng = p.text("lng");
            String lat = p.text("lat");
            if (lng != null && lat != null && !Store.text(row, "lng").isEmpty() && !Store.text(row, "lat").isEmpty()) {
                double km = distanceKm(parseDouble(lng), parseDouble(lat),
                        parseDouble(Store.text(row, "lng")), parseDouble(Store.text(row, "lat")));
                o.addProperty("distance", String.format(Locale.ROOT, "%.2f", km));
            }
            return o;
        }

        private static void putIfAbsent(JsonObject o, String key, JsonObject from, String field) {
            if (!o.has(key) && from.has(field)) {
                o.add(key, from.get(field).deepCopy());
            }
        }
    }

    private static final Map<String, Handler> ROUTES = new HashMap<>();
    private static final Object LOCK = new Object();

    private static HttpServer server;
    private static ExecutorService pool;
    private static String base = "";
    private static Store store = new Store();

    static {
        routes();
    }

    private Backend() {
    }

    /**
     * Starts the server on 127.0.0.1 at a free port (once), loads the seed, sets the system property
     * {@code server.url} to {@code http://127.0.0.1:<port>} and returns it.
     */
    public static synchronized String start() {
        if (server != null) {
            // each Robolectric sandbox has its own copy of this class: point the app at this one again
            System.setProperty("server.url", base);
            return base;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1", e);
        }
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", Backend::exchange);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        reset();
        server.start();
        System.setProperty("server.url", base);
        return base;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            pool.shutdownNow();
            server = null;
            pool = null;
        }
    }

    /** Drops all state (users, tokens, codes, uploads, everything written) and loads the seed again. */
    public static void reset() {
        Store fresh = new Store();
        fresh.load(readSeed(), base);
        synchronized (LOCK) {
            store = fresh;
        }
    }

    /** The last SMS code sent to {@code mobile} (as the SMS gateway delivered it), or null. */
    public static String lastSmsCode(String mobile) {
        synchronized (LOCK) {
            List<JsonObject> sent = store.table("sms").where("mobile", mobile);
            return sent.isEmpty() ? null : Store.text(sent.get(sent.size() - 1), "code");
        }
    }

    /** For tests: a copy of the rows the server now holds in {@code table}. */
    public static List<JsonObject> rows(String table) {
        synchronized (LOCK) {
            List<JsonObject> copy = new java.util.ArrayList<>();
            for (JsonObject row : store.table(table).all()) {
                copy.add(row.deepCopy());
            }
            return copy;
        }
    }

    // ---- routing: one line per path ----

    private static void routes() {
        // start: settings, guide, launch ad, banners, country codes, areas, static lists
        g("/setting/get-settings", "setting");
        g("/setting/get-guid", "guide");
        g("/setting/get-ad", "ad");
        g("/setting/get-banners", "banner").by("type", "position");
        g("/setting/get-banner-info", "banner");
        g("/setting/get-country-code", "country_code");
        r("/setting/get-areas", Account::areas);
        r("/setting/get-areas-version", Account::areasVersion);
        g("/setting/get-cities", "city");
        g("/setting/get-select-icons", "select_icon").pluck("img");
        g("/setting/get-pet-remind-icons", "remind_icon");
        g("/setting/get-pet-service-categories", "service_category");
        g("/setting/get-circle-article", "article").newest();
        g("/setting/get-agreement", "agreement").by("type");
        g("/setting/admin-info", "admin").first();
        g("/content/get-report-reason", "report_reason");
        r("/content/get-problem-list", Settings::problemList);
        g("/content/get-problem-info", "problem");
        r("/home/get-hot-search-keyword", Search::hotKeywords);

        // logging in
        r("/login/send-sms", Account::sendSms);
        r("/login/login", Account::login);
        r("/login/other-login", Account::otherLogin);
        r("/login/bind-other-login", Account::bindOtherLogin);
        r("/login/fast-mobile-login", Account::fastMobileLogin);
        r("/user/change-mobile", Account::changeMobile);
        r("/user/bind-other-account", Account::bindOtherAccount);
        r("/user/unbind-other-account", Account::unbindOtherAccount);

        // the user
        r("/user/get-info", Account::info);
        r("/user/update-info", Account::updateInfo);
        r("/user/get-im-sign", Account::imSign);
        g("/user/add-login-record", "login_record").owner();
        r("/user/upload-location", Account::uploadLocation);
        r("/user/chat-active", Account::chatActive);
        r("/user/get-setting", Account::setting);
        r("/user/update-setting", Account::updateSetting);
        r("/user/get-wallet-info", Account::wallet);

        // uploads (the bytes are served back by GET /files/..)
        r("/upload/upload-img", Account::uploadImg);
        r("/upload/upload-img-batch", Account::uploadImgBatch);
        r("/upload/upload-video", Account::uploadVideo);
        r("/upload/video-sign", Release::videoSign);

        // the user's own records
        g("/user/get-pets", "pet").owner();
        g("/user/add-pet", "pet").owner();
        g("/user/update-pet", "pet").owner();
        g("/user/del-pet", "pet").owner();
        r("/user/get-addresses", Settings::addresses);
        g("/user/get-address-info", "address").owner();
        r("/user/add-address", Settings::addAddress);
        r("/user/update-address", Settings::updateAddress);
        g("/user/del-address", "address").owner();
        g("/user/get-bank-card-list", "bank_card").owner();
        g("/user/add-bank-card", "bank_card").owner();
        g("/user/update-bank-card", "bank_card").owner();
        g("/user/del-bank-card", "bank_card").owner();
        r("/user/get-pets-reminds", Mine::petsReminds);
        g("/service/add-pet-remind", "pet_remind").owner();
        g("/service/update-pet-remind", "pet_remind").owner();
        g("/service/del-pet-remind", "pet_remind").owner();
        r("/service/get-pet-remind", Pets::petRemind);
        r("/service/get-pet-remind-month", Pets::petRemindMonth);
        g("/user/get-coupon-list", "user_coupon").owner().newest();
        g("/user/get-withdraw-apply-list", "withdraw_apply").owner().newest();
        r("/user/get-wallet-record-list", Wallet::recordList);
        r("/order/recharge", Wallet::recharge);
        r("/user/apply-withdraw", Wallet::applyWithdraw);
        r("/user/change-pay-password-check", Wallet::payPasswordCheck);
        r("/user/change-pay-password", Wallet::payPasswordUpdate);
        r("/msg/get-system-msg-list", Chat::systemMsgList);
        r("/user/get-browse-history-list", Mine::browseHistory);
        g("/user/clear-browse-history", "browse_history").owner();
        g("/user/add-report", "report").owner();
        g("/user/add-feedback", "feedback").owner();
        r("/user/get-collect-folder", Mine::collectFolders);
        r("/user/add-collect-folder", Mine::addCollectFolder);
        r("/user/del-collect-folder", Mine::delCollectFolder);
        r("/user/get-collect-list", Mine::collectList);
        r("/user/get-like-list", Mine::likeList);
        g("/user/add-collect", "collect").owner();
        g("/user/del-collect", "collect").owner().ids("post_id", "posts_id").match("posts_id");
        r("/user/get-order-list", Shop::orderList);
        r("/user/get-order-info", Shop::orderInfo);
        r("/user/del-goods-order", Shop::delOrder);
        r("/user/cancel-goods-order", Shop::cancelOrder);
        r("/user/urge-goods-order-deliver", Shop::urgeDeliver);
        r("/user/receive-goods-order", Shop::receiveOrder);
        r("/user/get-goods-order-delivery-info", Shop::deliveryInfo);
        r("/user/apply-goods-order-refund", Shop::applyRefund);
        r("/user/appraise-goods-order", Shop::appraiseOrder);
        r("/user/get-goods-order-appraise", Shop::orderAppraise);
        g("/service/get-service-order-list", "service_order").owner().newest();
        g("/service/get-service-order-info", "service_order").owner();
        g("/user/get-lottery-list", "user_prize").owner().newest().where("status", "1");
        r("/user/get-lottery-info", Rewards::prizeInfo);
        g("/user/get-lottery-record-list", "lottery_record").owner().newest();

        // rewards: sign-in, bean tasks, the raffle, the integral mall, VIP
        r("/user/get-sign-in-info", Rewards::signInInfo);
        r("/user/sign-in", Rewards::signIn);
        r("/user/get-task-list", Rewards::taskList);
        r("/user/take-task-reward", Rewards::takeTaskReward);
        r("/user/get-lottery-draw-status", Rewards::lotteryDrawStatus);
        r("/user/lottery-draw", Rewards::lotteryDraw);
        r("/user/take-prize", Rewards::takePrize);
        r("/goods/get-activity-list", Rewards::activityList);
        r("/goods/get-activity-goods-list", Rewards::activityGoodsList);
        r("/user/free-for-vip", Rewards::freeForVip);
        r("/order/buy-vip", Rewards::buyVip);

        // relations between users (and hidden posts / circles)
        e("/user/get-attention-user-list", "follow");
        r("/user/get-fans-list", Circles::fansList);
        e("/user/get-friend-list", "follow").mutual();
        e("/user/get-black-list", "black");
        e("/user/add-black-list", "black");
        e("/user/del-black-list", "black");
        e("/user/get-not-see-other-dynamic-list", "not_see_other");
        e("/user/add-not-see-other-dynamic-list", "not_see_other");
        e("/user/del-not-see-other-dynamic-list", "not_see_other");
        e("/user/get-not-other-see-dynamic-list", "not_other_see");
        e("/user/add-not-other-see-dynamic-list", "not_other_see");
        e("/user/del-not-other-see-dynamic-list", "not_other_see");
        r("/posts/unlike-posts", Feeds::unlikePost);
        r("/circle/unlike-circle", Circles::unlikeCircle);

        // posts, comments, lost pets
        r("/home/get-hot-posts-list", Feeds::hotPosts);
        r("/home/get-attention-posts-list", Feeds::attentionPosts);
        r("/posts/get-posts-info", Mine::postInfo);
        r("/user/get-other-user-info", Feeds::otherUser);
        r("/share/share-success", Feeds::shareSuccess);
        r("/home/get-nearby-posts-list", Feeds::nearbyPosts);
        g("/user/get-posts-list", "post").owner().newest();
        r("/user/get-other-posts-list", Feeds::otherPosts);
        r("/user/del-posts", Mine::delPosts);
        g("/posts/get-recommend-video-list", "post").where("type", "2").newest();
        g("/posts/get-city-video-list", "post").where("type", "2").newest().near();
        r("/home/get-hot-video", Search::hotVideos);
        g("/posts/like-posts", "post").ids("posts_id", "id");
        r("/posts/add-posts", Release::addPosts);
        g("/posts/add-posts-browse-num", "post");
        r("/posts/get-posts-comment-list", Feeds::comments);
        r("/posts/add-posts-comment", Feeds::addComment);
        g("/posts/like-posts-comment", "comment");
        r("/posts/reply-posts-comment", Feeds::replyComment);
        g("/home/get-pet-lost-list", "pet_lost").newest().near().inCity();
        r("/home/get-pet-lost-info", Pets::lostInfo);
        r("/home/add-pet-lost", Pets::addLost);
        g("/home/del-pet-lost", "pet_lost").owner();
        r("/home/get-pet-lost-comment-list", Pets::lostComments);
        r("/home/add-pet-lost-comment", Pets::addLostComment);
        g("/home/like-pet-lost-comment", "lost_comment");
        r("/home/reply-pet-lost-comment", Pets::replyLostComment);

        // circles, topics, people
        r("/circle/get-circle-list", Circles::allCircles);
        g("/circle/search-circle", "circle");
        r("/circle/get-hot-circle", Circles::hotCircle);
        g("/home/get-nearby-circle-list", "circle").near();
        r("/circle/update-circle", Circles::updateCircle);
        r("/circle/search-chat-group", Search::searchGroup);
        g("/circle/get-topic-list", "topic");
        r("/circle/get-topic-info", Circles::topicInfo);
        r("/circle/get-circle-topics", Circles::circleTopicList);
        r("/circle/get-home-circle-list", Circles::homeCircleList);
        r("/user/get-circle-list", Circles::myCircles);
        r("/circle/circle-info", Circles::circleInfo);
        r("/circle/get-circle-posts-list", Circles::circlePostsList);
        r("/circle/join-circle", Circles::joinCircle);
        r("/circle/quit-circle", Circles::quitCircle);
        r("/circle/add-circle-check", Circles::addCircleCheck);
        r("/circle/add-circle", Circles::addCircle);
        r("/circle/set-circle", Circles::setCircle);
        r("/circle/get-circle-member-list", Circles::memberList);
        r("/circle/add-circle-manager", Circles::addManager);
        r("/circle/del-circle-manager", Circles::delManager);
        r("/circle/transfer-circle", Circles::transferCircle);
        r("/circle/set-circle-posts-top", Circles::setPostTop);
        r("/circle/hide-circle-posts", Circles::hidePost);
        r("/circle/del-circle-posts", Circles::delPost);
        r("/circle/set-circle-topic-top", Circles::setTopicTop);
        r("/circle/del-circle-topic", Circles::delTopic);
        r("/circle/get-topic-posts-list", Circles::topicPostsList);
        r("/user/get-recommend-user", Circles::recommendUser);
        r("/user/get-qr-code", Circles::qrCode);
        g("/circle/search-user", "user");
        r("/home/over-search", Search::overSearch);
        r("/circle/overview-search", Search::overviewSearch);
        r("/circle/join-circle-chat-group", Search::joinGroup);
        r("/msg/get-msg-count", Chat::msgCount);
        r("/msg/clear-msg-num", Chat::clearMsgNum);
        r("/msg/get-like-list", Chat::likeList);
        r("/msg/get-comment-list", Chat::commentList);
        r("/msg/get-system-msg-review", Chat::systemMsgReview);
        r("/circle/get-circle-chat-group-info", Chat::groupInfo);
        r("/circle/get-mine-chat-group", Chat::mineGroups);
        r("/circle/create-circle-chat-group", Chat::createGroup);
        r("/circle/add-circle-chat-group-member", Chat::addMembers);
        r("/circle/del-circle-chat-group-member", Chat::delMember);
        r("/circle/transfer-circle-chat-group", Chat::transfer);
        r("/circle/set-circle-chat-group", Chat::setGroup);
        r("/circle/set-mine-circle-chat-group", Chat::setMine);
        r("/circle/quit-circle-chat-group", Chat::quit);
        r("/user/attention-user", Search::attentionUser);
        r("/home/get-nearby-user-list", Feeds::nearbyUsers);
        r("/circle/get-nearby-user-list", Circles::nearbyUsers);

        // shop, merchants, activities, questionnaires
        g("/goods/get-goods-list", "goods").by("type");
        r("/goods/get-goods-info", Shop::goodsInfo);
        r("/goods/get-delivery-area", Shop::deliveryArea);
        r("/goods/add-goods-comment-browse-num", Shop::addCommentBrowseNum);
        r("/order/get-goods-order-usable-coupons", Shop::usableCoupons);
        r("/order/submit-goods-order", Shop::submitOrder);
        r("/order/vip-free-get-goods", Shop::vipFreeGetGoods);
        r("/order/pay-goods-order", Shop::payOrder);
        r("/service/apply-service-order-refund", Shop::applyServiceRefund);
        g("/goods/get-recommend-goods-list", "goods");
        g("/goods/get-vip-free-goods-list", "goods").where("is_vip_free_get", "1");
        g("/goods/get-goods-comment-list", "goods_comment").newest();
        r("/service/get-recommend-merchant-list", Serve::merchants);
        r("/service/get-nearby-merchant", Serve::merchants);
        r("/service/get-merchant-list", Serve::merchants);
        g("/service/get-merchant-comment-list", "merchant_comment").newest();
        r("/service/get-merchant-comment-info", Serve::commentInfo);
        g("/service/get-merchant-group-goods-info", "group_goods");
        g("/user/get-lottery-prize-info", "prize");
        r("/activity/get-activity", Serve::activities);
        r("/activity/old-activity", Serve::pastActivities);
        r("/activity/activity-info", Serve::activityInfo);
        r("/activity/join-activity", Serve::joinActivity);
        r("/activity/pay-activity", Serve::payActivity);
        r("/service/get-merchant-info", Serve::merchantInfo);
        r("/service/get-merchant-service-subs", Serve::serviceSubs);
        r("/service/take-merchant-coupon", Serve::takeCoupon);
        r("/user/redeem-coupon", Serve::redeemCoupon);
        r("/order/get-service-order-usable-coupons", Serve::usableCoupons);
        r("/order/submit-merchant-service-order", Serve::submitOrder);
        r("/order/pay-merchant-service-order", Serve::payOrder);
        r("/service/appraise-service-order", Serve::appraiseOrder);
        g("/question/question-info", "question");
        r("/question/submit-question", Settings::submitQuestion);
        r("/setting/get-version", Settings::version);
        r("/crm/ws", Settings::appUpdate);
    }

    private static void r(String path, Handler h) {
        if (ROUTES.put(path, h) != null) {
            throw new IllegalStateException("two routes for " + path);
        }
    }

    private static Generic g(String path, String table) {
        Generic h = Generic.of(path, table);
        r(path, h);
        return h;
    }

    private static Generic e(String path, String edge, String... keys) {
        Generic h = Generic.edge(path, edge, keys);
        r(path, h);
        return h;
    }

    // ---- HTTP ----

    private static void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (ex.getRequestMethod().equalsIgnoreCase("GET") && path.startsWith("/files/")) {
                serveFile(ex, path);
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            JsonObject envelope = call(path, ex.getRequestURI().getRawQuery(),
                    ex.getRequestHeaders().getFirst("Content-Type"), body, tokenOf(ex));
            byte[] out = envelope.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } finally {
            ex.close();
        }
    }

    /** Runs one endpoint and wraps its answer (or its failure) in the envelope. */
    private static JsonObject call(String path, String query, String contentType, byte[] body, String token) {
        int code = 200;
        String msg = "success";
        JsonElement data = null;
        try {
            Params p = Params.parse(query, contentType, body);
            if (token == null) {
                token = p.text("access_token", "access-token");
            }
            Handler h = ROUTES.get(path);
            if (h == null) {
                throw new ApiError(404, "接口不存在: " + path);
            }
            synchronized (LOCK) {
                data = h.handle(new Call(path, p, token, store, base));
            }
        } catch (ApiError e) {
            code = e.code;
            msg = e.getMessage();
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            msg = "服务器错误: " + e;
        }
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("msg", msg);
        envelope.add("data", data == null || code != 200 ? new JsonObject() : data);
        return envelope;
    }

    private static String tokenOf(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7) && auth.length() > 7) {
            return auth.substring(7).trim();
        }
        String header = ex.getRequestHeaders().getFirst("access-token");
        return header == null || header.isEmpty() ? null : header;
    }

    private static void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] bytes;
        String type;
        synchronized (LOCK) {
            JsonObject upload = Account.uploadOfPath(store, path);
            bytes = upload == null ? null : store.blob(upload.get("id").getAsLong());
            type = upload == null ? null : Store.text(upload, "content_type");
        }
        if (bytes == null && path.startsWith("/files/seed/") && path.endsWith(".png")) {
            bytes = Png.solid(path);
            type = "image/png";
        }
        if (bytes == null) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type.isEmpty() ? "application/octet-stream" : type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The seed: classpath resource server/seed.json, else the file stubs/server/seed.json. */
    private static JsonObject readSeed() {
        try {
            InputStream in = Backend.class.getClassLoader().getResourceAsStream("server/seed.json");
            if (in == null) {
                File file = new File("stubs/server/seed.json");
                if (!file.isFile()) {
                    throw new IllegalStateException("seed not found: server/seed.json (classpath) or " + file.getAbsolutePath());
                }
                in = new FileInputStream(file);
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(reader).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the seed", e);
        }
    }

    // ---- shared helpers ----

    /** One page of rows when the request pages (page, limit default 10); an empty page past the end. */
    static <T> List<T> page(Params p, List<T> rows) {
        int page = p.page();
        if (page == 0) {
            return rows;
        }
        int limit = p.limit(10);
        long from = (long) (page - 1) * limit;
        if (from >= rows.size()) {
            return Collections.emptyList();
        }
        return new ArrayList<>(rows.subList((int) from, (int) Math.min(rows.size(), from + limit)));
    }

    static double parseDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * Puts what a user posts in a city, as the backend does: the city of the city table nearest to the record's
     * place, or the poster's own where the record has no place; citycode "0" where neither is known.
     */
    static void placeInCity(Store store, JsonObject row, JsonObject poster) {
        String lng = Store.text(row, "lng");
        String lat = Store.text(row, "lat");
        JsonObject nearest = null;
        if (!lng.trim().isEmpty() && !lat.trim().isEmpty()) {
            double x = parseDouble(lng);
            double y = parseDouble(lat);
            double best = Double.MAX_VALUE;
            for (JsonObject city : store.table("city").all()) {
                double km = distanceKm(x, y, parseDouble(Store.text(city, "longitude")), parseDouble(Store.text(city, "latitude")));
                if (km < best) {
                    best = km;
                    nearest = city;
                }
            }
        }
        String code = Store.text(nearest != null ? nearest : poster, "citycode");
        row.addProperty("city", nearest != null ? Store.text(nearest, "name") : Store.text(poster, "city"));
        row.addProperty("citycode", code.isEmpty() ? "0" : code);
    }

    /** Great-circle distance in km. */
    static double distanceKm(double lng1, double lat1, double lng2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
