/*
 * Declares the Retrofit 1 contract for the app's remote PHP endpoints: catalogue data (categories,
 * stores, banners, books, magazines, issues), login and registration, purchase and subscription
 * checks and inserts, favourites, library membership, family sharing, coupons and ads. The
 * interface holds only relative paths, so each call resolves against the endpoint of whichever
 * RestAdapter built the proxy. MagzterService offers many such endpoints, and every proxy it
 * returns exposes all of these methods, so the caller must pick the factory whose base path serves
 * the method it calls. Methods that take a Callback and return void run asynchronously and report
 * through that callback. Methods that return a value are synchronous and block the calling thread,
 * so they cannot run on the Android main thread, and their bodies are parsed by the Gson converter
 * unless raw Response is the declared type.
 */
package com.talvarex.magztertruebook.apis;

import com.artifex.mupdf.AdPages;
import com.talvarex.magztertruebook.model.Authorised;
import com.talvarex.magztertruebook.model.Banners;
import com.talvarex.magztertruebook.model.BookDetails;
import com.talvarex.magztertruebook.model.Category;
import com.talvarex.magztertruebook.model.CategoryMagazines;
import com.talvarex.magztertruebook.model.FamilySharing;
import com.talvarex.magztertruebook.model.Forex;
import com.talvarex.magztertruebook.model.GetArticle;
import com.talvarex.magztertruebook.model.GetBooks;
import com.talvarex.magztertruebook.model.GetLanguages;
import com.talvarex.magztertruebook.model.GetSearchBooks;
import com.talvarex.magztertruebook.model.GoldDetails;
import com.talvarex.magztertruebook.model.IsBookPurchased;
import com.talvarex.magztertruebook.model.IsIssuePurchased;
import com.talvarex.magztertruebook.model.IssueVersion;
import com.talvarex.magztertruebook.model.IvrPaymentModel;
import com.talvarex.magztertruebook.model.LibUser;
import com.talvarex.magztertruebook.model.LoginDetails;
import com.talvarex.magztertruebook.model.LoginResponse;
import com.talvarex.magztertruebook.model.MagazineMetaData;
import com.talvarex.magztertruebook.model.OfferStatus;
import com.talvarex.magztertruebook.model.PublishersBooks;
import com.talvarex.magztertruebook.model.PublishersMagazines;
import com.talvarex.magztertruebook.model.S3Model;
import com.talvarex.magztertruebook.model.StoreID;
import com.talvarex.magztertruebook.model.Stores;
import com.talvarex.magztertruebook.model.SubscriptionPrice;
import com.talvarex.magztertruebook.model.TbCoupons;
import com.talvarex.magztertruebook.model.TrueBookPackage;

import java.util.List;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Each method maps to one HTTP request. Methods that share a path differ in which query keys they
 * send, in their result type, or in whether they are blocking or use a callback.
 */
public interface ApiServices {

    @GET("/getTbCategories.php")
    void getCategories(@Query("item_id") String itemid, Callback<List<Category>> callback);

    /**
     * This asynchronous variant sends only cid. The blocking overload below hits the same path
     * with cc, sid and dev as well, so the server sees different query sets from the two.
     */
    @GET("/getTbMagazineCategories.php")
    void getMagazineForCategories(@Query("cid") String categoryId,
                                  Callback<List<CategoryMagazines>> callback);

    /**
     * Blocking twin of the call above: it returns the parsed list directly, and in Retrofit 1 it
     * throws RetrofitError on a network failure or a non-2xx status, since there is no callback to
     * receive failure.
     */
    @GET("/getTbMagazineCategories.php")
    List<CategoryMagazines> getMagazineForCategories(@Query("cc") String cc,
                                                     @Query("sid") String sid,
                                                     @Query("cid") String cid,
                                                     @Query("dev") String dev);

    @FormUrlEncoded
    @POST("/userAuth.php")
    void postLogin(@Field("email") String email, @Field("password") String password,
                   @Field("is_fb") String is_fb, @Field("first_name") String first_name,
                   @Field("last_name") String last_name, @Field("device_name") String device_name,
                   @Field("device_model") String device_model, @Field("manufacturer") String manufacturer,
                   @Field("device_hardware") String device_hardware, @Field("fingerprint") String fingerprint,
                   @Field("imei") String imei, @Field("os_version") String os_version,
                   @Field("language") String language, @Field("device_id") String device_id,
                   @Field("device_type") String device_type, @Field("user_source") String user_source, @Field("country_code") String countryCode, @Field("country") String country, @Field("dev") String dev,
                   Callback<List<LoginResponse>> callback);

