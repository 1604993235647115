/*
 * Wraps a LineApiClient in a dynamic proxy that forwards every interface call to the real client.
 * For methods the implementation marks with FeatureToggle, a first response whose error data gives
 * 401 from a() triggers getAccessToken and then one repeat of the call. The refresh and the repeat
 * go to the real client, not the proxy, so they are never retried themselves.
 */
package lineapi;

import com.linecorp.linesdk.LineAccessToken;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import line.LineApiClient;
import responses.ApiResponse;

public class TokenRefreshProxy {

    public static LineApiClient createRefreshingProxy(LineApiClient api) {
        return (LineApiClient) Proxy.newProxyInstance(
                api.getClass().getClassLoader(),
                new Class[]{LineApiClient.class},
                new RefreshingHandler(api)
        );
    }

    private static class RefreshingHandler implements InvocationHandler {

        private final LineApiClient api;
        /**
         * Caches, per Method, whether the implementation's matching method carries FeatureToggle.
         * Concurrent lookups that miss at the same time just compute the same answer.
         */
        private final Map<Method, Boolean> annotationCache;

        private RefreshingHandler(LineApiClient api) {
            this.api = api;
            this.annotationCache = new ConcurrentHashMap<>(0);
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            Object result;
            try {
                result = method.invoke(api, args);
            } catch (InvocationTargetException e) {
                // Rethrows the client's own exception rather than the reflection wrapper.
                throw e.getTargetException();
            }

            // On 401 from an annotated method: refresh the token and call once more.
            if (requiresRefresh(method) && isUnauthorized(result)) {
                ApiResponse<LineAccessToken> tokenResult = api.getAccessToken();
                if (!tokenResult.isSuccess()) {
                    // A network error from the refresh is returned; any other refresh failure
                    // returns the original 401 response.
                    return tokenResult.isNetworkError() ? tokenResult : result;
                }
                try {
                    // The repeated call's result is returned whatever it is, so each call
                    // refreshes at most once.
                    return method.invoke(api, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            return result;
        }

        private boolean requiresRefresh(Method method) {
            Boolean cached = annotationCache.get(method);
            if (cached != null) return cached;

            // The Method comes from the interface, which has no annotation, so the same name and
            // parameters are looked up on the implementation class and then on its superclasses.
            // For example, getProfile() is found annotated on LineApiClientImpl and true is
            // cached. getCredential() is found unannotated, Object then lacks it, and false is
            // cached.
            String name = method.getName();
            Class<?>[] params = method.getParameterTypes();
            Class<?> cls = api.getClass();

            while (cls != null) {
                try {
                    Method declared = cls.getDeclaredMethod(name, params);
                    if (declared.getAnnotation(FeatureToggle.class) != null) {
                        annotationCache.put(method, true);
                        return true;
                    }
                } catch (NoSuchMethodException ignored) {}
                cls = cls.getSuperclass();
            }

            annotationCache.put(method, false);
            return false;
        }

        private static boolean isUnauthorized(Object result) {
            if (!(result instanceof ApiResponse)) return false;
            // Compares a() of the error data with 401; results that are not an ApiResponse never
            // count.
            return ((ApiResponse<?>) result).getErrorData().a() == 401;
        }
    }
}
