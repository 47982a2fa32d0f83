/*
 * Maps a service key taken from a query string to a base URL, using a table loaded from JSON. Keys
 * not in the table fall back to BaseConfig.BASE_URL.
 */
package com.solrara.common.manager;

import com.solrara.common.BaseConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

public class PhpAddressManager {
    private static PhpAddressManager instance;
    private static Map<String, String> serviceMapping;

    static {
        serviceMapping = new HashMap<>();
    }

    private PhpAddressManager() {

    }

    public static PhpAddressManager getInstance() {
        if (instance == null) {
            synchronized (PhpAddressManager.class) {
                if (instance == null) {
                    instance = new PhpAddressManager();
                }
            }
        }
        return instance;
    }

    public void setPhpAddressMapping(String phpServer) {
        Gson gson = new GsonBuilder().create();
        // The whole table is replaced; null input or JSON null leaves an empty table rather than
        // null.
        serviceMapping = gson.fromJson(phpServer, Map.class);
        if (serviceMapping == null) {
            serviceMapping = new HashMap<>();
        }
    }

    public String getPhpBaseUrl(String keyUrl){
       String mapKey =  parseUrlParmar(keyUrl);
        String baseUrl;
        if(serviceMapping.containsKey(mapKey)){
            baseUrl = serviceMapping.get(mapKey);
            if (baseUrl.endsWith("?")){
            }else{
                // Mapped URLs always end with "?" so that query parameters can be appended
                // directly.
                baseUrl = baseUrl + "?";
            }
        }else{
            baseUrl = BaseConfig.BASE_URL;
        }
        return baseUrl;
    }

    private String parseUrlParmar(String key){
        if (key.contains("&")){
            // Returns the value of the first parameter, e.g. "m=user&a=list" gives "user". A
            // string without "&" gives an empty key, and a first part without "=" throws
            // ArrayIndexOutOfBoundsException.
            return key.split("&")[0].split("=")[1];
        }else{
            return  "";
        }
    }
}
