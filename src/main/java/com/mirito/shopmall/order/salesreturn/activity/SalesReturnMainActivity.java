/*
 * Builds one tab and one fragment for each ReturnOrderQueryType value, in declaration order, and
 * swaps the fragment in the container when a tab is chosen. The 退货申请 type gets
 * ApplyReturnOrderListFragment, seeded with the optional order batch number from the intent. Every
 * other type gets ReturnQueryTypeFragment keyed by its type code. Each tab's text is the enum
 * constant's name.
 */
package com.mirito.shopmall.order.salesreturn.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.androidkun.xtablayout.XTabLayout;
import com.ejiupi2.common.base.BaseSwipBackCustomActivity;
import com.ejiupi2.person.mvpview.MvpView;
import com.mirito.shopmall.order.salesreturn.R;
import com.mirito.shopmall.order.salesreturn.fragment.ApplyReturnOrderListFragment;
import com.mirito.shopmall.order.salesreturn.fragment.ReturnQueryTypeFragment;
import com.mirito.shopmall.order.salesreturn.model.ReturnOrderQueryType;

import java.util.ArrayList;

/**
 * 退货售后集合，每种退货查询类型一个标签页
 */
public class SalesReturnMainActivity extends BaseSwipBackCustomActivity implements MvpView {

    /**
     * Optional extra; orderBatchNo stays null when it is absent.
     */
    public static final String ORDER_BATCH_NO_PARAM = "params_order_batch_no";

    private XTabLayout tabLayout;
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onSubCreate(Bundle savedInstanceState) {
        super.onSubCreate(savedInstanceState);
        setContentView(R.layout.salesreturn_activity_sale_return_main, this);
        initTabs();
        bindTabListener();
    }

    private void initTabs() {
        String orderBatchNo = null;
        if (getIntent() != null) {
            orderBatchNo = getIntent().getStringExtra(ORDER_BATCH_NO_PARAM);
        }
        super.init("退货售后");
        tabLayout = (XTabLayout) findViewById(R.id.tabLayout);

        // Tabs and fragments are appended in the same pass, so the fragment at list index i
        // belongs to the i-th tab.
        for (ReturnOrderQueryType queryType : ReturnOrderQueryType.values()) {
            tabLayout.a(tabLayout.a().a(queryType.name()));
            // Matches by type code rather than by enum identity.
            if (queryType.type == ReturnOrderQueryType.退货申请.type) {
                fragments.add(ApplyReturnOrderListFragment.newInstance(orderBatchNo));
            } else {
                fragments.add(ReturnQueryTypeFragment.newInstance(queryType.type));
            }
        }

        // The first fragment is shown directly, with no tab event; this needs at least one enum
        // value or get(0) throws.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragments.get(0))
                .commit();
    }

    private void bindTabListener() {
        tabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void a(XTabLayout.Tab tab) {
                // Replace leaves only one fragment in the container at a time, reusing the
                // instances kept in fragments.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, fragments.get(tab.e()))
                        .commit();
            }

            @Override
            public void b(XTabLayout.Tab tab) {

            }

            @Override
            public void c(XTabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onShowLoding() {

    }

    @Override
    public void onHideLoding() {

    }

    @Override
    protected String getPageId() {
        return "ReturtOrderList";
    }

    @Override
    protected String setPageName() {
        return "退货售后";
    }
}
