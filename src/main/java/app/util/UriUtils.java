/*
 * Builds Android Uris by appending encoded path segments and query parameters to a base Uri.
 */
package app.util;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public final class UriUtils {

    public static Uri.Builder appendParams(Uri.Builder builder, Map<String, String> params) {
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.appendQueryParameter(e.getKey(), e.getValue());
        }
        return builder;
    }

    public static Uri appendQueryMap(Uri uri, Map<String, String> params) {
        // With no paths, buildPathBuilder is just buildUpon, so the existing path and query stay
        // and the new parameters follow them.
        return appendParams(buildPathBuilder(uri), params).build();
    }

    public static Uri buildUri(String baseUri, Map<String, String> queryMap) {
        Uri uri = Uri.parse(baseUri);
        return appendQueryMap(uri, queryMap);
    }

  /**
   * Convert a key value list to a map
   */
  public static Map<String, String> toMap(String... params) {
      if (params.length % 2 != 0) throw new IllegalArgumentException("Odd number of key and Value");
      // LinkedHashMap keeps argument order; a repeated key replaces the value but keeps its first
      // position, so toMap("a","1","b","2","a","3") gives a=3, b=2.
      Map<String, String> queryMap = new LinkedHashMap<>();
      for (int i = 0; i < params.length; i += 2) {
        queryMap.put(params[i], params[i + 1]);
      }
      return queryMap;
  }

  public static Uri appendPaths(Uri uri, String... paths) {
      return buildPathBuilder(uri, paths).build();
  }

  public static Uri.Builder buildPathBuilder(Uri uri, String... paths) {
      Uri.Builder builder = uri.buildUpon();
      // appendEncodedPath takes each segment as already encoded, so callers must escape reserved
      // characters.
      for (String s : paths) builder.appendEncodedPath(s);
      return builder;
  }
}
