/*
 * Static factory that hands out an HttpClient typed as the abstract SSCoreHttpClient.
 */
package jp.obnotia.sscore.http;

public abstract class HttpClientFactory {

    public static SSCoreHttpClient createClient() {
        return new HttpClient();
    }

}
