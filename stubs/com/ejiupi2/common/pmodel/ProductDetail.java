// Stand-in for the host's product-detail route argument.
package com.ejiupi2.common.pmodel;

public class ProductDetail {
    private String skuId;
    private String imgUrl;

    public static class Builder {
        private final ProductDetail detail = new ProductDetail();

        public Builder mSkuId(String skuId) {
            detail.skuId = skuId;
            return this;
        }

        public Builder mImgUrl(String imgUrl) {
            detail.imgUrl = imgUrl;
            return this;
        }

        public ProductDetail build() {
            return detail;
        }
    }
}
