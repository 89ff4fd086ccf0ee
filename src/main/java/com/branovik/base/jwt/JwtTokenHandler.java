package com.branovik.base.jwt;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

import java.nio.charset.StandardCharsets;
import java.util.Date;

/**
 * Tokens this service signs for its own calls to the sibling services, with the secret of the
 * setting {@code wms.jwt.secret}.
 */
@Component
public class JwtTokenHandler {

    @Value("${wms.jwt.secret:eip-wms-out}")
    private String secret;

    public String generateFeignToken() {
        return Jwts.builder()
                .setSubject("feign")
                .setIssuedAt(new Date())
                .setExpiration(new Date(System.currentTimeMillis() + 10 * 60 * 1000L))
                .signWith(SignatureAlgorithm.HS256, secret.getBytes(StandardCharsets.UTF_8))
                .compact();
    }
}
