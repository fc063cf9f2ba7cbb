/*
 * Generic envelope that Jackson fills from the JSON keys succ, msg and result, ignoring any other
 * keys.
 */
package plus.hiver.module.tess4j.vo.response.sf;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class ApiResultData<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    @JsonProperty("succ")
    private String succ;
    @JsonProperty("msg")
    private String msg;
    @JsonProperty("result")
    private T result;

}
