package app.product;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The product ids the app sells, registered at start.
 */
public class ProductCatalog {

    public static class ProductList {
        public static final Set<String> items = new LinkedHashSet<>();

        public static List<String> getProducts() {
            return new ArrayList<>(items);
        }
    }
}
