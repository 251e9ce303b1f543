// Stand-in for the host's product bean of an order item.
package com.ejiupi2.common.rsbean;

import java.io.Serializable;

public class ProductSkuVO implements Serializable {
    public String productName;
    public String specName;
    public String maxUnit;
    public String minUnit;
    public int saleSpecQuantity;
    public boolean breakUpProduct;

    /** The unit a count is shown in: the small unit when the product is sold split up, else the large one. */
    public String getUnitAfterCountView() {
        return breakUpProduct ? minUnit : maxUnit;
    }
}
