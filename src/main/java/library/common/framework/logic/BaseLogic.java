package library.common.framework.logic;

import android.os.Message;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base of the request logics. Builds the Retrofit services for getBaseUrl() and delivers every
 * result to the callback as a Message on the main thread: what is the request id, obj the
 * emitted value or the Throwable.
 */
public abstract class BaseLogic {

    /**
     * When set (e.g. http://127.0.0.1:8080) it replaces the scheme, host and port of
     * getBaseUrl(); the path stays.
     */
    private static final String SERVER_PROPERTY = "motorfans.server";

    private static final Map<String, Retrofit> RETROFITS = new HashMap<>();
    private static OkHttpClient sClient;

    private final Object callback;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public BaseLogic(Object callback) {
        this.callback = callback;
    }

    protected abstract String getBaseUrl();

    protected <S> S create(Class<S> service) {
        return retrofit(resolveBaseUrl(getBaseUrl())).create(service);
    }

    /**
     * Subscribes on the io scheduler and delivers each value and the error to the callback on the
     * main thread.
     */
    protected Disposable sendRequest(Observable<?> observable, final int requestId) {
        Disposable disposable = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        deliver(requestId, o);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        deliver(requestId, throwable);
                    }
                });
        disposables.add(disposable);
        return disposable;
    }

    /**
     * Like sendRequest(Observable, int), but a failure is delivered as what onError returns
     * instead of the Throwable.
     */
    @SuppressWarnings("unchecked")
    protected Disposable sendRequest(Observable<?> observable, final ErrorConsumer<?> onError, int requestId) {
        Observable<Object> mapped = ((Observable<Object>) observable)
                .onErrorReturn(new Function<Throwable, Object>() {
                    @Override
                    public Object apply(Throwable throwable) {
                        return onError.onError(throwable);
                    }
                });
        return sendRequest(mapped, requestId);
    }

    /**
     * Disposes every pending request of this logic; their results are not delivered.
     */
    public void cancelAllRequests() {
        disposables.clear();
    }

    private void deliver(int requestId, Object obj) {
        if (callback instanceof LogicCallback) {
            Message msg = Message.obtain();
            msg.what = requestId;
            msg.obj = obj;
            ((LogicCallback) callback).call(msg);
        }
    }

    static String resolveBaseUrl(String baseUrl) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.trim().isEmpty()) {
            return baseUrl;
        }
        HttpUrl override = HttpUrl.parse(server.trim());
        HttpUrl base = HttpUrl.parse(baseUrl);
        if (override == null || base == null) {
            return baseUrl;
        }
        return base.newBuilder()
                .scheme(override.scheme())
                .host(override.host())
                .port(override.port())
                .build()
                .toString();
    }

    private static synchronized Retrofit retrofit(String baseUrl) {
        Retrofit retrofit = RETROFITS.get(baseUrl);
        if (retrofit == null) {
            if (sClient == null) {
                sClient = new OkHttpClient.Builder()
                        .connectTimeout(15, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .build();
            }
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(sClient)
                    .addConverterFactory(new PlainTextPartFactory())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            RETROFITS.put(baseUrl, retrofit);
        }
        return retrofit;
    }

    /**
     * Sends String parts (e.g. the token of the uploads) as plain text rather than JSON strings.
     */
    private static class PlainTextPartFactory extends Converter.Factory {
        private static final MediaType TEXT = MediaType.parse("text/plain; charset=UTF-8");

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                              Annotation[] methodAnnotations, Retrofit retrofit) {
            if (type != String.class) {
                return null;
            }
            return new Converter<String, RequestBody>() {
                @Override
                public RequestBody convert(String value) throws IOException {
                    return RequestBody.create(TEXT, value);
                }
            };
        }
    }
}
