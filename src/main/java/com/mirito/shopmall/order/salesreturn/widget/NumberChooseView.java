/*
 * Declares the callback through which number choice events report a changed value, a reached
 * maximum and typed input.
 */
package com.mirito.shopmall.order.salesreturn.widget;

/**
 * 数量选择：BatchNumberView 通过 OnNumberChangeListener 通知数量变化
 */
public class NumberChooseView {

    public interface OnNumberChangeListener {
        void onNumberChange(double number);

        void onReachMax(double maxNumber);

        void onNumberInput(double number);
    }
}
