package plus.hiver.module.tess4j.controller;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class SfControllerTest {

    @Autowired
    private MockMvc mockMvc;

    @Test
    void healthAnswersUp() throws Exception {
        mockMvc.perform(get("/hiver/sf/health"))
                .andExpect(jsonPath("$.success").value(true))
                .andExpect(jsonPath("$.result.status").value("UP"))
                .andExpect(jsonPath("$.result.service").value("SF-API-CONTROLLER"))
                .andExpect(jsonPath("$.result.timestamp").isNumber());
    }
}
