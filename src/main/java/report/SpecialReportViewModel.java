/*
 * Forwards every call to the SpecialReportRepository it was built with and exposes that
 * repository's holders unchanged. Until setReportType is called, the repository's kind stays 0 and
 * no type list is requested.
 */
package report;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.paging.PagedList;

import com.melvitix.ccc.network.datamodel.AllArticlesResponse;
import com.melvitix.ccc.network.datamodel.TopicTypeData;

import java.util.List;

/**
 * The special-report and activity-news pages: the report kind, its types and the paged articles.
 */
public final class SpecialReportViewModel extends ViewModel {
    private final SpecialReportRepository repository;

    public SpecialReportViewModel(SpecialReportRepository repository) {
        this.repository = repository;
    }

    public void setReportType(int reportType) {
        repository.setReportType(reportType);
    }

    /**
     * Passing 0 drops the type filter; the articles then reload.
     */
    public void selectTopic(int typeId) {
        repository.selectTopic(typeId);
    }

    public MutableLiveData<List<TopicTypeData>> getTopics() {
        return repository.getTopics();
    }

    public LiveData<PagedList<AllArticlesResponse.AllArticles.Data>> getArticles() {
        return repository.getArticles();
    }

    public MutableLiveData<Integer> getCount() {
        return repository.getCount();
    }
}
