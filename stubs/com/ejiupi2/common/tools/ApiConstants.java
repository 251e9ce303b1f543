// Stand-in for the host's API constants (the enums the module compares with; an ordinary item has source type 0).
package com.ejiupi2.common.tools;

public class ApiConstants {

    public enum OrderItemSourceType {
        产品满赠(1), 订单满赠(2), 优惠券赠送商品(3), 优惠码赠送商品(4), 打折促销(5), 限时惠(6), 组合活动商品(7);

        public int type;

        OrderItemSourceType(int type) {
            this.type = type;
        }
    }

    public enum ReturnOrderUserState {
        退货中(1), 已退货(2), 已取消(3), 已拒绝(4);

        public int state;

        ReturnOrderUserState(int state) {
            this.state = state;
        }
    }

    public enum ChangeProductUserState {
        换货中(1), 已完成(2), 已取消(3), 已拒绝(4);

        public int state;

        ChangeProductUserState(int state) {
            this.state = state;
        }
    }
}
