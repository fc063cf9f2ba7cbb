package plus.hiver.module.tess4j.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.io.IOException;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class NetocrControllerTest {

    static final MockWebServer server = new MockWebServer();

    @Autowired
    private MockMvc mockMvc;

    @DynamicPropertySource
    static void netocrAtMockServer(DynamicPropertyRegistry registry) throws IOException {
        server.start();
        registry.add("netocr.base-url", () -> server.url("/").toString());
        registry.add("netocr.ocr-key", () -> "test-key");
        registry.add("netocr.ocr-secret", () -> "test-secret");
    }

    /**
     * The content of the named part of a multipart body.
     */
    static String part(String body, String name) {
        int start = body.indexOf("\r\n\r\n", body.indexOf("name=\"" + name + "\"")) + 4;
        return body.substring(start, body.indexOf("\r\n--", start));
    }

    @Test
    void recogSendsFivePartsAndReturnsRows() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"message\":{\"status\":0,\"value\":\"ok\"},\"cardsinfo\":{\"card\":"
                + "{\"type\":\"1994\",\"rowitem\":[{\"rowInfo\":{\"left_top_right_bottom\":\"1,2,3,4\"},"
                + "\"rowContext\":{\"charitem\":[{\"charValue\":\"Hello\"}]}},{\"rowContext\":{\"charitem\":[{\"charValue\":\"World\"}]}}]}}}"));
        MockMultipartFile file = new MockMultipartFile("file", "text.png", "image/png", new byte[]{1, 2, 3});

        mockMvc.perform(multipart("/hiver/netocr/recog").file(file))
                .andExpect(jsonPath("$.success").value(true))
                .andExpect(jsonPath("$.result.cardsinfo.card.rowitem[0].rowInfo.left_top_right_bottom").value("1,2,3,4"))
                .andExpect(jsonPath("$.result.cardsinfo.card.rowitem[1].rowContext.charitem[0].charValue").value("World"));

        RecordedRequest request = server.takeRequest();
        assertEquals("/recog.do", request.getPath());
        String body = request.getBody().readUtf8();
        assertEquals("\u0001\u0002\u0003", part(body, "file"));
        assertEquals("test-key", part(body, "key"));
        assertEquals("test-secret", part(body, "secret"));
        assertEquals("1994", part(body, "typeId"));
        assertEquals("json", part(body, "format"));
    }
}
