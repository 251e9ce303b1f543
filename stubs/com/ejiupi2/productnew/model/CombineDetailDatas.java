// Stand-in for the host's combine-product route argument.
package com.ejiupi2.productnew.model;

public class CombineDetailDatas {
    private String promotionId;

    public static class Builder {
        private final CombineDetailDatas datas = new CombineDetailDatas();

        public Builder mPromotionId(String promotionId) {
            datas.promotionId = promotionId;
            return this;
        }

        public CombineDetailDatas build() {
            return datas;
        }
    }
}
