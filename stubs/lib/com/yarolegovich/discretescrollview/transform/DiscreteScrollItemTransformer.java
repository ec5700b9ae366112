/*
 * Stand-in for com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer
 * (DiscreteScrollView is not served here).
 */
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public interface DiscreteScrollItemTransformer {

    /**
     * position: the item's offset from the centre in item sizes (0 centred, -1 one to the left or
     * above, 1 one to the right or below).
     */
    void transformItem(View item, float position);
}
