/*
 * Parses a Retrofit response body into an object of the type given at construction, using fastjson
 * with the parser config, feature bitmask and feature array stored then.
 */
package com.drabetro.ctmediacloud.converter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class FastJsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private static final Feature[] EMPTY_SERIALIZER_FEATURES = new Feature[0];

    private Type mType;
    private int featureValues;
    private Feature[] features;
    private ParserConfig config;

    FastJsonResponseBodyConverter(Type type, ParserConfig config, int featureValues, Feature... features) {
        this.mType = type;
        this.config = config;
        this.featureValues = featureValues;
        this.features = features;
    }

    @Override
    public T convert(ResponseBody value) throws IOException, JSONException{
        try {
            // Reads the whole body into one string before parsing; a null feature array is swapped
            // for the shared empty one.
            return JSON.parseObject(value.string(), mType, config, featureValues, features != null ? features : EMPTY_SERIALIZER_FEATURES);
        } finally {
            // Runs even when parsing throws, so the body is closed on every path.
            value.close();
        }
    }
}
