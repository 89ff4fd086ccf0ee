package com.deppon.dop.module.sdk.shared.util;

import com.deppon.dop.module.sdk.shared.domain.result.ResultDO;

import org.apache.commons.httpclient.NameValuePair;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.Charset;
import java.time.Duration;
import java.util.Arrays;
import java.util.stream.Collectors;

/**
 * Stand-in for Deppon's open-platform SDK, which can't be had here: a form POST.
 */
public class HttpUtils {

    private HttpUtils() {
    }

    /**
     * @return success when the answer is 2xx, and the answer's body as the model
     */
    public static ResultDO<String> sendRequest(String url, NameValuePair[] data, String charset, int timeoutMs) throws IOException, InterruptedException {
        Charset encoding = Charset.forName(charset);
        String form = Arrays.stream(data)
                .map(p -> URLEncoder.encode(p.getName(), encoding) + "=" + URLEncoder.encode(String.valueOf(p.getValue()), encoding))
                .collect(Collectors.joining("&"));
        HttpRequest request = HttpRequest.newBuilder(URI.create(url)).timeout(Duration.ofMillis(timeoutMs))
                .header("Content-Type", "application/x-www-form-urlencoded;charset=" + charset)
                .POST(HttpRequest.BodyPublishers.ofString(form, encoding)).build();
        HttpResponse<String> response = HttpClient.newBuilder().connectTimeout(Duration.ofMillis(timeoutMs)).build()
                .send(request, HttpResponse.BodyHandlers.ofString(encoding));
        ResultDO<String> result = new ResultDO<>();
        result.setSuccess(response.statusCode() / 100 == 2);
        result.setModel(response.body());
        if (!result.isSuccess()) {
            result.setErrorMsg("HTTP " + response.statusCode());
        }
        return result;
    }
}
