package plus.hiver.module.tess4j.config;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 顺丰API配置类
 */
@Component
@Data
@ConfigurationProperties(prefix = "sf")
public class SfConfig {
    
    /**
     * 合作伙伴ID
     */
    private String partnerId;
    
    /**
     * 校验码
     */
    private String checkWord;
    
}
