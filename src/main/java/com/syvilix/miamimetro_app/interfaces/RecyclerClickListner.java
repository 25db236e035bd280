package com.syvilix.miamimetro_app.interfaces;

import android.view.View;

/**
 * Row click callback of the list adapters: the row's view, its position and its item as JSON
 * text.
 */
public interface RecyclerClickListner {
    void onItemClick(View view, int position, String str_item_response);
}
