// Stand-in for the host's product group bean (the module only carries it).
package com.ejiupi2.common.rsbean;

import java.io.Serializable;

public class ProductGroupInfoVO implements Serializable {
}
