/*
 * Has no properties, so any JSON object binds to it and every field in it is dropped.
 */
package plus.hiver.module.tess4j.vo.response.sf;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import lombok.Data;

@JsonIgnoreProperties(ignoreUnknown = true)
@Data
public class SfRouteInfo implements Serializable {
    private static final long serialVersionUID = 1L;

}
