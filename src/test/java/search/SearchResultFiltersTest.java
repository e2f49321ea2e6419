package search;

import static org.junit.Assert.assertEquals;

import com.britevik.buyers.activity.module.search.SearchProducts;
import com.britevik.buyers.search.module.adapter.SearchResultCategoryFilter;
import com.britevik.buyers.search.module.adapter.SearchResultFilter;
import com.britevik.buyers.search.module.adapter.SearchResultFilterAdapterType;
import com.britevik.buyers.search.module.adapter.SearchResultPropertyGroupFilter;
import com.britevik.buyers.search.module.adapter.SearchResultPropertyFilter;
import com.britevik.buyers.search.module.product.SearchProduct;
import com.britevik.buyers.search.textsearch.result.SearchResultProductPresenter;
import com.britevik.components.module.sift.Options;
import com.britevik.components.module.sift.SearchProperty;
import com.britevik.components.module.sift.SiftCategory;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A product search's first answer builds its filters (keyword, "any" + the answer's categories, its properties); the
 * buyer's picks go into the next search and are counted; adopting the suggested word makes it the keyword.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchResultFiltersTest {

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

    private static <T> T find(List<SearchResultFilterAdapterType> filters, Class<T> type) {
        for (SearchResultFilterAdapterType filter : filters) {
            if (type.isInstance(filter)) return type.cast(filter);
        }
        throw new AssertionError("no " + type.getSimpleName() + " among " + filters);
    }
}
