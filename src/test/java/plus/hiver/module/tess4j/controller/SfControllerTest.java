/*
 * Integration tests for the SF order and route query endpoints, with the SF gateway replaced by an
 * OkHttp MockWebServer whose address, partner ID and check word are injected as sf.* properties
 * before the context starts. query drains requests left by earlier calls, queues one canned
 * gateway reply and posts an order query, so each test controls both what the gateway answers and
 * which recorded request it inspects. The tests check the signed form sent to the gateway, how a
 * successful reply and three failure shapes map to Result, and the fixed fields of the health
 * endpoint.
 */
package plus.hiver.module.tess4j.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

@SpringBootTest
@AutoConfigureMockMvc
class SfControllerTest {

    static final MockWebServer server = new MockWebServer();

    @Autowired
    private MockMvc mockMvc;

    @DynamicPropertySource
    static void sfAtMockServer(DynamicPropertyRegistry registry) throws IOException {
        // Starting binds the port that the sf.base-url supplier reports as the server root URL,
        // which ends in a slash because of url("/").
        server.start();
        registry.add("sf.base-url", () -> server.url("/").toString());
        registry.add("sf.partner-id", () -> "TEST_PARTNER");
        registry.add("sf.check-word", () -> "test-check-word");
    }

    /**
     * Answers the next call with the given JSON, then posts an order query. Requests of earlier calls are dropped.
     */
    private ResultActions query(String path, String sfResponse) throws Exception {
        // takeRequest with a 1 ms timeout returns null once nothing is recorded, so the loop
        // empties requests left by earlier calls without blocking long; the takeRequest after a
        // query then reads that query's own request.
        while (server.takeRequest(1, TimeUnit.MILLISECONDS) != null) {
            // dropped
        }
        server.enqueue(new MockResponse().setBody(sfResponse));
        // The request body is the same orderId SF001 for every call; the signed-form test checks
        // that it arrives in msgData.
        return mockMvc.perform(post(path).contentType(MediaType.APPLICATION_JSON).content("{\"orderId\":\"SF001\"}"));
    }

    /**
     * Each row pairs an endpoint with the serviceCode its form must carry: order with
     * ..._ORDER_RESP, route with ..._ROUTES.
     */
    @ParameterizedTest
    @CsvSource({"/hiver/sf/order, COM_RECE_EPS_SEARCH_ORDER_RESP", "/hiver/sf/route, COM_RECE_EPS_SEARCH_ROUTES"})
    void querySendsSignedFormAndReturnsResultData(String path, String serviceCode) throws Exception {
        // The reply carries data as an escaped JSON string in apiResultData; with succ ok and code
        // A1000 the test expects that inner JSON back unchanged as the Result message.
        String data = "{\"succ\":\"ok\",\"result\":{\"orderId\":\"SF001\"}}";
        query(path, "{\"apiResultCode\":\"A1000\",\"apiResultData\":\"" + data.replace("\"", "\\\"") + "\"}")
                .andExpect(jsonPath("$.success").value(true))
                .andExpect(jsonPath("$.message").value(data));

        Map<String, String> form = new HashMap<>();
        // The body is a form of name=value pairs joined by &; values are URL-decoded, while keys
        // are used as sent, which fits these plain ASCII field names.
        for (String pair : server.takeRequest().getBody().readUtf8().split("&")) {
            // Limit 2 splits only at the first =, so a value is kept whole even if it held a raw
            // =.
            String[] kv = pair.split("=", 2);
            form.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        assertEquals("TEST_PARTNER", form.get("partnerID"));
        assertEquals(serviceCode, form.get("serviceCode"));
        assertFalse(form.get("requestID").isEmpty());
        // msgData is parsed as JSON, so field order and spacing don't matter, only the orderId
        // value.
        assertEquals("SF001", new ObjectMapper().readTree(form.get("msgData")).get("orderId").asText());
        // Recomputes the digest on its own: URL-encode msgData + timestamp + check word, take the
        // MD5 of its UTF-8 bytes, Base64 the 16 bytes; 16 bytes always give 24 Base64 characters
        // ending in ==, and encoding before hashing means a change in that order gives a different
        // digest.
        String signed = URLEncoder.encode(form.get("msgData") + form.get("timestamp") + "test-check-word", StandardCharsets.UTF_8);
        byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.getBytes(StandardCharsets.UTF_8));
        assertEquals(Base64.getEncoder().encodeToString(md5), form.get("msgDigest"));
    }

    @Test
    void failedQueriesAnswerTheirMessage() throws Exception {
        // Code A1000 with succ fail and a msg: the expected message is that msg.
        query("/hiver/sf/order", "{\"apiResultCode\":\"A1000\",\"apiResultData\":\"{\\\"succ\\\":\\\"fail\\\",\\\"msg\\\":\\\"not found\\\"}\"}")
                .andExpect(jsonPath("$.success").value(false))
                .andExpect(jsonPath("$.message").value("not found"));
        // No apiResultCode and a fail result without msg: the expected message is the gateway's
        // apiErrorMsg.
        query("/hiver/sf/order", "{\"apiErrorMsg\":\"gateway busy\",\"apiResultData\":\"{\\\"succ\\\":\\\"fail\\\"}\"}")
                .andExpect(jsonPath("$.success").value(false))
                .andExpect(jsonPath("$.message").value("gateway busy"));
        // A code other than A1000 with no apiResultData: the expected message is the fixed Chinese
        // fallback, not the apiErrorMsg that is present.
        query("/hiver/sf/order", "{\"apiResultCode\":\"A1002\",\"apiErrorMsg\":\"digest is wrong\"}")
                .andExpect(jsonPath("$.success").value(false))
                .andExpect(jsonPath("$.message").value("顺丰接口调用失败"));
    }

    @Test
    void healthAnswersUp() throws Exception {
        // No gateway reply is queued here, so the expected answer comes from the controller alone;
        // timestamp is only checked to be a number.
        mockMvc.perform(get("/hiver/sf/health"))
                .andExpect(jsonPath("$.success").value(true))
                .andExpect(jsonPath("$.result.status").value("UP"))
                .andExpect(jsonPath("$.result.service").value("SF-API-CONTROLLER"))
                .andExpect(jsonPath("$.result.timestamp").isNumber());
    }
}
