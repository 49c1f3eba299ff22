/*
 * Holds, as static fields that are not final, the base addresses the client builds its requests
 * from, so code can reassign them at run time. Most end in a slash so that paths can be appended
 * directly. url_nos and url_no differ only by that slash, and url has none.
 */
package com.synera.cards.client.utils;

public class Host {

    public static String url_nos = "https://service.example";
    public static String url_no = "https://service.example/";

    public static String url = "https://service.example/clientjson";

    public static String app_user_url = "https://login.service.example/app/";

    public static String url_app = "https://service.example/app/";

    public static String url_client = "https://client.service.example/";

    public static String oneUrl = "https://one.th/";
    public static String oneId = "YOUR_ONE_ID_CLIENT_ID";

    public static String social_url = "https://secure.social.example/";

    /** The map service: place search, and the static map images. */
    public static String search_url = "https://search.synera.com/";
    public static String map_url = "https://maps.example/";

    /** Where profile images are served. */
    public static String avatar_url = "http://www.cardservice.example/";

    public static String new_account_url = "https://login.service.example/app/register";
    public static String forgot_pass_url = "https://login.service.example/app/forgotpassword";
}
