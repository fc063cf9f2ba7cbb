/*
 * Response to a logistics query. Jackson maps its four JSON keys to text fields and drops any
 * extra key.
 */
package plus.hiver.module.tess4j.vo.response.sf;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import lombok.Data;

/**
 * 2. 查询物流信息 返回包
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class SfResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    @JsonProperty("apiResultCode")
    private String apiResultCode;
    @JsonProperty("apiErrorMsg")
    private String apiErrorMsg;
    @JsonProperty("apiResponseID")
    private String apiResponseID;
    /**
     * Kept as a String rather than an ApiResultData, so any structure inside this value needs a
     * second parse.
     */
    @JsonProperty("apiResultData")
    private String apiResultData;
}