    /**
     * JSON variant on the same path: the Gson converter serializes LoginDetails into the request
     * body, so the wire field names come from that model rather than from the form keys above.
     */
    @POST("/userAuth.php")
    void postLogin(@Body LoginDetails loginDetails, Callback<List<LoginResponse>> callback);


    /**
     * Takes the same body model as login but expects a single LoginResponse object, not an array.
     * A reply shaped as an array would fail conversion.
     */
    @POST("/userReg.php")
    void postRegister(@Body LoginDetails loginDetails, Callback<LoginResponse> callback);

    /**
     * The callback gets the raw Retrofit Response, so the caller reads and parses the body itself.
     */
    @GET("/getTbUid.php")
    void getUid(@Query("userid") String initialUserId, @Query("email") String email,
                Callback<Response> callback);

    @GET("/getTbBanners.php")
    void getBanners(@Query("item_id") String store_id, Callback<List<Banners>> callback);

    /**
     * Blocking call. The store id is sent under key p, and the reply is a single GetArticle.
     */
    @GET("/getArticles_hlive.php")
    GetArticle getFreeArticle(@Query("p") String storeId);

    @GET("/getStores.php")
    void getStores(Callback<List<Stores>> callback);

    /**
     * The asynchronous and blocking forms of this request share a path, and both yield a list of
     * StoreID.
     */
    @GET("/getStoreId.php")
    void getStoreId(Callback<List<StoreID>> callback);

    @GET("/getStoreId.php")
    List<StoreID> getStoreId();

    @GET("/getTbCurrencyRate.php")
    void getForexRates(Callback<List<Forex>> callback);

    /**
     * Raw Response again: no model conversion, so the body format is handled by the caller.
     */
    @GET("/getLibMag.php")
    void getLibMag(@Query("lib_id") String lib_id, Callback<Response> callback);

    @GET("/getTbInternalTrueiBook.php")
    List<GetBooks> getBookForCategoriesInternalTrueiBook(@Query("item_id") String itemId);

    /**
     * Takes no parameters and blocks until the package price list is parsed.
     */
    @GET("/getTBPackPrice.php")
    List<TrueBookPackage> getTrueBookPackage();

    /**
     * This path is also declared by getBookForCategoriesTrueiBook with a different model. Gson
     * fills whichever fields of the chosen class match the JSON and leaves the rest at their
     * defaults (null or zero).
     */
    @GET("/getTbTrueiBook.php")
    List<CategoryMagazines> getMagazineForCategoriesTrueiBook(@Query("item_id") String itemid);

    @GET("/getTbTrueiBook.php")
    List<GetBooks> getBookForCategoriesTrueiBook(@Query("item_id") String itemId);


    /**
     * Only user_id is sent, and the outcome arrives as a raw Response.
     */
    @GET("/braintree/android_cancel_subscription.php")
    void cancelGoldSub(@Query("user_id") String user_id, Callback<Response> callback);

    @GET("/getTbLang.php")
    void getLanguage(Callback<List<GetLanguages>> callback);

    /**
     * Blocking fetch of a user's purchased books, scoped by the cc key.
     */
    @GET("/getTbPurBook.php")
    List<GetBooks> getBookPurchase(@Query("user_id") String userId, @Query("cc") String cc);

    /**
     * Same path and parameters as getBookForCategories. page is a String and is sent unchanged.
     */
    @GET("/getTbBookCategories.php")
    void getBookCategories(@Query("cc") String cc, @Query("sid") String sid,
                           @Query("cid") String cid, @Query("page") String page, Callback<List<GetBooks>> callback);

    @GET("/getTbBookCategories.php")
    void getBookForCategories(@Query("cc") String cc, @Query("sid") String sid,
                              @Query("cid") String cid, @Query("page") String page, Callback<List<GetBooks>> callback);

    @GET("/getTbBookCategories.php")
    List<GetBooks> getBookForCategories(@Query("cc") String cc, @Query("sid") String sid,
                                        @Query("cid") String cid, @Query("page") String page);

