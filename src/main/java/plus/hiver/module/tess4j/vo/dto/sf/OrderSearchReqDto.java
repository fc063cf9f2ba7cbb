package plus.hiver.module.tess4j.vo.dto.sf;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 查询订单请求 DTO
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class OrderSearchReqDto extends SfBaseDto {

    /**
     * 搜索类型
     */
    @JsonProperty("searchType")
    private String searchType;
}
