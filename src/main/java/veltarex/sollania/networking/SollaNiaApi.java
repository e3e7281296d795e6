package veltarex.sollania.networking;

import veltarex.sollania.activities.lifecycle.SocialOauthTokenBugMitigator.Pong;
import veltarex.sollania.ads.AdKeyword;
import veltarex.sollania.ads.AdKeywordRequest;
import veltarex.sollania.baby.Baby;
import veltarex.sollania.babyevent.BabyActivity.BabyActivity;
import veltarex.sollania.babyevent.BabyActivity.Syncing.BabyActivitiesAndTimestamp;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.babyevent.BabyEventsAndTimestamp;
import veltarex.sollania.networking.Requests.BabyEventDataExportRequest;
import veltarex.sollania.babyevent.GetObjectsSinceDateRequest;
import veltarex.sollania.babypicture.PictureMetaData;
import veltarex.sollania.babypicture.PictureTimestampRequest;
import veltarex.sollania.cloudmessaging.AddBabyToDeviceRequest;
import veltarex.sollania.cloudmessaging.GenericRequestSingleBaby;
import veltarex.sollania.dailytip.DailyTipInteraction;
import veltarex.sollania.devicebinding.BabyDeviceBinding;
import veltarex.sollania.devicebinding.UserDeviceBinding;
import veltarex.sollania.feedback.Feedback;
import veltarex.sollania.networking.Requests.ShareBabyByEmailRequest;
import veltarex.sollania.purchase.Achat;
import veltarex.sollania.sharedcomponents.wall.cards.articles.ArticleClick;
import veltarex.sollania.sharedcomponents.wall.cards.articles.ArticleMeta;
import veltarex.sollania.sharedcomponents.wall.cards.articles.GetArticleRequest;
import veltarex.sollania.social.Forum.ForumDTO;
import veltarex.sollania.social.Forum.ForumTopicDTO;
import veltarex.sollania.social.Forum.TagFollowCountDTO;
import veltarex.sollania.user.BabyOwnershipRequest;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

/**
 * Authenticated calls to the app's server; the client carries a baby or user bearer token.
 * Paths are relative to the server host. Methods returning a plain type give the body itself (see
 * SynchronousCallAdapterFactory): they block the calling thread and throw when the call fails.
 * Methods returning Call are run by the caller, which reads the response code itself.
 */
public interface SollaNiaApi {

    //baby
    @POST("UpdateBaby")
    boolean updateBaby(@Body Baby baby);

    /**
     * This overload names the baby in the request body. The GET overload below answers for the
     * baby the token belongs to.
     */
    @POST("GetBabyDetails")
    Baby getBabyDetails(@Body GenericRequestSingleBaby request);

    @GET("GetBabyDetails")
    Baby getBabyDetails();

    @GET("downloadBabyProfilePicture")
    @Streaming
    ResponseBody downloadBabyProfilePicture();

    /**
     * Same path as the GET above; the HTTP method and the body select which baby's picture is
     * sent.
     */
    @POST("downloadBabyProfilePicture")
    @Streaming
    ResponseBody downloadBabyProfilePictureForThisBaby(@Body GenericRequestSingleBaby request);

    @POST("addBabyToDevice")
    Baby addBabyToDevice(@Body AddBabyToDeviceRequest addBabyToDeviceRequest);

    //baby activity
    @POST("getbabyactivity")
    BabyActivitiesAndTimestamp getBabyActivitiesAndServerTimestamp(@Body GetObjectsSinceDateRequest babyActivityRequest);

    @PUT("savebabyactivity")
    boolean saveBabyActivitiesOnServer(@Body List<BabyActivity> babyActivityList);

    //baby events
    @POST("getBabyEvents/v3")
    BabyEventsAndTimestamp getBabyEventsAndServerTimestamp(@Body GetObjectsSinceDateRequest request);

    @PUT("SaveBabyEvents")
    boolean saveBabyEventsOnServer(@Body List<BabyEvent> babyEventList);

    //device bindings
    @POST("BindDeviceToBaby")
    boolean createNewDeviceBindingToBaby(@Body BabyDeviceBinding deviceBinding);

    @POST("BindDeviceToUser")
    boolean createNewDeviceBindingToUser(@Body UserDeviceBinding deviceBinding);

    //baby picture
    /**
     * HTTP 417 means the server holds no picture for this baby.
     */
    @PUT("picture/queryTimeStamp")
    Call<PictureMetaData> requestPictureTimestamp(@Body PictureTimestampRequest pictureTimestampRequest);

