/*
 * Server base address and a path prefix for HTTP requests.
 */
package com.base.lib.config;

public interface HttpConfig {

    String SERVER_URL = "http://api.petshop.example";
    String BasUri = "/crm/";

}
