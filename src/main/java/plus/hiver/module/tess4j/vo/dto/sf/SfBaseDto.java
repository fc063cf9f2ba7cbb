package plus.hiver.module.tess4j.vo.dto.sf;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * 丰桥接口请求基础 DTO
 */
@Data
public class SfBaseDto {

    /**
     * 订单ID
     */
    @JsonProperty("orderId")
    private String orderId;

}
