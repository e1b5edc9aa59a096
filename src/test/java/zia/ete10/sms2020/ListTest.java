/*
 * Checks the searchable lists and their adapters. The guardian's class screen is searched through
 * its SearchView and refreshed from its menu. The result adapter is driven directly to test
 * several filter keywords and a row tap. Seven adapters are each checked to change their shown
 * rows only when a filter publishes its results, never while it computes them.
 */
package zia.ete10.sms2020;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.Filter;
import android.widget.FrameLayout;
import android.widget.Filterable;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import zia.ete10.sms2020.Adapter.ExamAdapter;
import zia.ete10.sms2020.Adapter.NoticeAdapter;
import zia.ete10.sms2020.Adapter.PerformanceAdapter;
import zia.ete10.sms2020.Adapter.ResultAdapter;
import zia.ete10.sms2020.Adapter.StudentAdapter;
import zia.ete10.sms2020.Adapter.StudentAttendanceAdapter;
import zia.ete10.sms2020.Adapter.StudentPerformanceAdapter;
import zia.ete10.sms2020.Model.ExamModel;
import zia.ete10.sms2020.Model.NoticeModel;
import zia.ete10.sms2020.Model.PerformanceModel;
import zia.ete10.sms2020.Model.ResultModel;
import zia.ete10.sms2020.Model.StudentAttendanceModel;
import zia.ete10.sms2020.Model.StudentModel;
import zia.ete10.sms2020.Model.StudentPerformanceModel;

public class ListTest extends AppTest {

    @Test
    public void theSearchBoxFiltersTheListAndRefreshReloadsIt() {
        ParentSelectClass screen = Robolectric.buildActivity(ParentSelectClass.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.parent_list_class);
        // Three class rows must be on screen before searching, so the counts below have a known
        // starting point.
        awaitRows(list, 3);

        SearchView search = find(screen.getWindow().getDecorView(), SearchView.class);
        // Passing false only changes the text without submitting, so the list is expected to
        // filter as the text changes. "two" matches "Class Two", so the match must ignore case.
        search.setQuery("two", false);
        awaitRows(list, 1);
        assertEquals("Class Two", rowText(list, 0, R.id.textViewClassTitle));
        // Clearing the query must bring back all three rows, so filtering may not throw away the
        // unfiltered rows.
        search.setQuery("", false);
        awaitRows(list, 3);

        // A refresh replaces the rows rather than adding to them.
        shadowOf(screen).clickMenuItem(R.id.refresh);
        // Zero right after the click shows the old rows are dropped as soon as the item is chosen.
        // The wait that follows expects the same three rows, not six.
        assertEquals(0, list.getAdapter().getItemCount());
        awaitRows(list, 3);
    }

    @Test
    public void resultRowsBindTheirMarksAndFilterOnCourseExamOrYear() {
        List<ResultModel> results = new ArrayList<>();
        results.add(new ResultModel("1", "Bangla", "2024", "Half Yearly", "80", "100"));
        results.add(new ResultModel("2", "English", "2025", "Annual", "85", "100"));
        List<ResultModel> picked = new ArrayList<>();
        // picked::add is passed as the adapter's click callback, so each tapped row's model is
        // appended to picked.
        ResultAdapter adapter = new ResultAdapter(results, RuntimeEnvironment.getApplication(), picked::add);
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(RuntimeEnvironment.getApplication()));
        list.setAdapter(adapter);
        new FrameLayout(RuntimeEnvironment.getApplication()).addView(list);

        // Only the English row's exam title is "Annual", and the keyword is lower case, so
        // matching ignores case. The remaining row's marks cell then shows 85.
        adapter.getFilter().filter("annual");
        awaitRows(list, 1);
        assertEquals("85", rowText(list, 0, R.id.textViewResultMarks));
        // Row 0 of the filtered list must give the English model, though Bangla was row 0 before
        // filtering. Clicks therefore have to use the filtered rows, not the original positions.
        clickRow(list, 0);
        assertEquals("English", picked.get(0).getCourse_title());

        // Each keyword hits a different field: "2024" the year, "BANG" the course title in another
        // case. Both leave only the Bangla row.
        adapter.getFilter().filter("2024");
        awaitRows(list, 1);
        adapter.getFilter().filter("BANG");
        awaitRows(list, 1);
        // An empty keyword shows both rows again.
        adapter.getFilter().filter("");
        awaitRows(list, 2);
    }

    @Test
    public void aSearchChangesTheShownRowsOnlyWhenItsResultsArePublished() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        // Each adapter gets two models and a keyword that matches only the second. null goes where
        // ResultAdapter above took its click callback.
        shownRowsChangeOnPublish(new ExamAdapter(List.of(new ExamModel("1", "2024", "Annual"),
                new ExamModel("2", "2024", "Half Yearly")), c, null), "half");
        shownRowsChangeOnPublish(new PerformanceAdapter(List.of(new PerformanceModel("1", "Arif Khan", "1", "1", "1", "none", null),
                new PerformanceModel("2", "Nadia Islam", "2", "1", "1", "none", null)), c, null), "nadia");
        shownRowsChangeOnPublish(new ResultAdapter(List.of(new ResultModel("1", "Bangla", "2024", "Annual", "80", "100"),
                new ResultModel("2", "English", "2024", "Annual", "85", "100")), c, null), "english");
        shownRowsChangeOnPublish(new StudentPerformanceAdapter(List.of(new StudentPerformanceModel("2024", "Jan", "4", "2"),
                new StudentPerformanceModel("2024", "Feb", "4", "3")), c, null), "feb");
        shownRowsChangeOnPublish(new NoticeAdapter(List.of(new NoticeModel("1", "Picnic", "d", "2024-01-05", null),
                new NoticeModel("2", "Exam week", "d", "2024-01-06", null)), c, null), "exam");
        shownRowsChangeOnPublish(new StudentAdapter(List.of(new StudentModel("1", "Arif Khan", "1", "1"),
                new StudentModel("2", "Nadia Islam", "2", "1")), c, null), "nadia");
        shownRowsChangeOnPublish(new StudentAttendanceAdapter(List.of(new StudentAttendanceModel("2024", "Jan", "4", "2"),
                new StudentAttendanceModel("2024", "Feb", "4", "3")), c, null), "feb");
    }

    /**
     * Filters two rows down to one. performFiltering runs on the filter's worker thread on a device
     * (Robolectric runs a whole filter at once), so it alone must leave the shown rows as they are.
     */
    private static void shownRowsChangeOnPublish(RecyclerView.Adapter<?> adapter, String keyword) throws Exception {
        Filter filter = ((Filterable) adapter).getFilter();
        // performFiltering is protected on Filter, so it is looked up by reflection and made
        // accessible. invoke still runs the adapter's own override, because reflective calls
        // dispatch virtually.
        Method worker = Filter.class.getDeclaredMethod("performFiltering", CharSequence.class);
        worker.setAccessible(true);
        worker.invoke(filter, keyword);
        // Two rows after performFiltering alone means the adapter did not change its shown list in
        // that step.
        assertEquals(2, adapter.getItemCount());
        // filter() runs the filtering and then the publish step, after which only the one matching
        // row remains.
        filter.filter(keyword);
        assertEquals(1, adapter.getItemCount());
    }
}
