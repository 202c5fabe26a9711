/*
 * Callback for a tap on one list item, given the tapped view and its position.
 */
package common;

import android.view.View;

/**
 * 列表中某一项被点击。
 */
public interface ItemClickListener {
    void onItemClick(View view, int position);
}
