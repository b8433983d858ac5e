/*
 * Declares two form-encoded POSTs resolved against RetroApiClient's base URL; each @Field becomes
 * one name=value pair of the body, and the reply is read as Common.
 */
package com.valronor.app.api;

import com.valronor.app.ApiResponse.Common;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RetroApiInterface {
    @FormUrlEncoded
    @POST("SendEmailContent")
    Call<Common> sendEmailContent(@Field("email") String email, @Field("imageData") String imageData);

    @FormUrlEncoded
    @POST("SendTextEmail")
    Call<Common> sendTextEmail(@Field("text") String text, @Field("email") String email);
}
