/*
 * Holds Product results in a BaseResponse under the field results; getResults returns a new empty
 * list whenever that field is null.
 */
package com.jalnenia.dar.garsarel.network.bean;

import com.jalnenia.dar.garsarel.bean.Product;

import java.util.ArrayList;
import java.util.List;

public class ProductListResponse extends BaseResponse {
    private List<Product> results;

    public List<Product> getResults() {
        return results == null ? new ArrayList<Product>() : results;
    }

    public void setResults(List<Product> results) {
        this.results = results;
    }
}
