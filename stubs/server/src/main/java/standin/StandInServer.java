package standin;

import org.springframework.boot.autoconfigure.ImportAutoConfiguration;
import org.springframework.boot.autoconfigure.http.HttpMessageConvertersAutoConfiguration;
import org.springframework.boot.autoconfigure.jackson.JacksonAutoConfiguration;
import org.springframework.boot.autoconfigure.web.servlet.DispatcherServletAutoConfiguration;
import org.springframework.boot.autoconfigure.web.servlet.ServletWebServerFactoryAutoConfiguration;
import org.springframework.boot.autoconfigure.web.servlet.WebMvcAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * Stand-in for the outbound service's sibling services, which can't be had here: the store
 * service (goods, partners, projects, warehouses, locations, containers, points), the stock
 * service, the in-order service and the WCS (the warehouse's machines), all on one port. It holds
 * what it is seeded with (standin.json, or the file of the setting standin.data) and what it is
 * sent, in memory, and answers from that. GET /standin/data shows all it holds.
 */
@Configuration
@ComponentScan("standin")
@ImportAutoConfiguration({ServletWebServerFactoryAutoConfiguration.class, DispatcherServletAutoConfiguration.class,
        WebMvcAutoConfiguration.class, HttpMessageConvertersAutoConfiguration.class, JacksonAutoConfiguration.class})
public class StandInServer {

    public static void main(String[] args) {
        start(args);
    }

    /**
     * Starts the stand-in; the port is the setting server.port, 9090 by default.
     */
    public static ConfigurableApplicationContext start(String... args) {
        return new SpringApplicationBuilder(StandInServer.class)
                .properties("spring.config.name=standin", "server.port=9090")
                .run(args);
    }
}
