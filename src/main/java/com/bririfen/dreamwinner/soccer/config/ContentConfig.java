/*
 * Fixed content settings: the hosted JSON file URL, the HTML mode and template ids, and a list
 * animation value.
 */
package com.bririfen.dreamwinner.soccer.config;

public class ContentConfig {
    public static final String HTML_URL_HOSTING = "https://content-host.example/app/";
    public static final int HTML_ONLINE = 1;
    public static final int HTML_OFFLINE = 2;
    public static String FILE_JSON_NAME = "dreamsoccer.json";
    /**
     * Built at class init from the non-final FILE_JSON_NAME, giving the hosting base followed by
     * dreamsoccer.json; if it were declared above FILE_JSON_NAME, the suffix would read null.
     */
    public static final String HTML_URL_ONLINE = HTML_URL_HOSTING + FILE_JSON_NAME;
    public static final int HTML_TYPE = HTML_ONLINE;
    public static final int TEMPLATE_BASIC = 1;
    public static final int TEMPLATE_WIDE = 2;
    public static final int TEMPLATE_CIRCLE = 3;
    public static final int TEMPLATE_SLICE = 4;
    public static final int TEMPLATE_CIRCLE_NOLYRICS = 5;
    /**
     * Equals TEMPLATE_CIRCLE_NOLYRICS.
     */
    public static final int CONTENT_TEMPLATE_DEFAULT = 5;


    /*Animation Setting*/
    public static final int ANIMATION_LIST = 2;


}
