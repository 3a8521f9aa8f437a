/*
 * Declares Retrofit calls whose full URL each caller passes in: a streamed GET that downloads a
 * file, and a POST that uploads a request body.
 */
package acs.zghl.com.pendo_project.syncer;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface RequestService {
    /**
     * Streaming leaves the response body unbuffered, so a large file is read as a stream instead
     * of held in memory.
     */
    @GET
    @Streaming
    Call<ResponseBody> requestFile(@Url String fileUrl);

    @POST
    Call<ResponseBody> uploadFile(@Url String uploadUrl,
                                  @Body RequestBody file);
}
