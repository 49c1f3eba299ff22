package com.synera.cards.client.utils;

import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class NGHostSync {

    /**
     * Sends a GET when body is null, otherwise a POST. The Bundle always has "data"; "status" and
     * "success" are set only when a response arrived, so on a connection error
     * getBoolean("success") reads false.
     */
    public Bundle postMethod(String url,RequestBody body){

        Log.d("mymy url",url);

        final Bundle result=new Bundle(); //create new bundle return
        //set log out
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BODY level logs full request and response bodies.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        //add to http client
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // Each stage has its own 15-minute limit, and a new client is built on every call.
        httpClient.connectTimeout(15, TimeUnit.MINUTES);
        httpClient.writeTimeout(15, TimeUnit.MINUTES);
        httpClient.readTimeout(15, TimeUnit.MINUTES);
        httpClient.interceptors().add(logging);

        //create http request: GET without body, POST with body
        Request request;
        request=(body==null)
                ?new Request.Builder().url(url).build()
                :new Request.Builder().url(url).post(body).build();
        //create object to hold response
        Response response;
        try {
            //generate http client for request
            OkHttpClient client=httpClient.build();

            //begin
            response=client.newCall(request).execute(); //define response

            int code=response.code();result.putInt("status",code);

            if (response.isSuccessful()) {
                // The body can be read only once, so it is saved here as a string.
                String rawdata = response.body().string();
                Log.d("mymy post rawdata",rawdata);
                result.putString("data", rawdata);
                result.putBoolean("success",true);
            }else {
                result.putBoolean("success",false);
                result.putString("data",response.message());
                response.close();
            }
        }catch (IllegalStateException e){
            e.printStackTrace();
            result.putString("data",e.getLocalizedMessage());
        } catch (IOException e) {
            //connection error
            e.printStackTrace();
            result.putString("data",e.getLocalizedMessage());
        }
        return result;
    }



}
