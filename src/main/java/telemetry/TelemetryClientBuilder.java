/*
 * Creates the TelemetryServiceClient for ClientTelemetryApi's descriptor, forwarding every
 * argument and casting the untyped apiOptions to m_2; options of another type throw
 * ClassCastException at that cast.
 */
package telemetry;

import android.content.Context;
import android.os.Looper;

import c5.b_2;
import c5.m_2;

import com.google.android.gms.common.api.internal.e_2;
import com.google.android.gms.common.api.internal.l_2;

final class TelemetryClientBuilder extends com.google.android.gms.common.api.a_2.a_3 {
  @Override
  public final com.google.android.gms.common.api.a_2.f_2 d(Context context, Looper looper, b_2 clientSettings, Object apiOptions, e_2 connectionCallbacks, l_2 onConnectionFailedListener) {
    m_2 telemetryOptions = (m_2) apiOptions;

    return new TelemetryServiceClient(context, looper, clientSettings, telemetryOptions, connectionCallbacks, onConnectionFailedListener);
  }
}
