/*
 * Has no properties, so with ignoreUnknown any JSON object binds to it and its content is lost.
 */
package plus.hiver.module.tess4j.vo.response.sf;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import lombok.Data;

@JsonIgnoreProperties(ignoreUnknown = true)
@Data
public class SfResult implements Serializable {
    private static final long serialVersionUID = 1L;
}
