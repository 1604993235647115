/*
 * Contract for starting an asynchronous version check that reports its outcome through a shared
 * Boolean LiveData.
 */
package update;

import androidx.lifecycle.MutableLiveData;

public interface UpdateRepository {

    public MutableLiveData<Boolean> getResult();

    void checkVersion(String appVersion);
}
