// Test-only Robolectric plugin (src/test/resources/META-INF/services/org.robolectric.config.AndroidConfigurer).
// The sandbox takes a class from android-all first, and android-all carries the framework's legacy
// org.apache.http.conn.ssl.SSLSocketFactory, which is no SchemeSocketFactory of the app's HttpClient 4.5: every
// https:// request of DefaultHttpClient would fail (IncompatibleClassChangeError). Leaving org.apache.http to the
// test class path gives the app all of HttpClient 4.5, with its own default certificate and host name checks.
package host;

import org.robolectric.config.AndroidConfigurer;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptors;
import org.robolectric.internal.bytecode.ShadowProviders;

public final class HttpClientConfigurer extends AndroidConfigurer {
    public HttpClientConfigurer(ShadowProviders shadowProviders) { super(shadowProviders); }

    @Override
    public void configure(InstrumentationConfiguration.Builder builder, Interceptors interceptors) {
        super.configure(builder, interceptors);
        // Only this line differs from the stock AndroidConfigurer; the trailing dot keeps the
        // exclusion to org.apache.http and its subpackages.
        builder.doNotAcquirePackage("org.apache.http.");
    }
}
