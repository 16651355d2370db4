/*
 * Turns a failed request's error object into a localised message for the user, checking the
 * error's type in a fixed order and returning the first match.
 */
package com.zenvevel.motorfans.base.framework;

import android.content.Context;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;
import com.zenvevel.motorfans.base.R;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * User messages for failed requests.
 */
public class NetworkError {

    /**
     * A message chosen by the kind of error: no network, timeout, HTTP status, unreadable data,
     * or a general failure.
     */
    public static String errorMsg(Context context, Object error) {
        if (error instanceof UnknownHostException || error instanceof ConnectException
                || error instanceof NoRouteToHostException) {
            return context.getString(R.string.network_error_unavailable);
        }
        // SocketTimeoutException is a subclass of InterruptedIOException, so either one reports a
        // timeout.
        if (error instanceof SocketTimeoutException || error instanceof InterruptedIOException) {
            return context.getString(R.string.network_error_timeout);
        }
        if (error instanceof HttpException) {
            // The HTTP status fills the string's format argument, for example 404.
            return context.getString(R.string.network_error_http, ((HttpException) error).code());
        }
        if (error instanceof JsonParseException || error instanceof MalformedJsonException) {
            return context.getString(R.string.network_error_parse);
        }
        // Anything else, including an object that is not an exception at all, gets the general
        // message.
        return context.getString(R.string.network_error_unknown);
    }
}
