/*
 * Holds three fixed integer ids that other code can refer to by name.
 */
package app.resources;

public final class ResourceIds {
  public static final int firstId = 2131361794;
  public static final int secondId = 2131361824;
  public static final int thirdId = 2131361839;
}
