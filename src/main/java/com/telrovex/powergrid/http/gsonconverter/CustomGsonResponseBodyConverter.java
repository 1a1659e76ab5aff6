/*
 * Converts a Retrofit response body into T after checking the server's JSON envelope. The body is
 * read once as text and parsed into a tree only to read its integer "code". Any code other than
 * ErrorType.SUCCESS closes the body and throws a ServerException whose message is the "data"
 * field. On success the same text is wrapped in a new stream and read by the Gson TypeAdapter for
 * T.
 */
package com.telrovex.powergrid.http.gsonconverter;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.telrovex.powergrid.http.http.exception.ErrorType;
import com.telrovex.powergrid.http.http.exception.ServerException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.Converter;

final class CustomGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;
    private final JsonParser jsonParser;
    CustomGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
        jsonParser = new JsonParser();
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // string() consumes the body, so the text is kept and reused for both the status check and
        // the typed read.
        String response = value.string();
        JsonElement jsonElement = jsonParser.parse(response);
        // A body that is not a JSON object, or one without "code", makes this line throw before
        // the ServerException path is reached.
        int status = jsonElement.getAsJsonObject().get("code").getAsInt();
        if (status != ErrorType.SUCCESS) {
            value.close();
            String msg=jsonElement.getAsJsonObject().get("data").getAsString();
            throw new ServerException(msg, status);
        } else {
            MediaType mediaType = value.contentType();
            Charset charset = mediaType != null ? mediaType.charset(Charset.forName("UTF-8")) : Charset.forName("UTF-8");
            InputStream inputStream = new ByteArrayInputStream(response.getBytes());
            Reader reader = new InputStreamReader(inputStream, charset);
            JsonReader jsonReader = gson.newJsonReader(reader);
            try {
                return adapter.read(jsonReader);
            } finally {
                value.close();
            }
        }

    }
}
