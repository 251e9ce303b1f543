/*
 * A quantity stepper: minus and plus buttons step a double held in currentNumber, and a text field
 * accepts typed values that are checked after a pause. Values the widget displays are written by
 * setText, which truncates to an integer for return methods 0 and 1 and otherwise rounds to
 * optionalDecimalDigit places, then stores the shown value back into currentNumber. Typed input is
 * checked only while the text watcher is attached, which first happens when the number button is
 * tapped. Each edit reschedules a handler message, and checkInput then clamps to minNumber and
 * maxNumber, enforces multiples of breakUpQuantity and notifies the listener. Setter order
 * matters: breakUpQuantity must be set before the minimum, maximum and current values because they
 * are multiplied by it when stored, and setReturnMethod both resets minNumber and reads
 * optionalDecimalDigit.
 */
package com.mirito.shopmall.order.salesreturn.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landingtech.ejiupi2.R;
import com.landingtech.tools.utils.StringUtil;
import com.landingtech.tools.utils.ToastUtils;
import com.mirito.shopmall.order.salesreturn.DecimalUtil;

import java.math.BigDecimal;

public class BatchNumberView extends RelativeLayout {
    public EditText numberInput;
    public TextView minusButton;
    public TextView plusButton;
    public TextView numberButton;

    public ImageView minusIcon;
    public ImageView plusIcon;

    private Context context;
    /**
     * Stored already multiplied by breakUpQuantity by setMinNumber; setReturnMethod overwrites it
     * with 1 or 0.
     */
    private int minNumber = 1;
    /**
     * Also stored multiplied by breakUpQuantity; the plus button, checkInput, applyCurrentNumber
     * and setLastNumber clamp values above it.
     */
    private double maxNumber = 10000;
    private double currentNumber = 1;

    /**
     * Last value written by setText or read from the field when the number button is tapped;
     * checkInput restores it when a typed value is not a multiple of breakUpQuantity.
     */
    private double lastValue;
    /**
     * Message code for the delayed input check; afterTextChanged cancels and reposts it.
     */
    private static final int WHAT_CHECK_INPUT = 4097;
    /**
     * When false, the next checkInput that finds minNumber above maxNumber skips its toast, and
     * that check then sets it back to true.
     */
    private boolean showToast = true;
    /**
     * Value shown instead of minNumber when a step or input falls below the minimum; the default 0
     * makes the quantity drop to zero.
     */
    private int showMinNumber = 0;
    public static final int LAYOUT_NORMAL = 0;// 默认布局
    public static final int LAYOUT_CATEGORY = 1;// 分类列表专用布局
    public static final int LAYOUT_RECOMMENDED = 2;// 类似商品推荐布局

    /**
     * Picks step size, rounding and input type: 0 and 1 mean whole numbers with minimum 1, and any
     * other value allows optionalDecimalDigit decimals with minimum 0.
     */
    private int returnMethod;
    public boolean breakUpProduct;
    private int optionalDecimalDigit;
    /**
     * Multiplier for stored limits and values, and the step for break-up products;
     * setBreakUpQuantity keeps it at least 1.
     */
    private int breakUpQuantity = 1;
    /**
     * Gates only the three button listeners; setEidtEnabled controls the field and the number
     * button separately.
     */
    private boolean canEdit = true;

    TextView unitText;
    private NumberChooseView.OnNumberChangeListener numberChangeListener;

    public BatchNumberView(Context context) {
        super(context);
        init(context, null);
    }

