/*
 * Wraps one synchronous call to the service. The caller sets a request, calls mxProcesar, then
 * reads getResponse on true or getError on false. Gson turns the request into the POST body and
 * turns a 200 reply into the response object, and any other status or exception becomes error text
 * instead of being thrown. A new HttpClient is built for each call.
 */
package com.obratec.ws.rest.sentinel;

import com.google.gson.Gson;
import com.obratec.utils.Config;
import com.obratec.ws.rest.sentinel.models.Request_RWS_INFSISFINAN;
import com.obratec.ws.rest.sentinel.models.Response_RWS_INFSISFINAN;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;

/**
 * Client of the Sentinel credit bureau's REST service RWS_INFSISFINAN: posts the request as JSON to
 * the settings' sentinel.url and reads the person's financial summary.
 */
public class RWS_INFSISFINAN {

    private Request_RWS_INFSISFINAN request;
    private Response_RWS_INFSISFINAN response;
    private String error;

    public boolean mxProcesar() {
        Gson loGson = new Gson();
        try {
            // The endpoint is read from the settings on every call, and the builder's 30-second
            // timeout applies to the request; a null request is serialized as the JSON text null.
            HttpRequest loPeticion = HttpRequest.newBuilder(URI.create(Config.get("sentinel.url")))
                    .timeout(Duration.ofSeconds(30))
                    .header("Content-Type", "application/json")
                    .POST(HttpRequest.BodyPublishers.ofString(loGson.toJson(request)))
                    .build();
            HttpResponse<String> loRespuesta = HttpClient.newHttpClient().send(loPeticion, HttpResponse.BodyHandlers.ofString());
            // Only status 200 counts as success. For example, a 500 reply stores its body after
            // the "SENTINEL: " prefix and leaves response as it was.
            if (loRespuesta.statusCode() != 200) {
                error = "SENTINEL: " + loRespuesta.body();
                return false;
            }
            // A body that Gson cannot map throws JsonSyntaxException, which is a RuntimeException,
            // so the catch below reports it as the service being unavailable.
            response = loGson.fromJson(loRespuesta.body(), Response_RWS_INFSISFINAN.class);
            return true;
        } catch (IOException | RuntimeException loErr) {
            error = "SENTINEL no disponible: " + loErr.getMessage();
            return false;
        } catch (InterruptedException loErr) {
            // Restores the interrupt flag so the calling thread can still see the interruption
            // after this method returns false.
            Thread.currentThread().interrupt();
            error = "SENTINEL interrumpido";
            return false;
        }
    }

    public Request_RWS_INFSISFINAN getRequest() {
        return request;
    }

    public void setRequest(Request_RWS_INFSISFINAN request) {
        this.request = request;
    }

    public Response_RWS_INFSISFINAN getResponse() {
        return response;
    }

    public String getError() {
        return error;
    }
}
