// Stand-in for the host's product tag bean (the module only carries it).
package com.ejiupi2.common.rsbean;

import java.io.Serializable;

public class ProductTagItemVO implements Serializable {
}
