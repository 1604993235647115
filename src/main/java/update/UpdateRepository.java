package update;

import androidx.lifecycle.y_2;

/**
 * Reports whether a newer app version exists; checkVersion returns nothing and its outcome arrives
 * through getResult.
 */
public interface UpdateRepository {

    public y_2<Boolean> getResult();

    void checkVersion(String appVersion);
}
