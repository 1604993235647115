/*
 * Builds a new Client on every get() by pulling a Context and two o4.a_2 values from the stored
 * providers; create and the constructor only store the providers.
 */
package injection;

import android.content.Context;

import g4.b_2;

public final class ClientFactory implements b_2<Client> {
  private final xb.a_2<Context> contextProvider;

  /**
   * Has the same type as dependencyProvider, so swapping the two at construction still compiles
   * but hands each value to the other Client parameter.
   */
  private final xb.a_2<o4.a_2> settingsProvider;

  private final xb.a_2<o4.a_2> dependencyProvider;

  public ClientFactory(xb.a_2<Context> contextProvider, xb.a_2<o4.a_2> settingsProvider,
      xb.a_2<o4.a_2> dependencyProvider) {
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.dependencyProvider = dependencyProvider;
  }

  public static ClientFactory create(xb.a_2<Context> contextProvider,
      xb.a_2<o4.a_2> settingsProvider, xb.a_2<o4.a_2> dependencyProvider) {
    return new ClientFactory(contextProvider, settingsProvider, dependencyProvider);
  }

  public static Client newInstance(Context context, o4.a_2 settings,
      o4.a_2 dependency) {
    return new Client(context, settings, dependency);
  }

  @Override
  public Client get() {
    return newInstance(contextProvider.get(), settingsProvider.get(), dependencyProvider.get());
  }
}