    /**
     * Retrofit URL-encodes query values by default, so a keyword with spaces or symbols reaches
     * the server intact.
     */
    @GET("/searchTbBook.php")
    void getSearchBooks(@Query("keyword") String keyword, Callback<List<GetSearchBooks>> callback);

    /**
     * The reply is parsed as a list even though one bk_id is requested.
     */
    @GET("/getTbBookDetails.php")
    void getBookDetails(@Query("bk_id") String bookId, Callback<List<BookDetails>> callback);

    @GET("/getTbFavBook.php")
    void getBookFavorites(@Query("user_id") String user_id, Callback<List<GetBooks>> callback);

    /**
     * Blocking, and returns raw Response. In Retrofit 1 a non-2xx status throws RetrofitError
     * before the Response is returned, so a returned Response means a 2xx status.
     */
    @GET("/addTbFavBook.php")
    Response addFavBook(@Query("user_id") String userId, @Query("book_id") String bookId);

    /**
     * Mirrors addFavBook with the same keys on the delete path.
     */
    @GET("/delTbFavBook.php")
    Response deleteFavBook(@Query("user_id") String userId, @Query("book_id") String bookId);

    /**
     * Sends device identity (udid, device_name) and dev along with the user and book ids. The
     * result is a list of IsBookPurchased.
     */
    @GET("/isTbBookPurchased.php")
    List<IsBookPurchased> getIsBookPurchased(@Query("user_id") String user_id,
                                             @Query("bk_id") String bk_id,
                                             @Query("is_publisher") String is_publisher,
                                             @Query("udid") String udid,
                                             @Query("device_name") String device_name,
                                             @Query("dev") String dev);

    /**
     * The Java parameter bk_id is sent under the issue_id key on the shared purchase-check path.
     */
    @GET("/isTbPurchased.php")
    void getIsUserBookPurchased(@Query("item_id") String item_id, @Query("user_id") String user_id, @Query("issue_id") String bk_id,
                                @Query("is_publisher") String is_publisher,
                                @Query("udid") String udid,
                                @Query("device_name") String device_name,
                                @Query("os") String os, Callback<List<IsIssuePurchased>> callback);

    /**
     * Blocking twin of the call above with identical keys.
     */
    @GET("/isTbPurchased.php")
    List<IsIssuePurchased> getIsUserBookPurchased(@Query("item_id") String item_id, @Query("user_id") String user_id, @Query("issue_id") String bk_id,
                                                  @Query("is_publisher") String is_publisher,
                                                  @Query("udid") String udid,
                                                  @Query("device_name") String device_name,
                                                  @Query("os") String os);

    /**
     * The fullest purchase check on this path adds mid, lib_id, downloadtype, token and
     * tib_emp_id. The other methods on this path simply do not send the keys they lack.
     */
    @GET("/isTbPurchased.php")
    void getIsUserPurchased(@Query("item_id") String item_id, @Query("user_id") String user_id,
                            @Query("mid") String mid, @Query("issue_id") String issue_id,
                            @Query("lib_id") String lib_id,
                            @Query("is_publisher") String is_publisher,
                            @Query("udid") String udid,
                            @Query("device_name") String device_name,
                            @Query("os") String os,
                            @Query("downloadtype") String downloadtype,
                            @Query("token") String token,
                            @Query("tib_emp_id") String tib_emp_id,
                            Callback<List<IsIssuePurchased>> callback);

    /**
     * Blocking form used around downloads. It sends the same keys as getIsUserPurchased except
     * tib_emp_id.
     */
    @GET("/isTbPurchased.php")
    List<IsIssuePurchased> getIsUserPurchasedForDownload(@Query("item_id") String item_id, @Query("user_id") String user_id,
                                                         @Query("mid") String mid, @Query("issue_id") String issue_id,
                                                         @Query("lib_id") String lib_id,
                                                         @Query("is_publisher") String is_publisher,
                                                         @Query("udid") String udid,
                                                         @Query("device_name") String device_name,
                                                         @Query("os") String os,
                                                         @Query("downloadtype") String downloadtype,
                                                         @Query("token") String token);

    /**
     * The reply is a single IssueVersion object, not a list.
     */
    @GET("/getPubIssues.php")
    void getPubIssues(@Query("mag_id") String mag_id, @Query("user_id") String user_id,
                      Callback<IssueVersion> callback);


