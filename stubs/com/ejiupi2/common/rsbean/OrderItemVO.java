// Stand-in for the host's order item bean (as shown by ReturnProductListAdapter).
package com.ejiupi2.common.rsbean;

import java.io.Serializable;

public class OrderItemVO implements Serializable {
    public ProductSkuVO product;
    public boolean giftProduct;
    public int returnMethod;
    public double currentReturnCountDecimal;
    public String currentReturnCountDecimalMaxNumber;
    public String currentReturnCountDecimalMinNumber;
    public boolean isSelected;
}
