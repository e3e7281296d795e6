/*
 * Retrofit service interface that lists the server calls the app makes: baby records and pictures,
 * activity and event sync, device binding, crash and feedback reports, exports, sharing, ads,
 * articles, daily tips and purchases. An implementation comes from a RestAdapter's create method,
 * so the request interceptor set on that adapter supplies authentication. No method takes a
 * callback, so each call blocks the calling thread and reports failure by throwing what the
 * adapter's error handler returns. The adapter's converter serializes the bodies and parses the
 * results.
 */
package veltarex.sollania.Networking;

import veltarex.sollania.Ads.AdClick;
import veltarex.sollania.Ads.AdKeyword;
import veltarex.sollania.Ads.AdKeywordRequest;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.BabyEvent.BabyActivity.BabyActivity;
import veltarex.sollania.BabyEvent.BabyActivity.Syncing.BabyActivitiesAndTimestamp;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.BabyEvent.BabyEventsAndTimestamp;
import veltarex.sollania.BabyEvent.Exporting.BabyEventDataExportRequest;
import veltarex.sollania.BabyEvent.GetObjectsSinceDateRequest;
import veltarex.sollania.BabyPicture.PictureMetaData;
import veltarex.sollania.BabyPicture.PictureTimestampRequest;
import veltarex.sollania.CloudMessagingAndBackgroundSynchronization.AddBabyToDeviceRequest;
import veltarex.sollania.CloudMessagingAndBackgroundSynchronization.GenericRequestSingleBaby;
import veltarex.sollania.CrashOrBug.CrashOrBug;
import veltarex.sollania.DailyTip.DailyTipInteraction;
import veltarex.sollania.DeviceBinding.DeviceBinding;
import veltarex.sollania.Feedback.Feedback;
import veltarex.sollania.Networking.Requests.ShareBabyByEmailRequest;
import veltarex.sollania.Purchase.Achat;
import veltarex.sollania.SharedComponents.Wall.Cards.Articles.ArticleClick;
import veltarex.sollania.SharedComponents.Wall.Cards.Articles.ArticleMeta;
import veltarex.sollania.SharedComponents.Wall.Cards.Articles.GetArticleRequest;
import veltarex.sollania.User.BabyOwnershipRequest;

import java.util.List;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Streaming;
import retrofit.mime.TypedFile;

public interface SollaNiaApi {

    //baby
    @POST("/UpdateBaby")
    public boolean updateBaby(@Body Baby baby);

    /**
     * The POST form names the baby in the request body; the GET form below sends no body, so the
     * request does not name a baby.
     */
    @POST("/GetBabyDetails")
    public Baby getBabyDetails(@Body GenericRequestSingleBaby request);

    @GET("/GetBabyDetails")
    public Baby getBabyDetails();

    @GET("/downloadBabyProfilePicture")
    @Streaming
    public Response downloadBabyProfilePicture();

    /**
     * Same path as the call above, but sent as a POST with a body that names the baby.
     */
    @POST("/downloadBabyProfilePicture")
    @Streaming
    public Response downloadBabyProfilePictureForThisBaby(@Body GenericRequestSingleBaby request);

    @POST("/addBabyToDevice")
    Baby addBabyToDevice(@Body AddBabyToDeviceRequest addBabyToDeviceRequest);

    //baby activity
    @POST("/getbabyactivity")
    BabyActivitiesAndTimestamp getBabyActivitiesAndServerTimestamp(@Body GetObjectsSinceDateRequest babyActivityRequest);

    //baby events
    @POST("/getBabyEvents/v3")
    BabyEventsAndTimestamp getBabyEventsAndServerTimestamp(@Body GetObjectsSinceDateRequest request);

    //baby activity
    @PUT("/savebabyactivity")
    boolean saveBabyActivitiesOnServer(@Body List<BabyActivity> babyActivityList);

    //baby events
    @PUT("/SaveBabyEvents")
    boolean saveBabyEventsOnServer(@Body List<BabyEvent> babyEventList);

    //device to baby binding
    @POST("/BindDeviceToBaby")
    boolean createNewDeviceBindingToBaby(@Body DeviceBinding deviceBinding);

    //baby picture
    @PUT("/picture/queryTimeStamp")
    PictureMetaData requestPictureTimestamp(@Body PictureTimestampRequest pictureTimestampRequest);

    /**
     * Multipart upload: the image goes in a part named "file", and filename is placed into the URL
     * path, which Retrofit URL-encodes by default.
     */
    @Multipart
    @POST("/picture/uploadBabyProfilePictureV3/{fileName}/upload")
    PictureMetaData uploadBabyProfilePicture(@retrofit.http.Part("file")TypedFile image, @Path("fileName") String filename);

    //crash reports and feedback
    @POST("/sendCrashOrBug")
    boolean sendCrashOrBug(@Body CrashOrBug crashOrBug);

    /**
     * Called by FeedbackService for each feedback still flagged for upload.
     */
    @POST("/sendFeedback")
    boolean sendFeedback(@Body Feedback feedback);

    //Data Export
    @POST("/export/getBabyEventCsv")
    boolean requestBabyEventCsv(@Body BabyEventDataExportRequest babyEventDataExportRequest);

    //Baby ownership
    @POST("/user/makeBabyRelationship")
    boolean requestBabyOwnership(@Body BabyOwnershipRequest babyOwnershipRequest);

    //Chart sharing
    @Multipart
    @POST("/chartShare/{fileName}/send")
    boolean chartShared(@retrofit.http.Part("file")TypedFile image, @Path("fileName") String chartTitle);

    //Daily tips
    @PUT("/dailyTip/registerInteraction")
    boolean saveDailyTipInteractionsOnServer(@Body List<DailyTipInteraction> dailyTipInteractions);

    //Social Sharing
    @POST("/authentication/shareBabyUsingEmail")
    boolean shareBabyThroughEmail(@Body ShareBabyByEmailRequest request);

    @GET("/user/getAllBabies")
    List<Baby> getAllBabiesForThisUser();

    @POST("/ads/getKeywords")
    List<AdKeyword> getAdKeywords(@Body AdKeywordRequest request);

    @POST("/articles/partner")
    List<ArticleMeta> getArticles(@Body GetArticleRequest request);

    @PUT("/ads/adclick")
    boolean saveAdClick(@Body AdClick adClick);

    @POST("/articles/articleClick")
    boolean saveArticleClick(@Body ArticleClick articleClick);

    //Purchase
    @PUT("/purchase")
    boolean savePurchase(@Body List<Achat> achatList);

    /**
     * Same path as savePurchase; only the HTTP method tells the two calls apart.
     */
    @GET("/purchase")
    List<Achat> getPurchases();
}
