/*
 * Each executed overload hands its request to call with a fixed service type and response class.
 * call sends a null form value, such as a missing key or format, as an empty string, and waits at
 * most 30 seconds for the reply. It reads the reply while skipping fields the response class
 * lacks, and it builds a new HttpClient for each call. Any failure is rethrown as
 * IllegalStateException; on an interruption the thread's interrupt flag is restored first.
 */
package com.best.javaSdk;

import com.best.javaSdk.kyTraceQuery.request.KyTraceQueryReq;
import com.best.javaSdk.kyTraceQuery.response.KyTraceQueryRsp;
import com.best.javaSdk.kyWaybillApplyNotify.request.KyWaybillApplyNotifyReq;
import com.best.javaSdk.kyWaybillApplyNotify.response.KyWaybillApplyNotifyRsp;
import com.best.javaSdk.kyWaybillDeliveryCancelNotify.request.KyWaybillDeliveryCancelNotifyReq;
import com.best.javaSdk.kyWaybillDeliveryCancelNotify.response.KyWaybillDeliveryCancelNotifyRsp;
import com.best.javaSdk.kyWaybillDeliveryCreateNotify.request.KyWaybillDeliveryCreateNotifyReq;
import com.best.javaSdk.kyWaybillDeliveryCreateNotify.response.KyWaybillDeliveryCreateNotifyRsp;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.apache.commons.codec.digest.DigestUtils;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Stand-in for Best Express's Java SDK, which can't be had here: a call is a form POST to the url
 * with partnerID, serviceType, bizData (the request as JSON, its fields by name), sign
 * (MD5 hex of bizData and the partner key) and format; the answer is the response as JSON.
 */
public class Client {

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE)
            .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private final String url;
    private final String partnerId;
    private final String partnerKey;
    private final String format;

    public Client(String url, String partnerId, String partnerKey, String format) {
        this.url = url;
        this.partnerId = partnerId;
        this.partnerKey = partnerKey;
        this.format = format;
    }

    public KyWaybillApplyNotifyRsp executed(KyWaybillApplyNotifyReq request) {
        return call("KY_WAYBILL_APPLY_NOTIFY", request, KyWaybillApplyNotifyRsp.class);
    }

    public KyWaybillDeliveryCancelNotifyRsp executed(KyWaybillDeliveryCancelNotifyReq request) {
        return call("KY_WAYBILL_DELIVERY_CANCEL_NOTIFY", request, KyWaybillDeliveryCancelNotifyRsp.class);
    }

    public KyWaybillDeliveryCreateNotifyRsp executed(KyWaybillDeliveryCreateNotifyReq request) {
        return call("KY_WAYBILL_DELIVERY_CREATE_NOTIFY", request, KyWaybillDeliveryCreateNotifyRsp.class);
    }

    public KyTraceQueryRsp executed(KyTraceQueryReq request) {
        return call("KY_TRACE_QUERY", request, KyTraceQueryRsp.class);
    }

    private <T> T call(String serviceType, Object request, Class<T> responseType) {
        try {
            String bizData = MAPPER.writeValueAsString(request);
            Map<String, String> form = new LinkedHashMap<>();
            form.put("partnerID", partnerId);
            form.put("serviceType", serviceType);
            form.put("bizData", bizData);
            form.put("sign", DigestUtils.md5Hex(bizData + partnerKey));
            form.put("format", format);
            String body = form.entrySet().stream()
                    .map(e -> URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8) + "=" + URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), StandardCharsets.UTF_8))
                    .collect(Collectors.joining("&"));
            HttpRequest httpRequest = HttpRequest.newBuilder(URI.create(url)).timeout(Duration.ofSeconds(30))
                    .header("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8")
                    .POST(HttpRequest.BodyPublishers.ofString(body)).build();
            String answer = HttpClient.newHttpClient().send(httpRequest, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8)).body();
            return MAPPER.readValue(answer, responseType);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        } catch (Exception e) {
            throw new IllegalStateException(serviceType + ": " + e.getMessage(), e);
        }
    }
}
