/*
 * Exposes POST /hiver/netocr/recog. It packs the upload, typeId and format into a
 * TextRecognitionDto, passes it to NetocrService and wraps the NetocrResponse in a Result.
 * Failures are logged and returned as an error Result instead of being thrown.
 */
package plus.hiver.module.tess4j.controller;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.annotation.Resource;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

import plus.hiver.common.annotation.PermissionTag;
import plus.hiver.common.api.Result;
import plus.hiver.common.utils.ResultUtil;
import plus.hiver.module.tess4j.api.netocr.NetocrService;
import plus.hiver.module.tess4j.vo.dto.netocr.TextRecognitionDto;

@Slf4j
@AllArgsConstructor
@RestController
@Tag(name = "Netocr OCR文本识别管理接口")
@PermissionTag(permission = "netocr:*")
@RequestMapping("/hiver/netocr")
public class NetocrController {

	@Resource
	private NetocrService netocrService;

    /**
     * 通用文字识别
     * @param file 上传文件
	 * @param typeId 图片数据的类型id
	 * @param format 格式 json
     * @return 识别结果
     */
    @PostMapping("/recog")
    @Operation(summary = "文字识别")
    public Result upload(@RequestParam MultipartFile file, @RequestParam(defaultValue = "1994") Integer typeId, @RequestParam(defaultValue = "json") String format) {
        try {
			// typeId defaults to 1994 and format to json when the request omits them, and both are
			// forwarded unchanged.
			TextRecognitionDto dto = new TextRecognitionDto();
			dto.setFile(file);
			dto.setTypeId(typeId);
			dto.setFormat(format);
            return ResultUtil.data(netocrService.recog(dto));
        } catch (Exception e) {
            // NetocrService rethrows everything wrapped, so e.getMessage() gives the wrapper text,
            // such as the multipart-build or generic call message, and not the underlying cause.
            log.error("Netocr OCR识别失败", e);
            return ResultUtil.error("Netocr OCR识别失败: " + e.getMessage());
        }
    }
}
