/*
 * Sends a DTO to the service behind SfApiService as one signed form post. The DTO is serialized to
 * JSON as msgData, and a seconds timestamp and a random UUID request id are generated. SfSignUtil
 * then signs msgData together with that timestamp and the configured checkWord. A 2xx reply with a
 * body is returned as SfResponse; anything else becomes a RuntimeException.
 */
package plus.hiver.module.tess4j.api.sf;

import com.fasterxml.jackson.databind.ObjectMapper;

import jakarta.annotation.Resource;

import java.util.UUID;

import org.springframework.stereotype.Service;

import plus.hiver.module.tess4j.config.SfConfig;
import plus.hiver.module.tess4j.utils.SfSignUtil;
import plus.hiver.module.tess4j.vo.response.sf.SfResponse;

import retrofit2.Response;

/**
 * 顺丰API调用服务类
 */
@Service
public class SfService<T> {

    @Resource
    private SfApiService sfApiService;

    @Resource
    private SfConfig sfConfig;

    @Resource
    private SfSignUtil sfSignUtil;

    @Resource
    private ObjectMapper objectMapper;

    /**
     * 调用顺丰API（单字段分别传参）
     * @param dto 数据传输对象
     * @param serviceCode 服务编码
     * @return 顺丰API响应
     */
    public SfResponse callSfApiSeparateFields(T dto, String serviceCode) {
        try {
            // 将DTO对象转换为JSON字符串
            String msgData = objectMapper.writeValueAsString(dto);

            // 生成时间戳和请求ID
            long timestamp = System.currentTimeMillis() / 1000;
            String requestId = UUID.randomUUID().toString();

            // 生成签名
            String msgDigest = sfSignUtil.generateSignature(msgData, timestamp, sfConfig.getCheckWord());

            // 调用API，各字段单独传参
            Response<SfResponse> response = sfApiService.sendSfRequest(
                    sfConfig.getPartnerId(),
                    requestId,
                    serviceCode,
                    timestamp,
                    msgDigest,
                    msgData
            ).execute();

            if (response.isSuccessful() && response.body() != null) {
                return response.body();
            } else {
                // Caught just below and wrapped again, so callers find the HTTP code only in the
                // cause.
                throw new RuntimeException("顺丰接口调用失败: " + response.code());
            }
        } catch (Exception e) {
            throw new RuntimeException("调用顺丰接口时发生异常", e);
        }
    }
}
