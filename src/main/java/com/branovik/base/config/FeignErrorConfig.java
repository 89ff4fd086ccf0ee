/*
 * Turns a non-2xx Feign response into a BaseException, so the remote service's error surfaces
 * through this service's own failure handling.
 */
package com.branovik.base.config;

import com.branovik.base.exception.BaseException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import feign.Util;
import feign.codec.ErrorDecoder;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import java.io.IOException;

/**
 * A failed call to another service becomes a BaseException with that service's message.
 */
@Configuration
public class FeignErrorConfig {

    @Bean
    public ErrorDecoder feignErrorDecoder(ObjectMapper objectMapper) {
        return (methodKey, response) -> {
            // The fallback message, e.g. "StockClient#get(String): HTTP 404", used unless the body
            // supplies a better one.
            String message = methodKey + ": HTTP " + response.status();
            try {
                if (response.body() != null) {
                    String body = Util.toString(response.body().asReader(Util.UTF_8));
                    // Only a body starting with "{" is parsed; a malformed one throws a Jackson
                    // exception, which is an IOException and so is caught below.
                    JsonNode node = body.startsWith("{") ? objectMapper.readTree(body) : null;
                    // A JSON body with a non-null "message" replaces the whole text; otherwise at
                    // most 200 characters of the raw body are appended, e.g. "...: HTTP 502 Bad
                    // Gateway".
                    message = node != null && node.hasNonNull("message") ? node.get("message").asText() : message + " " + body.substring(0, Math.min(body.length(), 200));
                }
            } catch (IOException e) {
                message = message + " " + e.getMessage();
            }
            return new BaseException(message);
        };
    }
}
