/*
 * Builds ApiServices proxies, with one static factory per backend base path. Each factory repeats
 * the same steps: a Gson with ArrayAdapterFactory registered, wrapped in a GsonConverter, an
 * OkClient transport, and an endpoint string passed through ServiceHost.url. RestAdapter.create
 * then turns the interface into a proxy. Nothing is cached, so every call builds a new Gson,
 * adapter and proxy, and callers that send many requests can keep the returned proxy. Every proxy
 * exposes the full ApiServices interface, so which methods succeed depends on the base path chosen
 * here.
 */
package com.talvarex.magztertruebook.apis;

import android.content.Context;

import com.talvarex.magztertruebook.utils.ServiceHost;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

/**
 * Holds only static factories and keeps no fields, so nothing needs an instance.
 */
public class MagzterService {
    /**
     * Same path layout as getCloudServices on a different host.
     */
    public static ApiServices getCloudFrontServices(Context context) {
        // The factory must be registered before create(), because a built Gson is immutable.
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new ArrayAdapterFactory())
                .create();

        // The relative paths in ApiServices are appended to this endpoint. For example, getStoreId
        // requests /getStoreId.php under this base.
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(ServiceHost.url("https://cdn-one.example/services/mobile/v4/cl"))
                .setConverter(new GsonConverter(gson))
                .setClient(new OkClient())
                .build();
        // create() returns a dynamic proxy, and each method call on it builds and sends one
        // request through this adapter.
        ApiServices ap = adapter.create(ApiServices.class);
        return ap;
    }

    /**
     * Shares its host with getNormalServices and differs from it only in the last path segment.
     */
    public static ApiServices getCloudServices(Context context) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new ArrayAdapterFactory())
                .create();

        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(ServiceHost.url("https://api.example/services/mobile/v4/cl"))
                .setConverter(new GsonConverter(gson))
                .setClient(new OkClient())
                .build();
        ApiServices ap = adapter.create(ApiServices.class);
        return ap;
    }

    /**
     * Takes no Context and uses the same endpoint string as getNormalServicesTrueBook, so both
     * proxies send to the same base.
     */
    public static ApiServices getArticleAuthorised() {

        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new ArrayAdapterFactory())
                .create();

        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(ServiceHost.url("https://store.example/truebookservice/nl"))
                .setConverter(new GsonConverter(gson))
                .setClient(new OkClient())
                .build();
        ApiServices ap = adapter.create(ApiServices.class);
        return ap;

    }

    /**
     * This is the only factory that sets a log level. It sets NONE, so request and response
     * logging stays off.
     */
    public static ApiServices getArticleServices() {

        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new ArrayAdapterFactory())
                .create();

        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(ServiceHost.url("http://reader.example/truebookservice/nl"))
                .setConverter(new GsonConverter(gson))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setClient(new OkClient())
                .build();
        ApiServices ap = adapter.create(ApiServices.class);
        return ap;

    }

    /**
     * General base path. getOldServices, getAdServices and getCloudServices vary only its final
     * segment.
     */
    public static ApiServices getNormalServices(Context context) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new ArrayAdapterFactory())
                .create();

        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(ServiceHost.url("https://api.example/services/mobile/v4/nl"))
                .setConverter(new GsonConverter(gson))
                .setClient(new OkClient())
                .build();
        ApiServices ap = adapter.create(ApiServices.class);
        return ap;
    }

    /**
     * Same host and version path as getNormalServices with a different final segment.
     */
    public static ApiServices getOldServices(Context context) {

        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new ArrayAdapterFactory())
                .create();

        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(ServiceHost.url("https://api.example/services/mobile/v4/pdo"))
                .setConverter(new GsonConverter(gson))
                .setClient(new OkClient())
                .build();
        ApiServices ap = adapter.create(ApiServices.class);
        return ap;
    }

    /**
     * Apart from the endpoint, the build matches every other factory.
     */
    public static ApiServices getAdServices(Context context) {

        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new ArrayAdapterFactory())
                .create();

        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(ServiceHost.url("https://api.example/services/mobile/v4/ad"))
                .setConverter(new GsonConverter(gson))
                .setClient(new OkClient())
                .build();
        ApiServices ap = adapter.create(ApiServices.class);
        return ap;
    }

    /**
     * The base nests one segment below getNormalServices, so GetChild.php, InsertChild.php and
     * CancelSubscription.php resolve under that extra segment.
     */
    public static ApiServices getFamilySharingServices(Context context) {

        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new ArrayAdapterFactory())
                .create();

        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(ServiceHost.url("https://api.example/services/mobile/v4/nl/gfp"))
                .setConverter(new GsonConverter(gson))
                .setClient(new OkClient())
                .build();
        ApiServices ap = adapter.create(ApiServices.class);
        return ap;
    }

    /**
     * Uses a separate content host with the truebookservice path layout.
     */
    public static ApiServices getCloudFrontServicesTrueBook(Context context) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new ArrayAdapterFactory())
                .create();

        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(ServiceHost.url("http://content.example/truebookservice/cl"))
                .setConverter(new GsonConverter(gson))
                .setClient(new OkClient())
                .build();
        ApiServices ap = adapter.create(ApiServices.class);
        return ap;
    }

    /**
     * Same host as getNormalServices, with its own final segment.
     */
    public static ApiServices getIssueServicesTrueBook(Context context) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new ArrayAdapterFactory())
                .create();

        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(ServiceHost.url("https://api.example/services/mobile/v4/tb"))
                .setConverter(new GsonConverter(gson))
                .setClient(new OkClient())
                .build();
        ApiServices ap = adapter.create(ApiServices.class);
        return ap;
    }

    /**
     * Same endpoint as getArticleAuthorised, but this factory takes a Context.
     */
    public static ApiServices getNormalServicesTrueBook(Context context) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new ArrayAdapterFactory())
                .create();

        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(ServiceHost.url("https://store.example/truebookservice/nl"))
                .setConverter(new GsonConverter(gson))
                .setClient(new OkClient())
                .build();
        ApiServices ap = adapter.create(ApiServices.class);
        return ap;
    }

    /**
     * Base path on the store host with an added final segment. trueBookPayment and the other calls
     * resolve beneath it.
     */
    public static ApiServices geTrueBookPayment(Context context) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new ArrayAdapterFactory())
                .create();

        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(ServiceHost.url("https://store.example/truebookservice/android"))
                .setConverter(new GsonConverter(gson))
                .setClient(new OkClient())
                .build();
        ApiServices ap = adapter.create(ApiServices.class);
        return ap;
    }
}