    /**
     * Multipart upload with the image in a part named "file". The file name also travels as a URL
     * path segment.
     */
    @Multipart
    @POST("picture/uploadBabyProfilePictureV3/{fileName}/upload")
    Call<PictureMetaData> uploadBabyProfilePicture(@Part MultipartBody.Part image, @Path("fileName") String filename);

    //feedback
    @POST("sendFeedback")
    boolean sendFeedback(@Body Feedback feedback);

    //data export
    @POST("export/getBabyEventCsv")
    boolean requestBabyEventCsv(@Body BabyEventDataExportRequest babyEventDataExportRequest);

    //baby ownership
    @POST("user/makeBabyRelationship")
    boolean requestBabyOwnership(@Body BabyOwnershipRequest babyOwnershipRequest);

    @GET("user/getAllBabies")
    List<Baby> getAllBabiesForThisUser();

    //daily tips
    @PUT("dailyTip/registerInteraction")
    boolean saveDailyTipInteractionsOnServer(@Body List<DailyTipInteraction> dailyTipInteractions);

    //social sharing
    @POST("authentication/shareBabyUsingEmail")
    boolean shareBabyThroughEmail(@Body ShareBabyByEmailRequest request);

    //ads and articles
    @POST("ads/getKeywords")
    List<AdKeyword> getAdKeywords(@Body AdKeywordRequest request);

    @POST("articles/articleClick")
    boolean saveArticleClick(@Body ArticleClick articleClick);

    @POST("articles/partner")
    List<ArticleMeta> getArticles(@Body GetArticleRequest request);

    /**
     * The answer holds "status" ("success" or not) and, on failure, "message".
     */
    @POST("newsletter/bundoo")
    Map<String, String> registerBundooNewsletter(@Body Map<String, String> parameters);

    //purchase
    @PUT("purchase")
    boolean savePurchase(@Body List<Achat> achatList);

    /**
     * Same path as savePurchase; only the HTTP method distinguishes reading purchases from saving
     * them.
     */
    @GET("purchase")
    List<Achat> getPurchases();

    //token check: 401 or 426 means the user must log in again
    @GET("ping")
    Call<Pong> getPong();

    //forum
    @GET("forum/topic/{topicId}")
    ForumTopicDTO getTopic(@Path("topicId") int topicId);

    /**
     * Newest topics first. A null tag means every tag; before (a time in epoch milliseconds, may be
     * null) asks for the page of topics last active before it.
     */
    @GET("forum/topics")
    Call<ForumDTO> getForumTopics(@Query("tag") String tag, @Query("lang") String iso3Language, @Query("limit") int limit, @Query("before") Long before);

    @GET("forum/tags")
    List<TagFollowCountDTO> getTopTags(@Query("lang") String iso3Language);

    /**
     * PUT needs a body; callers send an empty object.
     */
    @PUT("forum/topic/{topicId}/follow")
    boolean subscribeToTopic(@Path("topicId") int topicId, @Body Object emptyBody);

    @DELETE("forum/topic/{topicId}/follow")
    boolean unsubscribeFromTopic(@Path("topicId") int topicId);

    @PUT("forum/tag/{tag}/follow")
    boolean subscribeToTag(@Path("tag") String tag, @Query("lang") String iso3Language, @Body Object emptyBody);

    @DELETE("forum/tag/{tag}/follow")
    boolean unsubscribeFromTag(@Path("tag") String tag, @Query("lang") String iso3Language);

    /**
     * The id is a post's id (a topic is liked through its first post).
     */
    @PUT("forum/post/{postId}/like")
    boolean likeTopic(@Path("postId") int postId, @Body boolean liked);

    @DELETE("forum/post/{postId}/like")
    boolean deleteTopicLike(@Path("postId") int postId);

    /**
     * The topic as a JSON part (a NewTopicRequest) plus up to five pictures; null pictures are
     * left out. The answer is the created topic; 426 means the user must log in again.
     */
    @Multipart
    @POST("forum/topic")
    Call<ForumTopicDTO> postNewTopic(@Part("topic") RequestBody topicJson,
                                     @Part("picture0\"; filename=\"picture0.jpg") RequestBody picture0,
                                     @Part("picture1\"; filename=\"picture1.jpg") RequestBody picture1,
                                     @Part("picture2\"; filename=\"picture2.jpg") RequestBody picture2,
                                     @Part("picture3\"; filename=\"picture3.jpg") RequestBody picture3,
                                     @Part("picture4\"; filename=\"picture4.jpg") RequestBody picture4);

    /**
     * Adds a post to the topic as the token's user. The answer is the whole updated topic; 426
     * means the user must log in again.
     */
    @FormUrlEncoded
    @POST("forum/topic/{topicId}/reply")
    Call<ForumTopicDTO> replyToPost(@Path("topicId") int topicId, @Field("message") String message);
}
