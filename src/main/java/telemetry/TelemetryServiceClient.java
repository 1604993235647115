/*
 * Binds to the telemetry service identified by the start action from K() and the descriptor from
 * J(). x() turns the returned binder into a ClientTelemetryService, and F() supplies the options
 * bundle from the m_2 given at construction.
 */
package telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import c5.b_2;
import c5.m_2;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.e_2;
import com.google.android.gms.common.api.internal.l_2;

public final class TelemetryServiceClient extends com.google.android.gms.common.internal.d_2 {
  private final m_2 telemetryOptions;

  public TelemetryServiceClient(Context context,
                                Looper looper, 
                                b_2 clientSettings,
                                m_2 telemetryOptions,
                                e_2 connectionCallbacks,
                                l_2 onConnectionFailedListener) {
    super(context, looper, 270, clientSettings, connectionCallbacks, onConnectionFailedListener);
    
    this.telemetryOptions = telemetryOptions;
  }

  @Override
  public final int i() {
    return 203400000;
  }

  @Override
  protected final IInterface x(IBinder binder) {
    // A null binder yields null; a same-process object of type ClientTelemetryService is returned
    // directly, and anything else is wrapped in a new ClientTelemetryService built around the
    // binder.
    if (binder == null) {
      return null;
    } else {
      // This descriptor must match the string returned by J().
      IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
      return localInterface instanceof ClientTelemetryService ? (ClientTelemetryService) localInterface : new ClientTelemetryService(binder);
    }
  }

  @Override
  protected final String K() {
    return "com.google.android.gms.common.telemetry.service.START";
  }

  @Override
  protected final String J() {
    return "com.google.android.gms.common.internal.service.IClientTelemetryService";
  }

  @Override
  protected final boolean N() {
    return true;
  }

  @Override
  public final Feature[] A() {
    return q5.d_2.b;
  }

  @Override
  protected final Bundle F() {
    // Calls b() on the stored options each time, so a null options object given to the constructor
    // fails here rather than at construction.
    return this.telemetryOptions.b();
  }
}
