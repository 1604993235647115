/*
 * Carries one TelemetryData from ClientTelemetryApi.a() to the service. When a() runs with the
 * client and a completion object, it gets the ClientTelemetryService from the client's I(), sends
 * the data, and then calls c(null) on the completion object.
 */
package telemetry;

import dispatch.h_2;

import com.google.android.gms.common.api.internal.n_2;
import com.google.android.gms.common.internal.TelemetryData;

public final class TelemetrySender implements n_2 {
  public final TelemetryData telemetryData;

  public TelemetrySender(TelemetryData telemetryData) {
    this.telemetryData = telemetryData;
  }

  @Override
  public final void a(Object clientObject, Object sourceObject) {
    final TelemetryData telemetryData = this.telemetryData;
    com.google.android.gms.common.internal.c_2 client = (TelemetryServiceClient) clientObject;
    h_2 completionSource = (h_2) sourceObject;

    int apiVersion = ClientTelemetryApi.apiVersion;
    final ClientTelemetryService service = (ClientTelemetryService) client.I();

    service.sendTelemetry(telemetryData);
    // Reached only after sendTelemetry returns, so an exception there skips it.
    completionSource.c(null);
  }
}
