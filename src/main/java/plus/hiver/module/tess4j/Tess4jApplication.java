/*
 * Spring Boot entry point: main starts the context, scanning this package and its subpackages for
 * components.
 */
package plus.hiver.module.tess4j;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 启动类
 */
@SpringBootApplication
public class Tess4jApplication {

    public static void main(String[] args) {
        SpringApplication.run(Tess4jApplication.class, args);
    }
}
