/*
 * Retrofit declaration of the job details call: a form-encoded POST to get_job_details, relative
 * to the client's base URL, with fields from a map such as CommonParams.getMap, answered as a
 * BaseModel.
 */
package com.mivalio.retrofit2;

import com.mivalio.models.BaseModel;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The server's calls.
 */
public interface ApiInterface {
    @FormUrlEncoded
    @POST("get_job_details")
    Call<BaseModel> getJobDetails(@FieldMap Map<String, String> map);
}
