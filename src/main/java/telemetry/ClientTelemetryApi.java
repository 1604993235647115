/*
 * Defines the API descriptor named "ClientTelemetry.API" and a call that hands TelemetryData to
 * the telemetry service. The static block creates the client key and the TelemetryClientBuilder
 * before the descriptor, which takes both, and every instance shares that descriptor. a() wraps
 * the data in a TelemetrySender, sets up the builder obtained from r_2.a(), and returns the result
 * of passing it to d().
 */
package telemetry;

import android.content.Context;

import c5.l_2;
import c5.m_2;

import dispatch.g_2;

import com.google.android.gms.common.api.internal.r_2;
import com.google.android.gms.common.internal.TelemetryData;

import q5.d_2;

public final class ClientTelemetryApi extends com.google.android.gms.common.api.b_2<m_2> implements l_2 {
  public static final int apiVersion;

  private static final com.google.android.gms.common.api.a_2.g_2<TelemetryServiceClient> clientKey;
  private static final com.google.android.gms.common.api.a_2.a_3<TelemetryServiceClient, m_2> clientBuilder;
  
  private static final com.google.android.gms.common.api.a_2<m_2> api;

  public ClientTelemetryApi(Context context, m_2 apiOptions) {
    super(context, api, apiOptions, com.google.android.gms.common.api.b_2.a_2.c);
  }

  @Override
  public final g_2<Void> a(TelemetryData telemetryData) {
    r_2.a_2 builder = r_2.a();

    builder.d(d_2.a);
    builder.c(false);
    builder.b(new TelemetrySender(telemetryData));

    return d(builder.a());
  }

  static {
    apiVersion = 0;

    clientKey = new com.google.android.gms.common.api.a_2.g_2<>();
    clientBuilder = new TelemetryClientBuilder();

    api = new com.google.android.gms.common.api.a_2<>("ClientTelemetry.API", clientBuilder, clientKey);
  }
}
