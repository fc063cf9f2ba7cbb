/*
 * Integration tests for the /hiver/ocr/recognize endpoint, run against the full Spring context
 * through MockMvc. textPng renders a known phrase into a PNG in memory, so each test uploads real
 * image bytes as the multipart part named file. The tests check an English round trip, that
 * parallel requests with alternating languages each get an answer for their own language, and that
 * an empty upload answers success false with a Chinese error message. The English checks expect
 * the service to read the rendered phrase back, so they rely on real recognition, not on a canned
 * reply.
 */
package plus.hiver.module.tess4j.controller;

import static org.hamcrest.Matchers.anything;
import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class OCRControllerTest {

    @Autowired
    private MockMvc mockMvc;

    /**
     * Draws one line of text, black on white, as a PNG.
     */
    static byte[] textPng(String text) throws Exception {
        // A new TYPE_INT_RGB image starts all black, so the white fill that follows is what gives
        // black text on a white background.
        BufferedImage image = new BufferedImage(900, 130, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 40));
        // y=70 is the baseline, not the top of the text, so with a 40-point font the letters rise
        // above it and descenders drop below it, both within the 130-pixel height.
        g.drawString(text, 30, 70);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    @Test
    void recognizesEnglishText() throws Exception {
        MockMultipartFile file = new MockMultipartFile("file", "text.png", "image/png", textPng("Hello World 2026"));
        // containsString rather than equality lets the recognized text carry extra whitespace or a
        // trailing newline around the phrase, which also includes digits so numbers are checked as
        // well as letters.
        mockMvc.perform(multipart("/hiver/ocr/recognize").file(file).param("language", "eng"))
                .andExpect(jsonPath("$.success").value(true))
                .andExpect(jsonPath("$.result").value(containsString("Hello World 2026")));
    }

    @Test
    void concurrentRequestsKeepTheirOwnLanguage() throws Exception {
        MockMultipartFile file = new MockMultipartFile("file", "text.png", "image/png", textPng("Hello World 2026"));
        // Eight threads for sixteen requests lets requests of both languages run at the same time,
        // so a language set by one request could reach another if that setting were shared.
        ExecutorService pool = Executors.newFixedThreadPool(8);
        List<Future<?>> calls = new ArrayList<>();
        for (int i = 0; i < 16; i++) {
            // Even indexes use eng and odd ones chi_sim, giving 8 calls of each, interleaved.
            String language = i % 2 == 0 ? "eng" : "chi_sim";
            // Only English answers are checked for the phrase; chi_sim answers just need success
            // true, since anything() accepts any result.
            calls.add(pool.submit(() -> mockMvc.perform(multipart("/hiver/ocr/recognize").file(file).param("language", language))
                    .andExpect(jsonPath("$.success").value(true))
                    .andExpect(jsonPath("$.result").value(language.equals("eng") ? containsString("Hello World 2026") : anything()))));
        }
        // get() rethrows an assertion error raised on a pool thread, wrapped in
        // ExecutionException, so a failing call fails this test.
        for (Future<?> call : calls) {
            call.get();
        }
        pool.shutdown();
    }

    @Test
    void emptyUploadAnswersError() throws Exception {
        // A zero-byte part with a PNG content type still counts as empty; the test expects a
        // Result with success false, not an HTTP error status.
        MockMultipartFile file = new MockMultipartFile("file", "empty.png", "image/png", new byte[0]);
        mockMvc.perform(multipart("/hiver/ocr/recognize").file(file))
                .andExpect(jsonPath("$.success").value(false))
                .andExpect(jsonPath("$.message").value(containsString("上传的文件为空")));
    }
}
