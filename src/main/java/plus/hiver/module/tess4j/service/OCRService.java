/*
 * Recognizes text in an uploaded image by copying it to a temporary file and handing that file to
 * one shared Tesseract engine, whose data path is set once at construction. Each doOCR call
 * converts the upload, sets the requested language on the shared engine, recognizes, and deletes
 * the temporary file. The method is synchronized because the language lives on the engine itself.
 */
package plus.hiver.module.tess4j.service;

import java.io.File;

import net.sourceforge.tess4j.ITesseract;
import net.sourceforge.tess4j.Tesseract;
import net.sourceforge.tess4j.TesseractException;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * OCR（光学字符识别）业务逻辑层
 * 负责调用Tesseract引擎进行OCR识别。
 */
@Service
public class OCRService {

    /**
     * One engine instance serves every call; doOCR is synchronized, so each request sets its
     * language and recognizes before the next one begins.
     */
    private final ITesseract tesseract;

    // 通过构造函数注入并配置Tesseract实例
    public OCRService(@Value("${tesseract.datapath}") String tessDataPath) {
        this.tesseract = new Tesseract();
        this.tesseract.setDatapath(tessDataPath);
        // 注意：setLanguage方法应在每个请求中动态设置，因为不同请求可能需要不同语言
    }

    public synchronized String doOCR(MultipartFile file, String language) throws Exception {
        File imageFile = convertMultipartFileToFile(file);
        // A conversion failure throws before the try block, so the finally cleanup below only
        // covers files that were created successfully.
        if (!imageFile.exists()) {
            throw new IllegalArgumentException("图片文件无效或转换失败");
        }

        try {
            // 每次请求处理前动态设置识别语言
            this.tesseract.setLanguage(language);
            
            // 调用Tesseract引擎进行OCR识别
            return tesseract.doOCR(imageFile);
        } catch (TesseractException e) {
            // 将Tesseract可能抛出的异常转换为更通用的异常
            throw new Exception("Tesseract 引擎错误: " + e.getMessage(), e);
        } finally {
            // 清理临时文件
            imageFile.delete();
        }
    }

    /**
     * 将上传的MultipartFile转换为临时File
     */
    private File convertMultipartFileToFile(MultipartFile multipartFile) throws Exception {
        if (multipartFile == null || multipartFile.isEmpty()) {
            throw new IllegalArgumentException("上传的文件为空");
        }
        // The file is always given a .png suffix, whatever format was uploaded.
        File file = File.createTempFile("ocr_", ".png"); // 创建一个临时文件
        try {
            multipartFile.transferTo(file);
        } catch (Exception e) {
            // The caller's finally block is never reached when the copy fails, so the partial file
            // is removed here before rethrowing.
            file.delete();
            throw e;
        }
        return file;
    }
}
