package search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.britevik.buyers.activity.module.search.SearchProducts;
import com.britevik.buyers.search.http.SearchRequestCenter;
import com.britevik.buyers.search.module.adapter.SearchResultCategoryFilter;
import com.britevik.buyers.search.module.adapter.SearchResultFilter;
import com.britevik.buyers.search.module.adapter.SearchResultFilterAdapterType;
import com.britevik.buyers.search.module.adapter.SearchResultMemberFilter;
import com.britevik.buyers.search.module.adapter.SearchResultPropertyGroupFilter;
import com.britevik.buyers.search.module.adapter.SearchResultPropertyFilter;
import com.britevik.buyers.search.module.adapter.SearchResultRDCapacityFilter;
import com.britevik.buyers.search.module.product.SearchProduct;
import com.britevik.buyers.search.textsearch.result.SearchResultProductPresenter;
import com.britevik.components.module.sift.Options;
import com.britevik.components.module.sift.SearchProperty;
import com.britevik.components.module.sift.SiftCategory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import kotlin.Unit;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.AppState;
import support.Servers;

/**
 * A product search's first answer builds its filters (keyword, "any" + the answer's categories, its properties); the
 * buyer's picks go into the next search and are counted; adopting the suggested word makes it the keyword. A pick
 * changes what the API host lists.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchResultFiltersTest {
    private static Process server;

    @BeforeClass
    public static void startApiHost() throws Exception {
        server = Servers.start("api-host/ApiHost.java", 8810, "api-host-search-filters-test.log");
    }

    @AfterClass
    public static void stopApiHost() throws InterruptedException {
        Servers.stop(server);
    }

    @Test
    public void picksGoIntoTheNextSearchAndAreCounted() {
        SearchResultProductPresenter presenter = new SearchResultProductPresenter();
        SearchProducts answer = new SearchProducts();
        answer.content = new ArrayList<>();
        answer.content.add(new com.britevik.components.module.search.SearchProduct());
        answer.suggest = "desk lamp";
        answer.suggestProductNum = "12";
        answer.catagory = new ArrayList<>();
        SiftCategory lamps = new SiftCategory();
        lamps.key = "0301";
        lamps.name = "Lamps";
        answer.catagory.add(lamps);
        SearchProperty material = new SearchProperty();
        material.name = "Material";
        material.options = new ArrayList<>();
        Options glass = new Options();
        glass.key = "m-glass";
        material.options.add(glass);
        answer.property = new ArrayList<>();
        answer.property.add(material);

        presenter.showProductResult(false, answer, "lamp", "", "", "", "");

        List<SearchResultFilterAdapterType> filters = presenter.getFilterItems();
        SearchResultCategoryFilter category = find(filters, SearchResultCategoryFilter.class);
        assertEquals("", category.getSelectedItem().key); // "any" comes first and is chosen
        assertEquals("0301", category.getFilterCategory().get(1).key);
        SearchResultPropertyFilter property = find(filters, SearchResultPropertyGroupFilter.class).getFilterPropertyGroup().get(0);
        assertEquals("Material", property.getFilterName());
        assertEquals("", property.getSelectedItem().key);
        assertEquals("", presenter.getSearchProduct().getProperty()); // nothing picked: no property sent

        // the all-filters panel hands back its edited copies
        List<SearchResultFilterAdapterType> picked = new ArrayList<>();
        SearchResultCategoryFilter pickedCategory = (SearchResultCategoryFilter) category.copy();
        pickedCategory.setSelectedItem(lamps);
        picked.add(pickedCategory);
        SearchResultPropertyGroupFilter pickedGroup = (SearchResultPropertyGroupFilter) find(filters, SearchResultPropertyGroupFilter.class).copy();
        pickedGroup.getFilterPropertyGroup().get(0).setSelectedItem(glass);
        picked.add(pickedGroup);
        presenter.updateFilterSelections(picked);

        SearchProduct next = presenter.getSearchProduct();
        assertEquals("lamp", next.getKeyword());
        assertEquals("0301", next.getCategory());
        assertEquals("m-glass", next.getProperty());
        assertEquals(2, find(filters, SearchResultFilter.class).getSelectedFilterCount());

        presenter.setSuggestWord("desk lamp");
        SearchResultFilter keyword = find(presenter.getFilterItems(), SearchResultFilter.class);
        assertEquals("desk lamp", presenter.getSearchProduct().getKeyword());
        assertEquals("", keyword.getSuggestWord());
    }

    @Test
    public void aMemberTypePickListsOnlyThoseMembersProducts() throws Exception {
        AppState.reset();
        SearchResultProductPresenter presenter = new SearchResultProductPresenter();
        SearchProduct query = new SearchProduct();
        query.setKeyword("power bank");
        SearchProducts first = search(query);
        assertEquals(List.of("9006", "9008"), ids(first)); // Brightway's (diamond) and Nordtek's (no membership)
        presenter.showProductResult(false, first, "power bank", "", "", "", "");
        List<SearchResultFilterAdapterType> filters = presenter.getFilterItems();
        assertTrue(find(filters, SearchResultRDCapacityFilter.class).getFilterRdCapacity().size() > 1); // "Any" and the answer's

        SearchResultMemberFilter member = (SearchResultMemberFilter) find(filters, SearchResultMemberFilter.class).copy();
        member.setSelectedItem(member.getFilterMember().get(1)); // Diamond Member, key "2"
        presenter.updateFilterSelections(List.of(member));

        assertEquals(List.of("9006"), ids(search(presenter.getSearchProduct())));
    }

    /** The app's product search against the API host, its answer delivered on the main looper as on a device. */
    private static SearchProducts search(SearchProduct query) throws InterruptedException {
        AtomicReference<SearchProducts> answer = new AtomicReference<>();
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT,
                (scope, done) -> SearchRequestCenter.searchProduct(query).collect((value, next) -> {
                    answer.set(value);
                    return Unit.INSTANCE;
                }, done));
        long until = System.currentTimeMillis() + 20_000;
        while (answer.get() == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("no answer from the API host", answer.get() != null);
        return answer.get();
    }

    private static List<String> ids(SearchProducts answer) {
        return answer.content.stream().map(p -> p.productId).collect(Collectors.toList());
    }

    private static <T> T find(List<SearchResultFilterAdapterType> filters, Class<T> type) {
        for (SearchResultFilterAdapterType filter : filters) {
            if (type.isInstance(filter)) return type.cast(filter);
        }
        throw new AssertionError("no " + type.getSimpleName() + " among " + filters);
    }
}
