/*
 * Builds a new Service on every get() from the Context and the Client its two providers supply;
 * nothing is fetched before get().
 */
package injection;

import android.content.Context;

import g4.b_2;

public final class ServiceFactory implements b_2<Service> {
  private final xb.a_2<Context> contextProvider;

  private final xb.a_2<Client> clientProvider;

  public ServiceFactory(xb.a_2<Context> contextProvider, xb.a_2<Client> clientProvider) {
    this.contextProvider = contextProvider;
    this.clientProvider = clientProvider;
  }

  public static ServiceFactory create(xb.a_2<Context> contextProvider,
      xb.a_2<Client> clientProvider) {
    return new ServiceFactory(contextProvider, clientProvider);
  }

  /**
   * The client arrives as Object and is cast to Client, so any other type throws
   * ClassCastException here.
   */
  public static Service newInstance(Context context, Object client) {
    return new Service(context, (Client) client);
  }

  @Override
  public Service get() {
    return newInstance(contextProvider.get(), clientProvider.get());
  }
}
