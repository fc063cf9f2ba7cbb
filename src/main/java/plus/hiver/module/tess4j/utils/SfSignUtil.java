/*
 * Builds a request signature by appending the decimal timestamp and the check word to the message
 * with no separators. The result is URL-encoded as UTF-8, hashed with MD5, and Base64-encoded.
 */
package plus.hiver.module.tess4j.utils;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;

/**
 * 丰桥电子面单数字签名工具类
 */
@Slf4j
@Component
public class SfSignUtil {

    /**
     * 生成数字签名
     *
     * @param msgData   消息内容
     * @param timestamp 时间戳
     * @param checkWord 校验码
     * @return 经过URL编码、MD5摘要和Base64编码后的签名
     */
    public String generateSignature(String msgData, long timestamp, String checkWord) {
        try {
            // 步骤1：拼接msgData + timestamp + checkWord
            String dataToProcess = msgData + timestamp + checkWord;

            // 步骤2：对拼接字符串进行URL转码
            String encodedData = URLEncoder.encode(dataToProcess, StandardCharsets.UTF_8);

            // 步骤3：对转码后的字符串进行MD5摘要
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // MD5 always yields 16 bytes, so the Base64 result is always 24 characters ending in
            // "==".
            byte[] md5Bytes = md5.digest(encodedData.getBytes(StandardCharsets.UTF_8));

            // 步骤4：对MD5结果进行Base64编码
            return Base64.getEncoder().encodeToString(md5Bytes);

        } catch (Exception e) {
            // Checked exceptions are rethrown unchecked so callers need no throws clause.
            throw new RuntimeException("生成数字签名失败", e);
        }
    }

}
