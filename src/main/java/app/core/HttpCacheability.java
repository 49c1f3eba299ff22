/*
 * Decides whether an HTTP response may be cached by checking the status code first, then no-store
 * on the response and on the request.
 */
package app.core;

import app.net.CachePolicy;
import app.net.HttpRequest;
import app.net.HttpResponse;

public abstract class HttpCacheability {

    public static boolean isCacheable(HttpResponse response, HttpRequest request) {
        int code = response.code;
        checkHeaders:
        {
            // Codes 200, 203, 204, 300, 301, 308, 404, 405, 410, 414 and 501 go straight to the
            // no-store check. Codes 302 and 307 need caching headers, and any other code returns
            // false.
            if (code != 200 && code != 410 && code != 414 && code != 501 && code != 203 && code != 204) {
                if (code != 307) {
                    if (code == 308 || code == 404 || code == 405) {
                        break checkHeaders;
                    }
                    switch (code) {
                        case 300:
                        case 301:
                            break checkHeaders;
                        case 302:
                            break;
                        default:
                            return false;
                    }
                }
                // Temporary redirects are only cacheable with explicit caching headers.
                String obj = response.headers.get("Expires");
                // For example, a 302 with no Expires, a max-age of -1 and neither public nor
                // private is rejected; any one of those makes it eligible.
                if ((obj == null ? null : obj) == null && response.cachePolicy().maxAgeSeconds == -1
                        && !response.cachePolicy().isPublic && !response.cachePolicy().isPrivate) {
                    return false;
                }
            }
        }
        if (!response.cachePolicy().noStore) {
            CachePolicy requestPolicy = request.cachePolicy;
            // The parsed request policy is stored back on the request, so later calls reuse it.
            if (requestPolicy == null) {
                requestPolicy = CachePolicyParser.parse(request.headers);
                request.cachePolicy = requestPolicy;
            }
            if (!requestPolicy.noStore) {
                return true;
            }
        }
        return false;
    }
}
