/*
 * Answers the app's server endpoints from state held in this object's maps, so every baby, token,
 * event, picture, purchase and forum post it holds is gone once the object is dropped. Nothing is
 * mailed: share tokens and CSV exports are only kept here, where shareTokenSentTo and csvSentTo
 * read them. Each request is parsed by HttpCall and then routed under this object's lock, which
 * the test accessors also take, so a test never reads a half-made change. Route checks the bearer
 * token once and hands the resulting Principal to the handler, which records the request under its
 * kind before answering.
 */
package veltarex.sollania.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import veltarex.sollania.stubs.server.HttpCall.Answer;

/**
 * Stands in for the app's own server (the host application.ServerUrlResolver names, endpoints in
 * networking.SollaNiaApi and networking.UnauthenticatedApi), which can't be had here. It is a
 * small working HTTP server on 127.0.0.1 that keeps in memory what the app sends and answers from
 * that: nothing is canned. Bodies are JSON with the field names of the app's entities and DTOs
 * (Baby, BabyEvent, BabyActivity, PictureMetaData, SollaNiaUser, UserToBabyRelationship, the
 * social.Forum DTOs, ...); this class does not use the app's classes, so it stays usable from the
 * stubs module.
 *
 * Authentication: a baby-id login (authentication/babyUniqueIdentifier) gets a token made here;
 * a Facebook or Google login is answered only for a social-network token a test registered with
 * addSocialNetworkUser, and gets a user token. Other calls need "Authorization: Bearer token" with
 * one of those tokens, else 401. Forum writes need a user token, else 426 (log in again).
 *
 * Tests point the app at it with System.setProperty("sollania.server", server.baseUrl()) and read
 * what it was sent with received(kind), where kind is the name of the API method that sends it
 * (for example "saveBabyEventsOnServer").
 */
public class AppServerStandIn {

    private static final String FACEBOOK = "Facebook";
    private static final String GOOGLE = "Google";
    private static final String BINARY = "application/octet-stream";

    /** Whom a bearer token was made for. */
    private static final class Principal {
        final boolean isUser;
        final String uuid;

        Principal(boolean isUser, String uuid) {
            this.isUser = isUser;
            this.uuid = uuid;
        }
    }

    /** A baby event or activity with the server time it was saved at. */
    private static final class Saved {
        final JsonObject object;
        final long serverTimestamp;

        Saved(JsonObject object, long serverTimestamp) {
            this.object = object;
            this.serverTimestamp = serverTimestamp;
        }
    }

    private static final class Picture {
        final String fileName;
        final byte[] data;
        final long serverTimestamp;

        Picture(String fileName, byte[] data, long serverTimestamp) {
            this.fileName = fileName;
            this.data = data;
            this.serverTimestamp = serverTimestamp;
        }
    }

    private final int requestedPort;
    private HttpServer server;
    private ExecutorService executor;

    private final Map<String, List<JsonElement>> received = new LinkedHashMap<>();
    private final Map<String, Principal> tokens = new HashMap<>();
    private final Map<String, JsonObject> babies = new LinkedHashMap<>();
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** "Facebook:token" or "Google:token" to a user uuid. */
    private final Map<String, String> socialLogins = new HashMap<>();
    private final List<JsonObject> relationships = new ArrayList<>();
    private final Map<String, Saved> babyEvents = new LinkedHashMap<>();
    /** baby uuid to (activity uuid to activity). */
    private final Map<String, Map<String, Saved>> babyActivities = new HashMap<>();
    private final Map<String, Picture> profilePictures = new HashMap<>();
    private final Map<String, JsonObject> purchases = new LinkedHashMap<>();
    /** purchase order id to the uuid of the baby or user that saved it. */
    private final Map<String, String> purchaseOwners = new HashMap<>();
    private final Map<String, List<JsonObject>> adKeywords = new HashMap<>();
    /** Partner articles, each with "id" and whom it is meant for (language, age range, gender). */
    private final List<JsonObject> partnerArticles = new ArrayList<>();
    /** emailed share token to {babyUuid, email}. */
    private final Map<String, JsonObject> shareTokens = new LinkedHashMap<>();
    /** email address to the last CSV export mailed to it. */
    private final Map<String, String> csvMails = new HashMap<>();
    /** Event fields the CSV shows in their own columns, or not at all. */
    private static final List<String> CSV_ROW_FIELDS = Arrays.asList("uuid", "babyId", "eventType", "startTime", "endTime",
            "timeCreated", "timeLastUpdated", "objectRequiresUploading", "syncNotificationWasSeen");
    private final ForumBoard forum = new ForumBoard();
    private long lastAdKeywordId;
    private long lastServerTimestamp;

    /**
     * A server on any free port.
     */
    public AppServerStandIn() {
        this(0);
    }

    /**
     * A server on the given port; 0 means any free port.
     */
    public AppServerStandIn(int port) {
        this.requestedPort = port;
    }

