package plus.hiver.module.tess4j.api.sf;

import com.github.lianjiatech.retrofit.spring.boot.core.RetrofitClient;

import plus.hiver.module.tess4j.vo.response.sf.SfResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 顺丰API服务接口
 */
@RetrofitClient(baseUrl = "${sf.base-url}")
public interface SfApiService {


    /**
     * 发送顺丰API请求（表单格式，各字段单独传参）
     * @param partnerId 合作伙伴ID
     * @param requestId 请求ID
     * @param serviceCode 服务编码
     * @param timestamp 时间戳
     * @param msgDigest 签名值
     * @param msgData 消息体数据
     * @return 请求调用
     */
    @FormUrlEncoded
    @POST("std/service")
    Call<SfResponse> sendSfRequest(
            @Field("partnerID") String partnerId,
            @Field("requestID") String requestId,
            @Field("serviceCode") String serviceCode,
            @Field("timestamp") long timestamp,
            @Field("msgDigest") String msgDigest,
            @Field("msgData") String msgData
    );
}
