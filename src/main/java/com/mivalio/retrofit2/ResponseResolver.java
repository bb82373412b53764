/*
 * The APIError code tells the failure cases apart. Where the body is null it is the HTTP code,
 * such as 500. Where the body's own status is not 200 it is that status, such as 101 for an
 * invalid access token. Where the call itself failed it is 0. Each outcome leads to exactly one
 * call of success or failure.
 */
package com.mivalio.retrofit2;

import android.app.Activity;

import com.mivalio.appdata.Codes;
import com.mivalio.models.BaseModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands an answer with the success status to success, and any other answer, HTTP error or failed
 * call to failure.
 */
public abstract class ResponseResolver<T extends BaseModel> implements Callback<T> {
    public ResponseResolver(Activity activity, boolean showLoading, boolean showError) {
    }

    public abstract void success(T response);

    public abstract void failure(APIError error);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Retrofit gives a null body for non-2xx answers, so those answers fall into the HTTP-code
        // branch.
        T body = response.body();
        if (body == null) {
            failure(new APIError(response.code()));
        } else if (body.getStatus() == Codes.StatusCode.SUCCESS.getStatusCode()) {
            success(body);
        } else {
            failure(new APIError(body.getStatus()));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        failure(new APIError(0));
    }
}
