/*
 * Starts a Spring context with no web server and only the auto-configurations the Feign client
 * needs, takes the OutFeignClient bean and calls the pick-task goods lookup on a running service.
 * The base URL comes from the WMS_OUT_URL environment variable, and the task ids from the first
 * program argument.
 */
package example;

import com.branovik.base.jwt.JwtTokenHandler;
import com.branovik.base.model.OrderGoodsInfo;
import com.branovik.base.util.AppUtil;
import com.branovik.out.autoconfigure.OutAutoConfiguration;
import com.branovik.out.feignclient.OutFeignClient;

import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.ImportAutoConfiguration;
import org.springframework.boot.autoconfigure.http.HttpMessageConvertersAutoConfiguration;
import org.springframework.boot.autoconfigure.jackson.JacksonAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.cloud.openfeign.FeignAutoConfiguration;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

import java.util.List;

/**
 * Example (not a test): how another service calls this one through OutFeignClient, which
 * OutAutoConfiguration registers. It asks the running service (WMS_OUT_URL, by default
 * http://127.0.0.1:8080) for the goods of pick tasks, as the WCS does:
 *
 *     mvn -q -B test-compile exec:java -Dexec.classpathScope=test \
 *         -Dexec.mainClass=example.OutFeignClientExample -Dexec.args="PT202612170001,PT202612170002"
 */
@Configuration
@ImportAutoConfiguration({JacksonAutoConfiguration.class, HttpMessageConvertersAutoConfiguration.class,
        FeignAutoConfiguration.class, OutAutoConfiguration.class})
@Import({AppUtil.class, JwtTokenHandler.class})
public class OutFeignClientExample {

    public static void main(String[] args) {
        String url = System.getenv().getOrDefault("WMS_OUT_URL", "http://127.0.0.1:8080");
        // WebApplicationType.NONE starts no server of its own; spring.config.name=example makes
        // Spring Boot read example.properties or example.yml instead of application, and the
        // client-url property sends the client to the chosen service.
        try (ConfigurableApplicationContext context = new SpringApplicationBuilder(OutFeignClientExample.class)
                .web(WebApplicationType.NONE)
                .properties("spring.config.name=example", "wms.eip-wms-out.client-url=" + url)
                .run()) {
            OutFeignClient client = context.getBean(OutFeignClient.class);
            // The two "example" strings fill the first two arguments; the third is the
            // comma-separated task ids from the command line, or an empty string when none is
            // given.
            List<OrderGoodsInfo> goods = client.getInfoByWmsTaskNo("example", "example", args.length > 0 ? args[0] : "");
            // Prints one line per goods item, as code, name and "x" followed by the quantity.
            goods.forEach(g -> System.out.println(g.getGoodsCode() + " " + g.getGoodsName() + " x" + g.getQty()));
        }
    }
}
