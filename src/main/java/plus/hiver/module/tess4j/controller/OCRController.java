/*
 * Exposes POST /hiver/ocr/recognize. It hands the uploaded file and a language code straight to
 * OCRService.doOCR and returns the result inside a Result. The language defaults to chi_sim and is
 * passed on without any check.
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
import plus.hiver.module.tess4j.service.OCRService;

@Slf4j
@AllArgsConstructor
@RestController
@Tag(name = "OCR文本识别管理接口")
@PermissionTag(permission = "ocr:*")
@RequestMapping("/hiver/ocr")
public class OCRController {

	@Resource
	private OCRService ocrService;

    /**
     * 文件识别
     * @param file 上传的文件
     * @param language 识别语言，默认chi_sim
     * @return 识别结果
     */
    @PostMapping("/recognize")
    @Operation(summary = "文件识别")
    public Result upload(@RequestParam MultipartFile file, @RequestParam(defaultValue = "chi_sim") String language) {
        try {
            return ResultUtil.data(ocrService.doOCR(file, language));
        } catch (Exception e) {
            // Any exception from doOCR is logged with its stack trace and sent back as an error
            // Result carrying its message, so the endpoint never propagates a failure to its
            // caller.
            log.error("OCR识别失败", e);
            return ResultUtil.error("OCR识别失败: " + e.getMessage());
        }
    }

}
