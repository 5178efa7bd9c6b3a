package com.cyritia.datify.API_Calls;

public class APIUrl {
    public static final String BASE_URL = "http://203.0.113.5/datify_webservice_v2/";

    public static APIService getAPIService()
    {
        return RetrofitClient.getClient(BASE_URL).create(APIService.class);
    }
}
