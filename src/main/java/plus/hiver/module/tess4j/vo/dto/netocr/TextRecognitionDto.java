package plus.hiver.module.tess4j.vo.dto.netocr;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

import org.springframework.web.multipart.MultipartFile;

/**
 * 文字识别请求DTO
 */
@Data
public class TextRecognitionDto {

    /**
     * 图片文件
     */
    @JsonProperty("img")
    private MultipartFile file;

    /**
     * 识别类型ID
     */
    @JsonProperty("typeId")
    private Integer typeId;

    /**
     * 输出格式
     */
    @JsonProperty("format")
    private String format;
}