    public BatchNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BatchNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Reads the batchLayout attribute, with unknown values falling back to the default layout, and
     * inflates the matching layout. That layout must contain every id looked up below, because the
     * listeners and refreshButtons use those views without null checks.
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        int layout = LAYOUT_NORMAL;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BatchNumberView);
            layout = typedArray.getInteger(R.styleable.BatchNumberView_batchLayout, LAYOUT_NORMAL);
            typedArray.recycle();
        }
        switch (layout) {
            case LAYOUT_CATEGORY:// 分类列表父分类的布局
                LayoutInflater.from(context).inflate(R.layout.widget_batch_number_for_category, this, true);
                break;
            case LAYOUT_RECOMMENDED:// 类似商品推荐布局
                LayoutInflater.from(context).inflate(R.layout.widget_batch_number_recommended, this, true);
                break;
            case LAYOUT_NORMAL:// 默认布局
                LayoutInflater.from(context).inflate(R.layout.widget_batch_number, this, true);
                break;
            case 3:// 商品详情布局
                LayoutInflater.from(context).inflate(R.layout.widget_batch_number_detail, this, true);
                break;
            case 4:
                LayoutInflater.from(context).inflate(R.layout.widget_batch_number_for_category_b, this, true);
                break;
            case 5:
                LayoutInflater.from(context).inflate(R.layout.widget_batch_number_add_award, this, true);
                break;
            default:
                LayoutInflater.from(context).inflate(R.layout.widget_batch_number, this, true);
                break;
        }
        minusIcon = (ImageView) findViewById(R.id.iv_batch_number_minus);
        numberInput = (EditText) findViewById(R.id.et_batch_number);
        plusIcon = (ImageView) findViewById(R.id.iv_batch_number_plus);
        minusButton = (TextView) findViewById(R.id.btn_batch_number_minus);
        numberButton = (TextView) findViewById(R.id.btn_batch_number);
        plusButton = (TextView) findViewById(R.id.btn_batch_number_plus);
        unitText = (TextView) findViewById(R.id.tv_number_unit);

        // Starts as integer-only input; setReturnMethod may later allow decimals.
        numberInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        minusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canEdit) {
                    focusSelf();
                    // Detaching the watcher stops the setText below from scheduling a delayed
                    // checkInput; it stays detached until the number button is tapped again.
                    numberInput.removeTextChangedListener(textWatcher);
                    //根据传过来的退货方式设定减少按钮的增量
                    if (returnMethod == 1) {
                        currentNumber = DecimalUtil.subtract2(currentNumber, 1);
                    } else if (returnMethod == 0) {
                        if (breakUpProduct) {
                            currentNumber = DecimalUtil.subtract2(currentNumber, breakUpQuantity);
                        } else {
                            currentNumber = DecimalUtil.subtract2(currentNumber, 1);
                        }
                    } else {
                        // For return methods other than 0 and 1, items without decimal digits step
                        // by breakUpQuantity and decimal items step by 1.
                        if (optionalDecimalDigit <= 0) {
                            currentNumber = DecimalUtil.subtract2(currentNumber, breakUpQuantity);
                        } else {
                            currentNumber = DecimalUtil.subtract2(currentNumber, 1);
                        }
                    }
                    refreshButtons();
                    // Falling below the minimum reports minNumber through onNumberInput and shows
                    // showMinNumber instead. For example, with minNumber 6, a step of 1 and
                    // showMinNumber 0, the value 6 becomes 5, which is shown as 0.
                    if (currentNumber < minNumber) {
                        if (numberChangeListener != null) {
                            numberChangeListener.onNumberInput(minNumber);
                        }
                        currentNumber = showMinNumber;
                    }
                    setText(currentNumber);
                    if (numberChangeListener != null) {
                        numberChangeListener.onNumberChange(currentNumber);
                    }
                }
            }
        });
        numberButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canEdit) {
                    // Removing before adding keeps the watcher registered once, even after
                    // repeated taps.
                    numberInput.removeTextChangedListener(textWatcher);
                    numberInput.addTextChangedListener(textWatcher);
                    numberInput.setFocusable(true);
                    numberInput.setFocusableInTouchMode(true);
                    numberInput.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
                    imm.showSoftInput(numberInput, InputMethodManager.SHOW_FORCED);
                    // Records the value before editing so checkInput can restore it when the typed
                    // value is not an allowed multiple; unparsable text leaves lastValue
                    // unchanged.
                    if (!TextUtils.isEmpty(numberInput.getText().toString().trim())) {
                        try {
                            lastValue = Double.parseDouble(numberInput.getText().toString().trim());
                        } catch (NumberFormatException e) {
                        }
                    }
                }
            }
        });
        plusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canEdit) {
                    focusSelf();
                    numberInput.removeTextChangedListener(textWatcher);
                    //根据传过来的退货方式设定增加按钮的增量
                    if (returnMethod == 1) {
                        currentNumber = DecimalUtil.add2(currentNumber, 1);
                    } else if (returnMethod == 0) {
                        if (breakUpProduct) {
                            currentNumber = DecimalUtil.add2(currentNumber, breakUpQuantity);
                        } else {
                            currentNumber = DecimalUtil.add2(currentNumber, 1);
                        }
                    } else {
                        if (optionalDecimalDigit <= 0) {
                            currentNumber = DecimalUtil.add2(currentNumber, breakUpQuantity);
                        } else {
                            currentNumber = DecimalUtil.add2(currentNumber, 1);
                        }
                    }
                    // A value below the minimum is raised to it; e.g. showMinNumber 0, minNumber 6
                    // and a step of 1 turn 0 into 1 and then into 6.
                    if (currentNumber < minNumber) {
                        currentNumber = minNumber;
                    }
                    refreshButtons();
                    // Going past the maximum reports the limit through onReachMax and clamps to
                    // it.
                    if (currentNumber > maxNumber) {
                        if (numberChangeListener != null) {
                            numberChangeListener.onReachMax(maxNumber);
                        }
                        currentNumber = maxNumber;
                    }
                    setText(currentNumber);
                    if (numberChangeListener != null) {
                        numberChangeListener.onNumberChange(currentNumber);
                    }
                }
            }
        });
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each edit cancels the pending check and reposts it, so checkInput runs 1800 ms after
            // the last keystroke.
            handler.removeMessages(WHAT_CHECK_INPUT);
            handler.sendEmptyMessageDelayed(WHAT_CHECK_INPUT, 1800);
        }
    };

    /**
     * Validates the typed text once input has paused. The corrected value is written back with the
     * watcher detached, so that rewrite does not schedule another check.
     */
    private void checkInput() {
        String inputStr = numberInput.getText().toString().trim();
        // Empty text counts as 0 and is left empty in the field; the listener still gets the
        // change.
        if (StringUtil.isEmpty(inputStr)) {
            currentNumber = 0;
            numberInput.removeTextChangedListener(textWatcher);
            numberInput.addTextChangedListener(textWatcher);
            if (numberChangeListener != null) {
                numberChangeListener.onNumberChange(currentNumber);
            }
            refreshButtons();
        } else if (minNumber > maxNumber) {
            currentNumber = 0;
            numberInput.removeTextChangedListener(textWatcher);
            setText(currentNumber);
            numberInput.addTextChangedListener(textWatcher);
            updateButtonState(minusButton, false);
            updateButtonState(plusButton, false);
            if (numberChangeListener != null) {
                numberChangeListener.onNumberChange(currentNumber);
            }
            if (showToast) {
                ToastUtils.show(getContext(), "当前可购买数量小于起购数量，无法购买");
            }
            showToast = true;
        } else {
            updateButtonState(minusButton, true);
            updateButtonState(plusButton, true);
            try {
                Double d = Double.parseDouble(inputStr);
                // Only return method 0 requires a multiple of breakUpQuantity. For example, with a
                // quantity of 6, an input of 8 leaves remainder 2, so the field reverts to
                // lastValue without notifying the listener.
                if (d % breakUpQuantity != 0 && returnMethod == 0) {// 输入的数量必须是拆零数量的倍数
                    numberInput.removeTextChangedListener(textWatcher);
                    setText(lastValue);
                    ToastUtils.show(getContext(), "此商品只能以" + breakUpQuantity + "的倍数购买");
                    numberInput.addTextChangedListener(textWatcher);
                    refreshButtons();
                } else if (d <= minNumber) {
                    numberInput.removeTextChangedListener(textWatcher);
                    double last = currentNumber;
                    currentNumber = d == minNumber ? minNumber : showMinNumber;
                    setText(currentNumber);
                    numberInput.addTextChangedListener(textWatcher);
                    if (numberChangeListener != null) {
                        numberChangeListener.onNumberChange(currentNumber);
                        if (last > currentNumber) {
                            numberChangeListener.onNumberInput(minNumber);
                        }
                    }
                    refreshButtons();
                } else if (d >= maxNumber) {
                    numberInput.removeTextChangedListener(textWatcher);
                    double last = currentNumber;
                    currentNumber = maxNumber;
                    setText(maxNumber);
                    numberInput.addTextChangedListener(textWatcher);
                    if (numberChangeListener != null) {
                        numberChangeListener.onNumberChange(currentNumber);
                        if (last != currentNumber) {
                            numberChangeListener.onReachMax((int) maxNumber);
                        }
                    }
                    refreshButtons();
                } else {
                    numberInput.removeTextChangedListener(textWatcher);
                    currentNumber = d;
                    setText(d);
                    numberInput.addTextChangedListener(textWatcher);
                    refreshButtons();
                    if (numberChangeListener != null) {
                        numberChangeListener.onNumberChange(currentNumber);
                    }
                }
            } catch (NumberFormatException e) {
                setText(0.0d);
            }
        }
    }

    /**
     * Bound to the looper of the thread that constructs the view, so checkInput runs on that
     * thread.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_CHECK_INPUT) {
                checkInput();
            }
        }
    };

    private void focusSelf() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
    }

    /**
     * For return methods 0 and 1 the value is truncated toward zero, e.g. 2.7 shows "2". Otherwise
     * it is rounded half-down, e.g. 1.25 with one digit shows 1.2. Either way currentNumber takes
     * the shown value and the cursor moves to the end.
     */
    private void setText(double value) {
        lastValue = value;
        String text;
        if (returnMethod == 0 || returnMethod == 1) {
            text = String.valueOf((int) value);
            currentNumber = (int) value;
        } else {
            text = String.valueOf(currentNumber = scale(value, optionalDecimalDigit));
        }
        numberInput.setText(text);
        numberInput.setSelection(text.length());
    }

    /**
     * Each button stays enabled while the value is at or inside its limit, but its icon is dimmed
     * once the value reaches the limit, overriding the alpha set by updateButtonState. For
     * example, a value equal to minNumber leaves minus enabled with a 0.4 icon.
     */
    private void refreshButtons() {
        updateButtonState(minusButton, currentNumber >= minNumber);
        minusIcon.setAlpha(currentNumber > minNumber ? 1f : 0.4f);
        updateButtonState(plusButton, currentNumber <= maxNumber);
        plusIcon.setAlpha(currentNumber < maxNumber ? 1f : 0.4f);
    }

    private double scale(double value, int decimalDigit) {
        // new BigDecimal(double) keeps the exact binary value, so rounding acts on that value
        // rather than on its decimal text.
        BigDecimal bigDecimal = new BigDecimal(value);
        return bigDecimal.setScale(decimalDigit, BigDecimal.ROUND_HALF_DOWN).doubleValue();
    }

    /**
     * Any view other than minusButton updates plusIcon.
     */
    private void updateButtonState(View view, boolean state) {
        view.setEnabled(state);
        if (minusButton == view) {
            minusIcon.setAlpha(state ? 1f : 0.4f);
        } else {
            plusIcon.setAlpha(state ? 1f : 0.4f);
        }
    }

    public void setMinNumber(int minNumber) {
        // Uses the breakUpQuantity current at call time, e.g. 2 with quantity 6 stores 12; a later
        // setReturnMethod replaces the result.
        this.minNumber = minNumber * breakUpQuantity;
    }

    public int getMinNumber() {
        return this.minNumber;
    }

    public void setMaxNumber(double maxNumber) {
        // Uses the breakUpQuantity current at call time, like setMinNumber.
        this.maxNumber = maxNumber * breakUpQuantity;
    }

    public void setHintText(String text) {
        if (numberInput != null) {
            numberInput.setHint(text);
            numberInput.setHintTextColor(context.getResources().getColor(R.color.text_gray5));
        }
    }

    public void clear() {
        if (numberInput != null) {
            // The watcher is not detached here, so if it is attached a check is scheduled and
            // takes the empty-text branch.
            numberInput.setText("");
            currentNumber = 0;
        }
    }

    public void setOptionalDecimalDigit(int optionalDecimalDigit) {
        this.optionalDecimalDigit = optionalDecimalDigit;
    }

    public int getReturnMethod() {
        return returnMethod;
    }

    public void setReturnMethod(int returnMethod) {
        this.returnMethod = returnMethod;
        // Decimal keyboard input is allowed only for return method 2 with a positive
        // optionalDecimalDigit, so setOptionalDecimalDigit has to be called first.
        if (returnMethod == 2) {
            if (optionalDecimalDigit <= 0) {
                numberInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else {
                numberInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            }
        } else {
            numberInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // Overwrites any earlier setMinNumber: 1 for methods 0 and 1, and 0 otherwise.
        if (returnMethod == 0 || returnMethod == 1) {
            minNumber = 1;
        } else {
            minNumber = 0;
        }
    }

    public boolean isBreakUpProduct() {
        return breakUpProduct;
    }

    public void setBreakUpProduct(boolean breakUpProduct) {
        this.breakUpProduct = breakUpProduct;
    }

    public double getMaxNumber() {
        return maxNumber;
    }

    public double getCurrentNumber() {
        return currentNumber;
    }

    public void setCurrentNumber(double currentNumber) {
        applyCurrentNumber(currentNumber, true);
    }

    /**
     * Scales by breakUpQuantity only for break-up products and clamps to maxNumber but not to
     * minNumber. The watcher is detached so this write does not trigger checkInput, and showToast
     * is kept for the next check.
     */
    public void applyCurrentNumber(double currentNumber, boolean showToast) {
        if (breakUpProduct) {
            this.currentNumber = DecimalUtil.multiply2(currentNumber, breakUpQuantity);
        } else {
            this.currentNumber = currentNumber;
        }
        this.showToast = showToast;
        if (this.currentNumber >= maxNumber) {
            this.currentNumber = maxNumber;
        }
        numberInput.removeTextChangedListener(textWatcher);
        setText(this.currentNumber);
        refreshButtons();
    }

    public void setLastNumber(int lastNumber) {
        // Always multiplies by breakUpQuantity, unlike applyCurrentNumber, and leaves the watcher
        // attached, so the text change schedules a check if the number button attached it.
        currentNumber = lastNumber * breakUpQuantity;
        if (currentNumber >= maxNumber) {
            currentNumber = maxNumber;
        }
        setText(currentNumber);
        refreshButtons();
    }

    public void setShowMinNumber(int showMinNumber) {
        this.showMinNumber = showMinNumber;
    }

    public int getShowMinNumber() {
        return this.showMinNumber;
    }

    public void setNumberUnit(String numberUnit) {
        unitText.setText(numberUnit);
    }

    public String getNumberUnit() {
        return unitText.getText().toString().trim();
    }

    public void setBreakUpQuantity(int breakUpQuantity) {
        // Zero or negative becomes 1, so steps and multiples stay positive.
        this.breakUpQuantity = breakUpQuantity > 0 ? breakUpQuantity : 1;
    }

    public int getBreakUpQuantity() {
        return breakUpQuantity > 0 ? breakUpQuantity : 1;
    }

    public void setCanEidt(boolean b) {
        this.canEdit = b;
    }

    public void setOnNumberChangeListener(NumberChooseView.OnNumberChangeListener l) {
        this.numberChangeListener = l;
    }

    public void setEidtEnabled(boolean b) {
        // Leaves canEdit alone, so the minus and plus buttons keep working.
        numberInput.setEnabled(b);
        numberButton.setEnabled(b);
    }
}