    @GET("/getTbPopupStatus.php")
    void getPopupStuts(Callback<List<OfferStatus>> callback);

    @GET("/getGoldSubscriptionPrice.php")
    void getGoldSubscriptionPrice(Callback<List<GoldDetails>> callback);


    /**
     * A subscription record is created through a GET, so price, payment details and reference all
     * travel as URL query parameters.
     */
    @GET("/InsertTbSubAndroid.php")
    void insertSubscription(@Query("mag_id") String mag_id, @Query("sub_dur") String sub_dur,
                            @Query("price") String price, @Query("payment") String payment,
                            @Query("paymentval") String paymentval, @Query("user_id") String user_id,
                            @Query("reference") String reference, @Query("mode") String mode,
                            Callback<Response> callback);

    /**
     * The Java parameter price is sent under key v, alongside mid.
     */
    @GET("/getSubscriptionPrice.php")
    void getSubscriptionPrice(@Query("mid") String mid, @Query("v") String price,
                              Callback<SubscriptionPrice> callback);

    /**
     * Paged by the page string. Results parse into PublishersBooks.
     */
    @GET("/getPubBook.php")
    void getPubBook(@Query("user_id") String userId, @Query("page") String page, Callback<List<PublishersBooks>> callback);


    /**
     * Library access check. All six values are query keys, and the result comes back as a raw
     * Response.
     */
    @GET("/isLibUser.php")
    void isLibUser(@Query("params") String params,
                   @Query("user_id") String user_id,
                   @Query("issue_id") String issue_id,
                   @Query("lib_id") String lib_id,
                   @Query("wifi") String wifi,
                   @Query("device") String device, Callback<Response> callback);


    /**
     * Records an issue purchase through query parameters. The reply is raw.
     */
    @GET("/InsertTbPurAndroid.php")
    void insertPurchase(@Query("iss_id") String iss_id, @Query("user_id") String user_id,
                        @Query("reference") String reference, @Query("mode") String mode,
                        Callback<Response> callback);

    /**
     * The Java parameter iss_id is sent under key book_id. This method also adds a payment key
     * that insertPurchase does not send.
     */
    @GET("/InsertTbPurBookAndroid.php")
    void insertBookPurchase(@Query("book_id") String iss_id, @Query("user_id") String user_id,
                            @Query("reference") String reference, @Query("mode") String mode,
                            @Query("payment") String payment,
                            Callback<Response> callback);


    /**
     * The Java parameter user_id is sent under key uid, with option, item, duration, amount and
     * device keys.
     */
    @GET("/trueid_track_items.php")
    void trueBookPayment(@Query("uid") String user_id, @Query("opt") String opt,
                         @Query("id") String id, @Query("dur") String dur,
                         @Query("amt") String amt, @Query("dev") String dev,
                         Callback<Response> callback);

    /**
     * The reply parses into one IvrPaymentModel.
     */
    @GET("/ivrPurchase.php")
    void ivrPayment(@Query("user_id") String user_id, @Query("product_id") String product_id,
                    @Query("item_id") String item_id, @Query("product_price") String product_price,
                    @Query("dev") String dev, @Query("ivr_code") String ivr_code,
                    Callback<IvrPaymentModel> callback);

    /**
     * mmv is sent alongside mid and dev. The metadata arrives as a list.
     */
    @GET("/tBMagmeta.php")
    void getMagazineMetaData(@Query("mid") String mid, @Query("dev") String dev,
                             @Query("mmv") String mmv, Callback<List<MagazineMetaData>> callback);


    /**
     * Takes the same date-range and version keys as getIssues below, but returns a list of
     * IssueVersion where getIssues returns one object.
     */
    @GET("/getTbSplIssues.php")
    void getSpecialIssues(@Query("mag_id") String mag_id, @Query("frst_dt") String frst_dt,
                          @Query("lst_dt") String lst_dt, @Query("mcv") String mcv, @Query("dev") String dev,
                          Callback<List<IssueVersion>> callback);


    @GET("/getTbIssues_test.php")
    void getIssues(@Query("mag_id") String mag_id, @Query("frst_dt") String frst_dt,
                   @Query("lst_dt") String lst_dt, @Query("mcv") String mcv, @Query("dev") String dev,
                   Callback<IssueVersion> callback);

