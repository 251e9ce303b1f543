// Stand-in for the host's product price bean.
package com.ejiupi2.common.rsbean;

import java.io.Serializable;

public class ProductPriceModel implements Serializable {
    public String displayPrice;
}
