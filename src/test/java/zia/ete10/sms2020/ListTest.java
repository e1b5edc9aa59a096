package zia.ete10.sms2020;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.FrameLayout;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import zia.ete10.sms2020.Adapter.ResultAdapter;
import zia.ete10.sms2020.Model.ResultModel;

public class ListTest extends AppTest {

    @Test
    public void theSearchBoxFiltersTheListAndRefreshReloadsIt() {
        ParentSelectClass screen = Robolectric.buildActivity(ParentSelectClass.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.parent_list_class);
        awaitRows(list, 3);

        SearchView search = find(screen.getWindow().getDecorView(), SearchView.class);
        search.setQuery("two", false);
        awaitRows(list, 1);
        assertEquals("Class Two", rowText(list, 0, R.id.textViewClassTitle));
        search.setQuery("", false);
        awaitRows(list, 3);

        // A refresh replaces the rows rather than adding to them.
        shadowOf(screen).clickMenuItem(R.id.refresh);
        assertEquals(0, list.getAdapter().getItemCount());
        awaitRows(list, 3);
    }

    @Test
    public void resultRowsBindTheirMarksAndFilterOnCourseExamOrYear() {
        List<ResultModel> results = new ArrayList<>();
        results.add(new ResultModel("1", "Bangla", "2024", "Half Yearly", "80", "100"));
        results.add(new ResultModel("2", "English", "2025", "Annual", "85", "100"));
        List<ResultModel> picked = new ArrayList<>();
        ResultAdapter adapter = new ResultAdapter(results, RuntimeEnvironment.getApplication(), picked::add);
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(RuntimeEnvironment.getApplication()));
        list.setAdapter(adapter);
        new FrameLayout(RuntimeEnvironment.getApplication()).addView(list);

        adapter.getFilter().filter("annual");
        awaitRows(list, 1);
        assertEquals("85", rowText(list, 0, R.id.textViewResultMarks));
        clickRow(list, 0);
        assertEquals("English", picked.get(0).getCourse_title());

        adapter.getFilter().filter("2024");
        awaitRows(list, 1);
        adapter.getFilter().filter("BANG");
        awaitRows(list, 1);
        adapter.getFilter().filter("");
        awaitRows(list, 2);
    }
}