    /**
     * Blocking list form for a path that differs from getIssues.
     */
    @GET("/getTbIssues.php")
    List<IssueVersion> getIssuesForSingleIssue(@Query("mag_id") String mag_id, @Query("frst_dt") String frst_dt,
                                               @Query("lst_dt") String lst_dt, @Query("mcv") String mcv, @Query("dev") String dev);


    /**
     * Another insert carried entirely in query keys, with a raw Response reply.
     */
    @GET("/InsertMagGoldSubAnd.php")
    void insertMagGoldSubAnd(@Query("user_id") String user_id, @Query("price_identifier") String price_identifier,
                             @Query("device_name") String device_name, @Query("con") String con,
                             @Query("payment") String payment, @Query("payment_val") String payment_val,
                             Callback<Response> callback);

    /**
     * Ad pages are parsed into AdPages from the com.artifex.mupdf package.
     */
    @GET("/getNetworkAdstrack.php")
    void getAds(@Query("magazineId") String magazineId, @Query("country") String country, @Query("device") String device, @Query("ver") String ver, Callback<List<AdPages>> callback);


    /**
     * Sends sd, ed, uid and mag_id. The reply is raw.
     */
    @GET("/isTbMagLite.php")
    void isMagLite(@Query("sd") String sd,
                   @Query("ed") String ed,
                   @Query("uid") String uid,
                   @Query("mag_id") String mag_id, Callback<Response> callback);


    /**
     * A single TbCoupons object is expected in reply.
     */
    @GET("/TbCoupons.php")
    void getcoupon(@Query("user_id") String user_id, @Query("coupons") String coupons,
                   @Query("con") String con, @Query("dev") String dev,
                   Callback<TbCoupons> callback);

    /**
     * The family-sharing calls below all send udid, unq, dev, os and cc alongside their own keys.
     */
    @GET("/GetChild.php")
    void getChild(@Query("uid") String uid,
                  @Query("udid") String udid, @Query("unq") String unq,
                  @Query("dev") String dev, @Query("os") String os,
                  @Query("cc") String cc,
                  Callback<List<FamilySharing>> callback);

    /**
     * Adds a child account by cemail under parent pid. The reply is raw.
     */
    @GET("/InsertChild.php")
    void insertChild(@Query("pid") String pid,
                     @Query("cemail") String cemail, @Query("udid") String udid,
                     @Query("unq") String unq, @Query("dev") String dev,
                     @Query("os") String os, @Query("cc") String cc,
                     Callback<Response> callback);

    /**
     * is_parent is sent as a string together with uid and email.
     */
    @GET("/CancelSubscription.php")
    void parentCancel(@Query("uid") String uid, @Query("is_parent") String is_parent,
                      @Query("email") String email, @Query("udid") String udid,
                      @Query("unq") String unq, @Query("dev") String dev,
                      @Query("os") String os, @Query("cc") String cc,
                      Callback<Response> callback);


    /**
     * The reply is a single Authorised object.
     */
    @GET("/isHliveAuthorised.php")
    void getAuthorised(@Query("user_id") String user_id, @Query("issue_id") String issue_id, @Query("mid") String mid, @Query("udid") String udid, @Query("os") String os, Callback<Authorised> callback);


    /**
     * This path has four overloads: asynchronous or blocking, each with or without wifi. The forms
     * without wifi never send that key.
     */
    @GET("/getUserLib.php")
    void getUserLib(@Query("user_id") String user_id, Callback<List<LibUser>> callback);

    @GET("/getUserLib.php")
    void getUserLib(@Query("user_id") String user_id, @Query("wifi") String wifi, Callback<List<LibUser>> callback);

    /**
     * Blocking form without wifi.
     */
    @GET("/getUserLib.php")
    List<LibUser> getUserLib(@Query("user_id") String user_id);

    @GET("/getUserLib.php")
    List<LibUser> getUserLib(@Query("user_id") String user_id, @Query("wifi") String wifi);


    /**
     * Sends one key value and parses the reply into a list of S3Model.
     */
    @GET("/digital4_new_enc.php")
    void getS3Credentials(@Query("key") String key, Callback<List<S3Model>> callback);

    /**
     * Requests publisher magazines using dev and user_id.
     */
    @GET("/getPubMag.php")
    void getPubMag(@Query("dev") String dev, @Query("user_id") String user_id,
                   Callback<List<PublishersMagazines>> callback);


}
