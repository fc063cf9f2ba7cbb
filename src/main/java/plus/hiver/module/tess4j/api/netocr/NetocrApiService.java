/*
 * Declares the multipart POST to recog.do that NetocrService calls; Retrofit builds the
 * implementation and takes the base URL from the netocr.base-url property.
 */
package plus.hiver.module.tess4j.api.netocr;

import com.github.lianjiatech.retrofit.spring.boot.core.RetrofitClient;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import plus.hiver.module.tess4j.vo.response.netocr.NetocrResponse;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

@RetrofitClient(baseUrl = "${netocr.base-url}")
public interface NetocrApiService {

    /**
     * Every part arrives already encoded as a RequestBody, so the caller sets each content type;
     * the four text parts travel under the fixed names key, secret, typeId and format.
     */
    @Multipart
    @POST("recog.do")
    Call<NetocrResponse> recog(
            @Part MultipartBody.Part file,
            @Part("key") RequestBody ocrKey,
            @Part("secret") RequestBody ocrSecret,
            @Part("typeId") RequestBody typeId,
            @Part("format") RequestBody format
    );
}