    public synchronized AppServerStandIn start() throws IOException {
        if (server != null) {
            return this;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), requestedPort), 0);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "AppServerStandIn");
                thread.setDaemon(true);
                return thread;
            }
        });
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                AppServerStandIn.this.handle(exchange);
            }
        });
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server == null) {
            return;
        }
        server.stop(0);
        executor.shutdownNow();
        server = null;
        executor = null;
    }

    public synchronized int port() {
        if (server == null) {
            throw new IllegalStateException("The server is not started");
        }
        return server.getAddress().getPort();
    }

    /**
     * For example "http://127.0.0.1:40123/"; ends with "/" as Retrofit wants.
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    // ---------------------------------------------------------------------------------------------
    // For tests: what was received, what is held, and the outside facts a test supplies.

    /**
     * The bodies received by the API method of that name, oldest first (a JSON summary for
     * multipart uploads, the query for calls without a body).
     */
    public synchronized List<JsonElement> received(String kind) {
        List<JsonElement> bodies = received.get(kind);
        List<JsonElement> copies = new ArrayList<>();
        if (bodies != null) {
            for (JsonElement body : bodies) {
                copies.add(body.deepCopy());
            }
        }
        return copies;
    }

    public synchronized JsonObject baby(String babyUuid) {
        JsonObject baby = babies.get(babyUuid);
        return baby == null ? null : baby.deepCopy();
    }

    /**
     * The events held for the baby, in the order they were last saved.
     */
    public synchronized List<JsonObject> babyEvents(String babyUuid) {
        List<JsonObject> events = new ArrayList<>();
        for (Saved saved : sortedByServerTime(babyEvents.values())) {
            if (babyUuid.equals(string(saved.object, "babyId"))) {
                events.add(saved.object.deepCopy());
            }
        }
        return events;
    }

    public synchronized List<JsonObject> babyActivities(String babyUuid) {
        List<JsonObject> activities = new ArrayList<>();
        Map<String, Saved> held = babyActivities.get(babyUuid);
        if (held != null) {
            for (Saved saved : sortedByServerTime(held.values())) {
                activities.add(saved.object.deepCopy());
            }
        }
        return activities;
    }

    public synchronized byte[] profilePicture(String babyUuid) {
        Picture picture = profilePictures.get(babyUuid);
        return picture == null ? null : picture.data.clone();
    }

    public synchronized JsonObject user(String userUuid) {
        JsonObject user = users.get(userUuid);
        return user == null ? null : user.deepCopy();
    }

    /**
     * The forum topic as a user who follows and likes nothing sees it, or null.
     */
    public synchronized JsonObject forumTopic(int topicId) {
        ForumBoard.Topic topic = forum.topic(topicId);
        return topic == null ? null : forum.topicDto(topic, null, authors());
    }

    /**
     * Stands in for Facebook or Google vouching for a token: a later login with that
     * social-network token is answered as this user. socialNetwork is "Facebook" or "Google"; the
     * user object uses SollaNiaUser's field names and gets a userUuid if it has none. An optional
     * "pictureUrl" field gives the user's forum picture. Returns the user's uuid.
     */
    public synchronized String addSocialNetworkUser(String socialNetwork, String socialNetworkToken, JsonObject user) {
        if (!FACEBOOK.equals(socialNetwork) && !GOOGLE.equals(socialNetwork)) {
            throw new IllegalArgumentException("Unknown social network: " + socialNetwork);
        }
        JsonObject copy = user.deepCopy();
        String userUuid = string(copy, "userUuid");
        if (userUuid == null) {
            userUuid = UUID.randomUUID().toString();
            copy.addProperty("userUuid", userUuid);
        }
        users.put(userUuid, copy);
        socialLogins.put(socialNetwork + ":" + socialNetworkToken, userUuid);
        return userUuid;
    }

    /**
     * Keywords the ads/getKeywords call answers for that language.
     */
    public synchronized void addAdKeywords(String languageIso3, String... keywords) {
        List<JsonObject> held = adKeywords.get(languageIso3);
        if (held == null) {
            held = new ArrayList<>();
            adKeywords.put(languageIso3, held);
        }
        for (String keyword : keywords) {
            JsonObject adKeyword = new JsonObject();
            adKeyword.addProperty("id", ++lastAdKeywordId);
            adKeyword.addProperty("keyword", keyword);
            adKeyword.addProperty("languageIso3", languageIso3);
            held.add(adKeyword);
        }
    }

    /**
     * A partner article the articles/partner call answers with, for babies of that language (a
     * constants.Language name such as "ENG"), aged minAgeDays to maxAgeDays and of that gender
     * ("Male" or "Female"; null for both). The article holds the fields the app reads (title,
     * description, url, mainPictureUrl, authorName, authorPictureUrl). Returns the id it gets here,
     * which a request can list among its excludedArticles.
     */
    public synchronized long addPartnerArticle(String language, int minAgeDays, int maxAgeDays, String gender, JsonObject article) {
        JsonObject held = article.deepCopy();
        long id = partnerArticles.size() + 1;
        held.addProperty("id", id);
        held.addProperty("language", language);
        held.addProperty("minAgeDays", minAgeDays);
        held.addProperty("maxAgeDays", maxAgeDays);
        held.addProperty("gender", gender);
        partnerArticles.add(held);
        return id;
    }

    /**
     * The token in the last "baby shared with you" email sent to that address, or null: what the
     * recipient's deep link carries after the host ("https://host/" + token; it starts with
     * "bse-").
     */
    public synchronized String shareTokenSentTo(String email) {
        String token = null;
        for (Map.Entry<String, JsonObject> entry : shareTokens.entrySet()) {
            if (email.equals(string(entry.getValue(), "email"))) {
                token = entry.getKey();
            }
        }
        return token;
    }

    /**
     * The CSV of a baby's events in the last export mailed to that address, or null.
     */
    public synchronized String csvSentTo(String email) {
        return csvMails.get(email);
    }

    // ---------------------------------------------------------------------------------------------
    // HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Answer answer;
            try {
                HttpCall call = HttpCall.read(exchange);
                synchronized (this) {
                    answer = route(call);
                }
            } catch (JsonParseException | IllegalStateException | UnsupportedOperationException | NumberFormatException e) {
                answer = Answer.error(400, "Malformed request: " + e.getMessage());
            } catch (RuntimeException e) {
                answer = Answer.error(500, e.toString());
            }
            answer.send(exchange);
        } finally {
            exchange.close();
        }
    }

    private Answer route(HttpCall call) {
        // Calls made without credentials.
        if (call.is("POST", "CreateNewBaby")) return createNewBaby(call);
        if (call.is("POST", "authentication/babyUniqueIdentifier")) return authenticateWithBabyId(call);
        if (call.is("POST", "authentication/facebookToken")) return authenticateWithSocialNetwork(call, FACEBOOK, "facebookToken", "authenticateWithFacebookToken");
        if (call.is("POST", "authentication/googleToken")) return authenticateWithSocialNetwork(call, GOOGLE, "token", "authenticateWithGoogleToken");
        if (call.is("POST", "authentication/gainAccessToBabyFromEmailToken")) return getBabyAccessFromEmail(call);
        if (call.is("POST", "installationReferral")) return keep(call, "sendInstallationReferral");
        if (call.is("POST", "debugMessage")) return keep(call, "sendDebugMessage");
        // Forum pictures are loaded by URL (ForumPictureUrlFactory), without a token.
        if (call.is("GET", "forum/picture/*")) return forumPicture(call);

        String token = call.bearerToken();
        Principal principal = token == null ? null : tokens.get(token);
        if (principal == null) {
            return Answer.error(401, "Unknown or missing bearer token");
        }

        if (call.is("POST", "UpdateBaby")) return updateBaby(call, principal);
        if (call.is("POST", "GetBabyDetails")) return getBabyDetails(call, principal, babyUuidInBody(call, "getBabyDetails"));
        if (call.is("GET", "GetBabyDetails")) return getBabyDetails(call, principal, babyOfToken(call, principal, "getBabyDetails"));
        if (call.is("GET", "downloadBabyProfilePicture")) return downloadProfilePicture(principal, babyOfToken(call, principal, "downloadBabyProfilePicture"));
        if (call.is("POST", "downloadBabyProfilePicture")) return downloadProfilePicture(principal, babyUuidInBody(call, "downloadBabyProfilePictureForThisBaby"));
        if (call.is("POST", "addBabyToDevice")) return addBabyToDevice(call, principal);
        if (call.is("POST", "getbabyactivity")) return getBabyActivities(call, principal);
        if (call.is("PUT", "savebabyactivity")) return saveBabyActivities(call, principal);
        if (call.is("POST", "getBabyEvents/v3")) return getBabyEvents(call, principal);
        if (call.is("PUT", "SaveBabyEvents")) return saveBabyEvents(call, principal);
        if (call.is("POST", "BindDeviceToBaby")) return bindDevice(call, principal, "createNewDeviceBindingToBaby", "babyIdDeviceIsTiedTo");
        if (call.is("POST", "BindDeviceToUser")) return bindDevice(call, principal, "createNewDeviceBindingToUser", "userIdDeviceIsTiedTo");
        if (call.is("PUT", "picture/queryTimeStamp")) return requestPictureTimestamp(call, principal);
        if (call.is("POST", "picture/uploadBabyProfilePictureV3/*/upload")) return uploadProfilePicture(call, principal);
        if (call.is("POST", "sendFeedback")) return keep(call, "sendFeedback");
        if (call.is("POST", "export/getBabyEventCsv")) return requestBabyEventCsv(call, principal);
        if (call.is("POST", "user/makeBabyRelationship")) return requestBabyOwnership(call, principal);
        if (call.is("GET", "user/getAllBabies")) return getAllBabiesForThisUser(call, principal);
        if (call.is("PUT", "dailyTip/registerInteraction")) return keep(call, "saveDailyTipInteractionsOnServer");
        if (call.is("POST", "authentication/shareBabyUsingEmail")) return shareBabyThroughEmail(call, principal);
        if (call.is("POST", "ads/getKeywords")) return getAdKeywords(call);
        if (call.is("POST", "articles/articleClick")) return keep(call, "saveArticleClick");
        if (call.is("POST", "articles/partner")) return getPartnerArticles(call);
        if (call.is("POST", "newsletter/bundoo")) return registerNewsletter(call);
        if (call.is("PUT", "purchase")) return savePurchases(call, principal);
        if (call.is("GET", "purchase")) return getPurchases(call, principal);
        if (call.is("GET", "ping")) return getPong(call);

        if (call.is("GET", "forum/topics")) return getForumTopics(call, principal);
        if (call.is("GET", "forum/tags")) return getTopTags(call, principal);
        if (call.is("GET", "forum/topic/*")) return getTopic(call, principal);
        if (call.is("POST", "forum/topic")) return postNewTopic(call, principal);
        if (call.is("POST", "forum/topic/*/reply")) return replyToPost(call, principal);
        if (call.is("PUT", "forum/topic/*/follow")) return followTopic(call, principal, true, "subscribeToTopic");
        if (call.is("DELETE", "forum/topic/*/follow")) return followTopic(call, principal, false, "unsubscribeFromTopic");
        if (call.is("PUT", "forum/tag/*/follow")) return followTag(call, principal, true, "subscribeToTag");
        if (call.is("DELETE", "forum/tag/*/follow")) return followTag(call, principal, false, "unsubscribeFromTag");
        if (call.is("PUT", "forum/post/*/like")) return likePost(call, principal, "likeTopic");
        if (call.is("DELETE", "forum/post/*/like")) return likePost(call, principal, "deleteTopicLike");

        return Answer.error(404, "No endpoint " + call.method + " /" + join(call.segments));
    }

    // ---------------------------------------------------------------------------------------------
    // Babies and tokens

    private Answer createNewBaby(HttpCall call) {
        JsonObject baby = record("createNewBaby", call.json()).getAsJsonObject();
        String babyUuid = string(baby, "babyUniqueIdentifier");
        if (babyUuid == null) {
            return Answer.error(400, "The baby has no babyUniqueIdentifier");
        }
        storeBaby(baby);
        return Answer.json(new JsonPrimitive(true));
    }

    private Answer authenticateWithBabyId(HttpCall call) {
        JsonObject request = record("authenticateWithBabyId", call.json()).getAsJsonObject();
        String babyId = string(request, "babyId");
        if (babyId == null) {
            return Answer.error(400, "No babyId");
        }
        String token = newToken(new Principal(false, babyId));
        JsonObject answer = new JsonObject();
        answer.addProperty("token", token);
        return Answer.json(answer);
    }

    private Answer authenticateWithSocialNetwork(HttpCall call, String socialNetwork, String tokenField, String kind) {
        JsonObject request = record(kind, call.json()).getAsJsonObject();
        String socialToken = string(request, tokenField);
        String userUuid = socialToken == null ? null : socialLogins.get(socialNetwork + ":" + socialToken);
        if (userUuid == null) {
            return Answer.error(401, socialNetwork + " token not recognised");
        }

        JsonObject user = users.get(userUuid);
        user.addProperty("token", newToken(new Principal(true, userUuid)));
        user.addProperty("socialNetworkUsedForLogin", socialNetwork);
        user.addProperty("facebookConnected", FACEBOOK.equals(socialNetwork));

        JsonArray userBabies = new JsonArray();
        JsonArray userRelationships = new JsonArray();
        JsonArray babiesWithPicture = new JsonArray();
        for (JsonObject relationship : relationships) {
            if (!userUuid.equals(string(relationship, "userUuid"))) {
                continue;
            }
            userRelationships.add(relationship.deepCopy());
            String babyUuid = string(relationship, "babyUuid");
            JsonObject baby = babies.get(babyUuid);
            if (baby != null) {
                userBabies.add(baby.deepCopy());
            }
            if (profilePictures.containsKey(babyUuid)) {
                babiesWithPicture.add(babyUuid);
            }
        }

        JsonObject answer = new JsonObject();
        answer.add("babies", userBabies);
        answer.add("sollaNiaUserDTO", userWithoutPrivateFields(user));
        answer.add("relationships", userRelationships);
        answer.add("babiesWithPicture", babiesWithPicture);
        return Answer.json(answer);
    }

    private Answer getBabyAccessFromEmail(HttpCall call) {
        JsonObject request = record("getBabyAccessFromEmail", call.json()).getAsJsonObject();
        JsonObject share = shareTokens.get(string(request, "token"));
        if (share == null) {
            return Answer.error(404, "Unknown share token");
        }
        JsonObject baby = babies.get(string(share, "babyUuid"));
        if (baby == null) {
            return Answer.error(404, "The shared baby is gone");
        }
        return Answer.json(baby.deepCopy());
    }

    private Answer updateBaby(HttpCall call, Principal principal) {
        JsonObject baby = record("updateBaby", call.json()).getAsJsonObject();
        String babyUuid = string(baby, "babyUniqueIdentifier");
        if (babyUuid == null) {
            return Answer.error(400, "The baby has no babyUniqueIdentifier");
        }
        if (!mayAccess(principal, babyUuid)) {
            return Answer.error(403, "Not allowed to change this baby");
        }
        storeBaby(baby);
        return Answer.json(new JsonPrimitive(true));
    }

    private Answer getBabyDetails(HttpCall call, Principal principal, String babyUuid) {
        if (babyUuid == null) {
            return Answer.error(400, "No baby named");
        }
        if (!mayAccess(principal, babyUuid)) {
            return Answer.error(403, "Not allowed to read this baby");
        }
        JsonObject baby = babies.get(babyUuid);
        return baby == null ? Answer.error(404, "Unknown baby " + babyUuid) : Answer.json(baby.deepCopy());
    }

    private Answer addBabyToDevice(HttpCall call, Principal principal) {
        String babyUuid = babyUuidInBody(call, "addBabyToDevice");
        return getBabyDetails(call, principal, babyUuid);
    }

    private Answer requestBabyOwnership(HttpCall call, Principal principal) {
        String babyUuid = babyUuidInBody(call, "requestBabyOwnership");
        if (!principal.isUser) {
            return Answer.error(426, "A user token is needed");
        }
        boolean approved = false;
        if (babyUuid != null && babies.containsKey(babyUuid)) {
            JsonObject existing = relationship(principal.uuid, babyUuid);
            // A baby nobody claimed yet goes to the first user asking for it.
            if (existing != null) {
                approved = true;
            } else if (parentOf(babyUuid) == null) {
                JsonObject relationship = new JsonObject();
                relationship.addProperty("id", relationships.size() + 1);
                relationship.addProperty("babyUuid", babyUuid);
                relationship.addProperty("userUuid", principal.uuid);
                relationship.addProperty("relationshipType", "Parent");
                relationships.add(relationship);
                approved = true;
            }
        }
        return Answer.json(new JsonPrimitive(approved));
    }

    private Answer getAllBabiesForThisUser(HttpCall call, Principal principal) {
        record("getAllBabiesForThisUser", JsonNull.INSTANCE);
        if (!principal.isUser) {
            return Answer.error(426, "A user token is needed");
        }
        JsonArray answer = new JsonArray();
        for (JsonObject relationship : relationships) {
            if (principal.uuid.equals(string(relationship, "userUuid"))) {
                JsonObject baby = babies.get(string(relationship, "babyUuid"));
                if (baby != null) {
                    answer.add(baby.deepCopy());
                }
            }
        }
        return Answer.json(answer);
    }

    private Answer shareBabyThroughEmail(HttpCall call, Principal principal) {
        JsonObject request = record("shareBabyThroughEmail", call.json()).getAsJsonObject();
        String babyUuid = string(request, "babyUuid");
        String email = string(request, "email");
        if (babyUuid == null || email == null || !email.contains("@")) {
            return Answer.error(400, "A baby and an email address are needed");
        }
        if (!babies.containsKey(babyUuid)) {
            return Answer.error(404, "Unknown baby " + babyUuid);
        }
        if (!mayAccess(principal, babyUuid)) {
            return Answer.error(403, "Not allowed to share this baby");
        }
        JsonObject share = new JsonObject();
        share.addProperty("babyUuid", babyUuid);
        share.addProperty("email", email);
        // The emailed link is the server host followed by this token; the app reads the token
        // from the link's "/bse-" path, prefix included.
        shareTokens.put("bse-" + UUID.randomUUID(), share);
        return Answer.json(new JsonPrimitive(true));
    }

    private Answer requestBabyEventCsv(HttpCall call, Principal principal) {
        JsonObject request = record("requestBabyEventCsv", call.json()).getAsJsonObject();
        String babyUuid = string(request, "babyUuid");
        String email = string(request, "email");
        // The export can be mailed only for a baby held here, to an address.
        boolean sent = babyUuid != null && babies.containsKey(babyUuid) && mayAccess(principal, babyUuid)
                && email != null && email.contains("@");
        if (sent) {
            csvMails.put(email, babyEventCsv(babyUuid, string(request, "dateFormat") + " " + string(request, "timeFormat")));
        }
        return Answer.json(new JsonPrimitive(sent));
    }

    /**
     * One row per event held for the baby and not deleted: its kind, start and end in the given
     * SimpleDateFormat pattern, then its other fields that are set, as "name=value; ...".
     */
    private String babyEventCsv(String babyUuid, String dateTimePattern) {
        SimpleDateFormat format = new SimpleDateFormat(dateTimePattern);
        StringBuilder csv = new StringBuilder("kind,start,end,values\n");
        for (Saved saved : sortedByServerTime(babyEvents.values())) {
            JsonObject event = saved.object;
            if (!babyUuid.equals(string(event, "babyId")) || "true".equals(string(event, "objectWasDeletedByUser"))) {
                continue;
            }
            StringBuilder values = new StringBuilder();
            for (Map.Entry<String, JsonElement> field : event.entrySet()) {
                String value = field.getValue().isJsonPrimitive() ? field.getValue().getAsString() : "";
                if (!CSV_ROW_FIELDS.contains(field.getKey()) && !value.matches("false|0|0\\.0|")) {
                    values.append(values.length() == 0 ? "" : "; ").append(field.getKey()).append('=').append(value);
                }
            }
            csv.append(string(event, "eventType")).append(',').append(format.format(new Date(number(event, "startTime")))).append(',')
                    .append(string(event, "endTime") == null ? "" : format.format(new Date(number(event, "endTime"))))
                    .append(",\"").append(values.toString().replace("\"", "\"\"")).append("\"\n");
        }
        return csv.toString();
    }

    // ---------------------------------------------------------------------------------------------
    // Events, activities, pictures

    private Answer saveBabyEvents(HttpCall call, Principal principal) {
        JsonArray events = record("saveBabyEventsOnServer", call.json()).getAsJsonArray();
        for (JsonElement element : events) {
            JsonObject event = element.getAsJsonObject().deepCopy();
            String uuid = string(event, "uuid");
            if (uuid == null) {
                return Answer.error(400, "An event has no uuid");
            }
            if (string(event, "babyId") == null && !principal.isUser) {
                event.addProperty("babyId", principal.uuid);
            }
            if (!mayAccess(principal, string(event, "babyId"))) {
                return Answer.error(403, "Not allowed to save events of baby " + string(event, "babyId"));
            }
        }
        for (JsonElement element : events) {
            JsonObject event = element.getAsJsonObject().deepCopy();
            if (string(event, "babyId") == null) {
                event.addProperty("babyId", principal.uuid);
            }
            event.addProperty("objectRequiresUploading", false);
            babyEvents.put(string(event, "uuid"), new Saved(event, nextServerTimestamp()));
        }
        return Answer.json(new JsonPrimitive(true));
    }

    private Answer getBabyEvents(HttpCall call, Principal principal) {
        JsonObject request = record("getBabyEventsAndServerTimestamp", call.json()).getAsJsonObject();
        String babyUuid = string(request, "babyId");
        if (babyUuid == null) {
            babyUuid = principal.isUser ? null : principal.uuid;
        }
        if (babyUuid == null || !mayAccess(principal, babyUuid)) {
            return Answer.error(403, "Not allowed to read this baby's events");
        }
        long since = number(request, "sinceDate");
        long freshest = since;
        JsonArray events = new JsonArray();
        for (Saved saved : sortedByServerTime(babyEvents.values())) {
            if (babyUuid.equals(string(saved.object, "babyId")) && saved.serverTimestamp > since) {
                events.add(saved.object.deepCopy());
                freshest = Math.max(freshest, saved.serverTimestamp);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("babyEvents", events);
        answer.addProperty("freshestServerUpdateTimestamp", freshest);
        return Answer.json(answer);
    }

    private Answer saveBabyActivities(HttpCall call, Principal principal) {
        JsonArray activities = record("saveBabyActivitiesOnServer", call.json()).getAsJsonArray();
        // BabyActivity names no baby: activities belong to the baby whose token sent them, or,
        // sent with a user token (the app prefers a parent's client), to each of the user's babies.
        List<String> owners = new ArrayList<>();
        if (principal.isUser) {
            for (JsonObject relationship : relationships) {
                if (principal.uuid.equals(string(relationship, "userUuid"))) {
                    owners.add(string(relationship, "babyUuid"));
                }
            }
        } else {
            owners.add(principal.uuid);
        }
        for (JsonElement element : activities) {
            if (string(element.getAsJsonObject(), "uuid") == null) {
                return Answer.error(400, "An activity has no uuid");
            }
        }
        for (String owner : owners) {
            Map<String, Saved> held = babyActivities.get(owner);
            if (held == null) {
                held = new LinkedHashMap<>();
                babyActivities.put(owner, held);
            }
            for (JsonElement element : activities) {
                JsonObject activity = element.getAsJsonObject().deepCopy();
                activity.addProperty("objectRequiresUpload", false);
                held.put(string(activity, "uuid"), new Saved(activity, nextServerTimestamp()));
            }
        }
        return Answer.json(new JsonPrimitive(true));
    }

    private Answer getBabyActivities(HttpCall call, Principal principal) {
        JsonObject request = record("getBabyActivitiesAndServerTimestamp", call.json()).getAsJsonObject();
        String babyUuid = string(request, "babyId");
        if (babyUuid == null) {
            babyUuid = principal.isUser ? null : principal.uuid;
        }
        if (babyUuid == null || !mayAccess(principal, babyUuid)) {
            return Answer.error(403, "Not allowed to read this baby's activities");
        }
        long since = number(request, "sinceDate");
        long freshest = since;
        JsonArray activities = new JsonArray();
        Map<String, Saved> held = babyActivities.get(babyUuid);
        if (held != null) {
            for (Saved saved : sortedByServerTime(held.values())) {
                if (saved.serverTimestamp > since) {
                    activities.add(saved.object.deepCopy());
                    freshest = Math.max(freshest, saved.serverTimestamp);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("freshestServerUpdateTimestamp", freshest);
        answer.addProperty("eventCount", activities.size());
        answer.add("babyActivities", activities);
        return Answer.json(answer);
    }

    private Answer uploadProfilePicture(HttpCall call, Principal principal) {
        String fileName = call.segment(2);
        MultipartForm form = MultipartForm.parse(call.contentType, call.body);
        MultipartForm.Part file = form == null ? null : form.part("file");

        JsonObject summary = new JsonObject();
        summary.addProperty("fileName", fileName);
        summary.addProperty("size", file == null ? -1 : file.data.length);
        record("uploadBabyProfilePicture", summary);

        if (file == null) {
            return Answer.error(400, "No part named file");
        }
        if (principal.isUser) {
            return Answer.error(403, "Profile pictures are uploaded with the baby's token");
        }
        Picture picture = new Picture(fileName, file.data, nextServerTimestamp());
        profilePictures.put(principal.uuid, picture);
        return Answer.json(pictureMetaData(picture));
    }

    private Answer requestPictureTimestamp(HttpCall call, Principal principal) {
        JsonObject request = record("requestPictureTimestamp", call.json()).getAsJsonObject();
        String babyUuid = string(request, "babyUuid");
        if (babyUuid == null || !mayAccess(principal, babyUuid)) {
            return Answer.error(403, "Not allowed to read this baby's picture");
        }
        Picture picture = profilePictures.get(babyUuid);
        // 417 is how the app learns there is no picture.
        return picture == null ? Answer.status(417) : Answer.json(pictureMetaData(picture));
    }

    private Answer downloadProfilePicture(Principal principal, String babyUuid) {
        if (babyUuid == null || !mayAccess(principal, babyUuid)) {
            return Answer.error(403, "Not allowed to read this baby's picture");
        }
        Picture picture = profilePictures.get(babyUuid);
        return picture == null ? Answer.error(404, "No picture for " + babyUuid) : Answer.bytes(BINARY, picture.data);
    }

    // ---------------------------------------------------------------------------------------------
    // Device bindings, purchases, ads, newsletter, ping

    private Answer bindDevice(HttpCall call, Principal principal, String kind, String ownerField) {
        JsonObject binding = record(kind, call.json()).getAsJsonObject();
        String owner = string(binding, ownerField);
        if (owner == null) {
            return Answer.error(400, "No " + ownerField);
        }
        boolean allowed = "babyIdDeviceIsTiedTo".equals(ownerField) ? mayAccess(principal, owner) : principal.isUser && principal.uuid.equals(owner);
        return allowed ? Answer.json(new JsonPrimitive(true)) : Answer.error(403, "Not allowed to bind a device to " + owner);
    }

    private Answer savePurchases(HttpCall call, Principal principal) {
        JsonArray list = record("savePurchase", call.json()).getAsJsonArray();
        for (JsonElement element : list) {
            JsonObject purchase = element.getAsJsonObject().deepCopy();
            String orderId = string(purchase, "orderId");
            if (orderId == null) {
                return Answer.error(400, "A purchase has no orderId");
            }
            purchase.remove("purchaseNeedsUploading");
            purchases.put(orderId, purchase);
            purchaseOwners.put(orderId, principal.uuid);
        }
        return Answer.json(new JsonPrimitive(true));
    }

    /**
     * The purchases saved by this baby or user, or made for a baby the caller may read.
     */
    private Answer getPurchases(HttpCall call, Principal principal) {
        record("getPurchases", JsonNull.INSTANCE);
        JsonArray answer = new JsonArray();
        for (Map.Entry<String, JsonObject> entry : purchases.entrySet()) {
            String babyUuid = string(entry.getValue(), "babyUuid");
            if (principal.uuid.equals(purchaseOwners.get(entry.getKey())) || (babyUuid != null && mayAccess(principal, babyUuid))) {
                answer.add(entry.getValue().deepCopy());
            }
        }
        return Answer.json(answer);
    }

    private Answer getAdKeywords(HttpCall call) {
        JsonObject request = record("getAdKeywords", call.json()).getAsJsonObject();
        JsonArray answer = new JsonArray();
        List<JsonObject> held = adKeywords.get(string(request, "language"));
        if (held != null) {
            for (JsonObject keyword : held) {
                answer.add(keyword.deepCopy());
            }
        }
        return Answer.json(answer);
    }

    private Answer getPartnerArticles(HttpCall call) {
        JsonObject request = record("getArticles", call.json()).getAsJsonObject();
        List<Long> excluded = new ArrayList<>();
        JsonElement excludedArticles = request.get("excludedArticles");
        if (excludedArticles != null && excludedArticles.isJsonArray()) {
            for (JsonElement id : excludedArticles.getAsJsonArray()) {
                excluded.add(id.getAsLong());
            }
        }
        long ageDays = number(request, "babyAgeDays");
        String gender = string(request, "babyGender");
        JsonArray answer = new JsonArray();
        for (JsonObject article : partnerArticles) {
            String articleGender = string(article, "gender");
            if (string(article, "language").equals(string(request, "language"))
                    && number(article, "minAgeDays") <= ageDays && ageDays <= number(article, "maxAgeDays")
                    && (articleGender == null || articleGender.equals(gender))
                    && !excluded.contains(number(article, "id"))) {
                answer.add(article.deepCopy());
            }
        }
        return Answer.json(answer);
    }

    private Answer registerNewsletter(HttpCall call) {
        JsonObject request = record("registerBundooNewsletter", call.json()).getAsJsonObject();
        JsonObject answer = new JsonObject();
        String email = string(request, "email");
        String problem = null;
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            problem = "Invalid email address";
        } else if (!inRange(string(request, "month"), 1, 12) || !inRange(string(request, "day"), 1, 31)
                || !inRange(string(request, "year"), 1900, 2100)) {
            problem = "Invalid birth date";
        }
        answer.addProperty("status", problem == null ? "success" : "error");
        if (problem != null) {
            answer.addProperty("message", problem);
        }
        return Answer.json(answer);
    }

    private Answer getPong(HttpCall call) {
        record("getPong", JsonNull.INSTANCE);
        JsonObject pong = new JsonObject();
        pong.addProperty("value", "pong");
        return Answer.json(pong);
    }

    private Answer keep(HttpCall call, String kind) {
        record(kind, call.json());
        return Answer.json(new JsonPrimitive(true));
    }

    // ---------------------------------------------------------------------------------------------
    // Forum

    private Answer getForumTopics(HttpCall call, Principal principal) {
        JsonObject query = queryAsJson(call);
        record("getForumTopics", query);
        String limit = call.query.get("limit");
        return Answer.json(forum.topicsPage(call.query.get("tag"), call.query.get("lang"),
                limit == null ? 0 : Integer.parseInt(limit),
                viewer(principal), authors()));
    }

    private Answer getTopTags(HttpCall call, Principal principal) {
        record("getTopTags", queryAsJson(call));
        return Answer.json(forum.tagCounts(call.query.get("lang"), viewer(principal)));
    }

    private Answer getTopic(HttpCall call, Principal principal) {
        record("getTopic", new JsonPrimitive(call.segment(2)));
        ForumBoard.Topic topic = forum.topic(Integer.parseInt(call.segment(2)));
        return topic == null ? Answer.error(404, "Unknown topic") : Answer.json(forum.topicDto(topic, viewer(principal), authors()));
    }

    private Answer postNewTopic(HttpCall call, Principal principal) {
        MultipartForm form = MultipartForm.parse(call.contentType, call.body);
        MultipartForm.Part topicPart = form == null ? null : form.part("topic");
        JsonObject summary = new JsonObject();
        if (topicPart != null) {
            summary.add("topic", new JsonParser().parse(topicPart.text()));
        }
        JsonArray pictureSizes = new JsonArray();
        if (form != null) {
            for (MultipartForm.Part part : form.parts) {
                if (part.fileName != null) {
                    pictureSizes.add(part.data.length);
                }
            }
        }
        summary.add("pictureSizes", pictureSizes);
        record("postNewTopic", summary);

        if (!principal.isUser) {
            return Answer.error(426, "A user token is needed");
        }
        if (topicPart == null) {
            return Answer.error(400, "No part named topic");
        }
        JsonObject request = summary.getAsJsonObject("topic");
        String message = string(request, "message");
        if (message == null || message.trim().isEmpty()) {
            return Answer.error(400, "The topic has no message");
        }
        List<String> tags = new ArrayList<>();
        if (request.has("tags") && request.get("tags").isJsonArray()) {
            for (JsonElement tag : request.getAsJsonArray("tags")) {
                tags.add(tag.getAsString());
            }
        }
        ForumBoard.Topic topic = forum.newTopic(principal.uuid, message, tags, string(request, "language"), nextServerTimestamp());
        for (MultipartForm.Part part : form.parts) {
            if (part.fileName != null && part.data.length > 0) {
                forum.attachPicture(topic.posts.get(0), part.data);
            }
        }
        return Answer.json(forum.topicDto(topic, principal.uuid, authors()));
    }

    private Answer replyToPost(HttpCall call, Principal principal) {
        Map<String, String> form = call.form();
        JsonObject request = new JsonObject();
        request.addProperty("topicId", call.segment(2));
        request.addProperty("message", form.get("message"));
        record("replyToPost", request);

        if (!principal.isUser) {
            return Answer.error(426, "A user token is needed");
        }
        ForumBoard.Topic topic = forum.topic(Integer.parseInt(call.segment(2)));
        if (topic == null) {
            return Answer.error(404, "Unknown topic");
        }
        String message = form.get("message");
        if (message == null || message.trim().isEmpty()) {
            return Answer.error(400, "The reply has no message");
        }
        forum.addPost(topic, principal.uuid, message, nextServerTimestamp());
        return Answer.json(forum.topicDto(topic, principal.uuid, authors()));
    }

    private Answer followTopic(HttpCall call, Principal principal, boolean follow, String kind) {
        record(kind, new JsonPrimitive(call.segment(2)));
        if (!principal.isUser) {
            return Answer.error(426, "A user token is needed");
        }
        ForumBoard.Topic topic = forum.topic(Integer.parseInt(call.segment(2)));
        if (topic == null) {
            return Answer.error(404, "Unknown topic");
        }
        if (follow) {
            topic.followers.add(principal.uuid);
        } else {
            topic.followers.remove(principal.uuid);
        }
        return Answer.json(new JsonPrimitive(true));
    }

    private Answer followTag(HttpCall call, Principal principal, boolean follow, String kind) {
        JsonObject request = queryAsJson(call);
        request.addProperty("tag", call.segment(2));
        record(kind, request);
        if (!principal.isUser) {
            return Answer.error(426, "A user token is needed");
        }
        forum.followTag(call.segment(2), call.query.get("lang"), principal.uuid, follow);
        return Answer.json(new JsonPrimitive(true));
    }

    /**
     * PUT with body true likes the post, PUT with false or DELETE takes the like back.
     */
    private Answer likePost(HttpCall call, Principal principal, String kind) {
        boolean like = call.method.equals("PUT") && call.json().getAsBoolean();
        JsonObject request = new JsonObject();
        request.addProperty("postId", call.segment(2));
        request.addProperty("liked", like);
        record(kind, request);
        if (!principal.isUser) {
            return Answer.error(426, "A user token is needed");
        }
        ForumBoard.Post post = forum.post(Integer.parseInt(call.segment(2)));
        if (post == null) {
            return Answer.error(404, "Unknown post");
        }
        if (like) {
            post.likedBy.add(principal.uuid);
        } else {
            post.likedBy.remove(principal.uuid);
        }
        return Answer.json(new JsonPrimitive(true));
    }

    private Answer forumPicture(HttpCall call) {
        byte[] picture = forum.picture(call.segment(2));
        return picture == null ? Answer.error(404, "Unknown picture") : Answer.bytes("image/jpeg", picture);
    }

    // ---------------------------------------------------------------------------------------------
    // Helpers (callers hold the lock)

    private JsonElement record(String kind, JsonElement body) {
        List<JsonElement> bodies = received.get(kind);
        if (bodies == null) {
            bodies = new ArrayList<>();
            received.put(kind, bodies);
        }
        bodies.add(body.deepCopy());
        return body;
    }

    private String newToken(Principal principal) {
        String token = (principal.isUser ? "user-" : "baby-") + UUID.randomUUID();
        tokens.put(token, principal);
        return token;
    }

    /**
     * Server times strictly increase, so "saved after" is never ambiguous.
     */
    private long nextServerTimestamp() {
        lastServerTimestamp = Math.max(System.currentTimeMillis(), lastServerTimestamp + 1);
        return lastServerTimestamp;
    }

    private void storeBaby(JsonObject baby) {
        JsonObject copy = baby.deepCopy();
        // The device's own token and flags are not the server's business.
        copy.remove("tokenOauth");
        copy.remove("isActiveBaby");
        copy.remove("babyRequiresUploading");
        babies.put(string(copy, "babyUniqueIdentifier"), copy);
    }

    private String babyUuidInBody(HttpCall call, String kind) {
        JsonElement body = record(kind, call.json());
        return body.isJsonObject() ? string(body.getAsJsonObject(), "babyUuid") : null;
    }

    private String babyOfToken(HttpCall call, Principal principal, String kind) {
        record(kind, JsonNull.INSTANCE);
        return principal.isUser ? null : principal.uuid;
    }

    /**
     * A baby token reaches its own baby; a user token reaches the babies the user is related to.
     */
    private boolean mayAccess(Principal principal, String babyUuid) {
        if (babyUuid == null) {
            return false;
        }
        if (!principal.isUser) {
            return principal.uuid.equals(babyUuid);
        }
        return relationship(principal.uuid, babyUuid) != null;
    }

    private JsonObject relationship(String userUuid, String babyUuid) {
        for (JsonObject relationship : relationships) {
            if (userUuid.equals(string(relationship, "userUuid")) && babyUuid.equals(string(relationship, "babyUuid"))) {
                return relationship;
            }
        }
        return null;
    }

    private String parentOf(String babyUuid) {
        for (JsonObject relationship : relationships) {
            if (babyUuid.equals(string(relationship, "babyUuid")) && "Parent".equals(string(relationship, "relationshipType"))) {
                return string(relationship, "userUuid");
            }
        }
        return null;
    }

    private String viewer(Principal principal) {
        return principal.isUser ? principal.uuid : null;
    }

    private ForumBoard.Authors authors() {
        return new ForumBoard.Authors() {
            @Override
            public String displayName(String userUuid) {
                JsonObject user = users.get(userUuid);
                if (user == null) {
                    return null;
                }
                String fullName = string(user, "fullName");
                if (fullName != null) {
                    return fullName;
                }
                String firstName = string(user, "firstName");
                String lastName = string(user, "lastName");
                if (firstName == null) {
                    return lastName;
                }
                return lastName == null ? firstName : firstName + " " + lastName;
            }

            @Override
            public String pictureUrl(String userUuid) {
                JsonObject user = users.get(userUuid);
                return user == null ? null : string(user, "pictureUrl");
            }
        };
    }

    private static JsonObject userWithoutPrivateFields(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("pictureUrl");
        return copy;
    }

    private static JsonObject pictureMetaData(Picture picture) {
        JsonObject metaData = new JsonObject();
        metaData.addProperty("pictureServerTimestamp", picture.serverTimestamp);
        metaData.addProperty("fileName", picture.fileName);
        return metaData;
    }

    private static JsonObject queryAsJson(HttpCall call) {
        JsonObject query = new JsonObject();
        for (Map.Entry<String, String> entry : call.query.entrySet()) {
            query.addProperty(entry.getKey(), entry.getValue());
        }
        return query;
    }

    private static List<Saved> sortedByServerTime(Collection<Saved> saved) {
        List<Saved> sorted = new ArrayList<>(saved);
        Collections.sort(sorted, new Comparator<Saved>() {
            @Override
            public int compare(Saved a, Saved b) {
                return Long.compare(a.serverTimestamp, b.serverTimestamp);
            }
        });
        return sorted;
    }

    private static String string(JsonObject object, String field) {
        JsonElement value = object == null ? null : object.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static long number(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? 0L : value.getAsLong();
    }

    private static boolean inRange(String number, int low, int high) {
        try {
            int value = Integer.parseInt(number == null ? "" : number.trim());
            return value >= low && value <= high;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static String join(List<String> segments) {
        StringBuilder path = new StringBuilder();
        for (String segment : segments) {
            if (path.length() > 0) {
                path.append('/');
            }
            path.append(segment);
        }
        return path.toString();
    }
}
