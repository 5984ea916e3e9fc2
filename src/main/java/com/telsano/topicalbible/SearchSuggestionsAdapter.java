/*
 * A MatrixCursor whose rows use the column names given at construction.
 */
package com.telsano.topicalbible;

import android.database.MatrixCursor;

public class SearchSuggestionsAdapter extends MatrixCursor {

    public SearchSuggestionsAdapter(String[] columnNames) {
        super(columnNames);
    }


}
