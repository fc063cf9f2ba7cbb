/*
 * Holds the key and secret that NetocrService sends with every recognition request; they are bound
 * from the netocr property prefix.
 */
package plus.hiver.module.tess4j.config;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Component
@Data
@ConfigurationProperties(prefix = "netocr")
public class NetocrConfig {
    
    /**
     * OCR Key
     */
    private String ocrKey;

    /**
     * OCR Secret
     */
    private String ocrSecret;
}
