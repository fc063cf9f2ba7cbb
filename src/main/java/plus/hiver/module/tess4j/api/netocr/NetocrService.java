/*
 * Turns a TextRecognitionDto into a multipart recog call on NetocrApiService and returns the
 * parsed NetocrResponse. The upload becomes the file part, key and secret come from NetocrConfig,
 * and typeId and format come from the DTO. The call blocks the caller's thread, and any exception
 * it meets is rethrown as a RuntimeException.
 */
package plus.hiver.module.tess4j.api.netocr;

import jakarta.annotation.Resource;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

import plus.hiver.module.tess4j.config.NetocrConfig;
import plus.hiver.module.tess4j.vo.dto.netocr.TextRecognitionDto;
import plus.hiver.module.tess4j.vo.response.netocr.NetocrResponse;

import retrofit2.Response;

@Service
public class NetocrService {

    @Resource
    private NetocrApiService netocrApiService;

    @Resource
    private NetocrConfig netocrConfig;

    public NetocrResponse recog(TextRecognitionDto textRecognitionDto) {
        try {
            MultipartFile file = textRecognitionDto.getFile();
            // A null or zero-byte upload is refused before any request is built. The catch for
            // Exception below rewraps this error, so callers see the generic message with this one
            // as the cause.
            if (file == null || file.isEmpty()) {
                throw new IllegalArgumentException("上传的文件不能为空");
            }

            RequestBody fileRequestBody = RequestBody.create(
                    MediaType.parse("image/*"),
                    file.getBytes()
            );

            MultipartBody.Part filePart = MultipartBody.Part.createFormData(
                    "file", 
                    file.getOriginalFilename(), 
                    fileRequestBody
            );

            RequestBody ocrKey = RequestBody.create(MediaType.parse("text/plain"), netocrConfig.getOcrKey());
            RequestBody ocrSecret = RequestBody.create(MediaType.parse("text/plain"), netocrConfig.getOcrSecret());
            // A null typeId throws here, and that exception also ends in the generic wrapper.
            RequestBody typeId = RequestBody.create(MediaType.parse("text/plain"), textRecognitionDto.getTypeId().toString());
            RequestBody format = RequestBody.create(MediaType.parse("text/plain"), textRecognitionDto.getFormat());

            Response<NetocrResponse> response = netocrApiService.recog(
                    filePart,
                    ocrKey,
                    ocrSecret,
                    typeId,
                    format
            ).execute();

            if (response.isSuccessful() && response.body() != null) {
                return response.body();
            } else {
                // A non-2xx reply, or a 2xx reply with no body, yields an error carrying the HTTP
                // code and the raw error body, and that error is rewrapped below. Reading the
                // error body, like execute() itself, can throw IOException, which the next catch
                // reports as a multipart build failure.
                String errorBody = response.errorBody() != null ? 
                    response.errorBody().string() : "Unknown error";
                throw new RuntimeException("Netocr接口调用失败: HTTP " + response.code() + ", body: " + errorBody);
            }
        } catch (IOException e) {
            throw new RuntimeException("构建Multipart请求失败", e);
        } catch (Exception e) {
            throw new RuntimeException("调用Netocr接口时发生异常", e);
        }
    }
}
