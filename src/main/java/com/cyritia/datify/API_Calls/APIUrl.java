/*
 * Gives callers an APIService: getAPIService passes BASE_URL to RetrofitClient and has the
 * returned client implement the interface on each call.
 */
package com.cyritia.datify.API_Calls;

public class APIUrl {
    // The web service address; the system property "datify.base_url" points runs and tests at another server
    public static final String BASE_URL = System.getProperty("datify.base_url", "https://203.0.113.5/datify_webservice_v2/");

    public static APIService getAPIService()
    {
        return RetrofitClient.getClient(BASE_URL).create(APIService.class);
    }
}
