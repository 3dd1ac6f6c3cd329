/*
 * Declares the server endpoints as a Retrofit interface. Each method sends a request to index.php,
 * and the p query parameter picks the action. Most methods POST url-encoded form fields, while
 * getRates is a plain GET. Every method returns an unexecuted Call, which the caller must execute
 * or enqueue to get the reply mapped into the named model type.
 */
package com.privivan.rkonline.Api;

import com.privivan.rkonline.ModelClasses.BidModel2;
import com.privivan.rkonline.ModelClasses.CommonModel;
import com.privivan.rkonline.ModelClasses.HistoryModel;
import com.privivan.rkonline.ModelClasses.MarketModel;
import com.privivan.rkonline.ModelClasses.ProfileModel;
import com.privivan.rkonline.ModelClasses.RateModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface Api {



    /**
     * The email, password and token go out as three form fields, and a CommonModel comes back.
     */
    @FormUrlEncoded
    @POST("index.php?p=login")
    Call<CommonModel> login(@Field("email") String email,
                            @Field("password") String pass,
                            @Field("token") String token);





    /**
     * The mobile argument is sent under the key phone, the device argument under firebase and the
     * referral code under refer.
     */
    @FormUrlEncoded
    @POST("index.php?p=register")
    Call<CommonModel> regiter(@Field("name") String name,
                              @Field("email") String email,
                              @Field("phone") String mobile,
                              @Field("password") String pass,
                              @Field("token") String token,
                              @Field("firebase") String device,
                              @Field("refer") String refer

                              );


    /**
     * Markets are requested for the single day value passed in, and a list comes back.
     */
    @FormUrlEncoded
    @POST("index.php?p=get_market")
    Call<List<MarketModel>> getMarkets(@Field("day") String day);



    /**
     * Bid history is scoped to the account through the email field alone.
     */
    @FormUrlEncoded
    @POST("index.php?p=get_bid_history")
    Call<List<BidModel2>> getBidHistory(@Field("email") String email);



    /**
     * All bids travel together in one string field, so the caller must serialize them into that
     * string first.
     */
    @FormUrlEncoded
    @POST("index.php?p=insert_bid")
    Call<CommonModel> sendBids(@Field("bids") String data);



    @FormUrlEncoded
    @POST("index.php?p=get_transaction")
    Call<List<HistoryModel>> getTransHistory(@Field("email") String email);



    @FormUrlEncoded
    @POST("index.php?p=get_earning")
    Call<List<ProfileModel>> getAgentsData(@Field("email") String email);



    /**
     * The paying app's name is sent under the key name.
     */
    @FormUrlEncoded
    @POST("index.php?p=add_funds")
    Call<CommonModel> addFund(@Field("email") String email,
                              @Field("points") String amount,
                              @Field("name") String appName,
                              @Field("approval_no") String approvalNo,
                              @Field("trans_id") String id);

    /**
     * Only the email and the points, as text, are sent for a withdrawal.
     */
    @FormUrlEncoded
    @POST("index.php?p=withdraw_request")
    Call<CommonModel> sendWithdraw(@Field("email") String email,
                                   @Field("points") String amoount);




    /**
     * Takes no parameters and returns one RateModel rather than a list.
     */
    @GET("index.php?p=rates")
    Call<RateModel> getRates();


    /**
     * All six profile fields are sent on each call, so the caller should pass current values for
     * fields that are not being changed.
     */
    @FormUrlEncoded
    @POST("index.php?p=edit_profile")
    Call<CommonModel> updateProfileData(@Field("name") String name,
                                        @Field("email") String email,
                                        @Field("contact") String contact,
                                        @Field("bank") String bank,
                                        @Field("upi") String upi,
                                        @Field("ifsc") String ifsc);


    /**
     * Returns one ProfileModel, unlike getAgentsData, which returns a list of them.
     */
    @FormUrlEncoded
    @POST("index.php?p=my_profile")
    Call<ProfileModel> my_profile(@Field("email") String email);
}
