/*
 * Bottom dialog where the user enters the courier company and tracking number for sending returned
 * goods back. The window has two panels. The first shows the refund amount, the return address and
 * the express form. The second lists courier companies: tapping the company field opens it, and
 * picking a company or tapping back returns to the form. The chosen ExpressCompanyVO is kept as
 * the tag of tvCompanyName, where the confirm handler reads it. Scanning and submitting go to an
 * OnImportExpressNoListener, and setOrderNo lets the caller put a scanned number into the input.
 */
package com.mirito.shopmall.order.salesreturn.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ejiupi2.common.tools.DisplayUtil;
import com.ejiupi2.common.widgets.BaseDialog;
import com.ejiupi2.common.widgets.CenterVerticalImageSpan;
import com.landingtech.tools.utils.StringUtil;
import com.landingtech.tools.utils.ToastUtils;
import com.mirito.shopmall.order.salesreturn.R;
import com.mirito.shopmall.order.salesreturn.model.ExpressAddressVO;
import com.mirito.shopmall.order.salesreturn.model.ExpressCompanyVO;
import com.mirito.shopmall.order.salesreturn.model.ImportExpressNoDTO;
import com.mirito.shopmall.order.salesreturn.model.ReturnOrderDetailVO;
import com.mirito.shopmall.order.salesreturn.model.ReturnOrderVO;

import java.util.ArrayList;
import java.util.List;

public class EntryOrderNoDialog extends BaseDialog {

	private TextView tvReturnAmount;
	private TextView tvContact;
	private TextView tvMobile;
	private TextView tvAddressDetail;
	private TextView tvCompanyName;
	private EditText tvOrderNo;
	private TextView tvConfirm;
	private LinearLayout second;
	private LinearLayout first;
	private ImageView imgBack;
	private RecyclerView recycler;
	private ImageView ivClose;
	private OnImportExpressNoListener onImportExpressNoListener;
	private ImageView scanCode;
	/**
	 * Created with the dialog, so setCompanyList always has an adapter to fill even while recycler
	 * is still null.
	 */
	private CompanyNameAdapter companyNameAdapter = new CompanyNameAdapter();

	public EntryOrderNoDialog(@NonNull Context context) {
		super(context);
	}

	@Override
	protected int setContentView() {
		return R.layout.dialog_entry_orderno;
	}

	@Override
	protected void initViews(Window window) {
		first = window.findViewById(R.id.first);
		ivClose = window.findViewById(R.id.iv_close);
		tvReturnAmount = window.findViewById(R.id.tvReturnAmount);
		tvContact = window.findViewById(R.id.tvContact);
		tvMobile = window.findViewById(R.id.tvMobile);
		tvAddressDetail = window.findViewById(R.id.tvAddressDetail);
		tvCompanyName = window.findViewById(R.id.tvCompanyName);
		tvOrderNo = window.findViewById(R.id.tvOrderNo);
		scanCode = window.findViewById(R.id.ivScanCode);
		tvConfirm = window.findViewById(R.id.tvConfirm);

		second = window.findViewById(R.id.second);
		// The company list panel starts hidden; each handler below shows one of the two panels and
		// hides the other.
		second.setVisibility(View.GONE);
		imgBack = window.findViewById(R.id.imgBack);
		recycler = window.findViewById(R.id.recycler);
		recycler.setLayoutManager(new LinearLayoutManager(context));
		recycler.setAdapter(companyNameAdapter);

		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dissMiss();
			}
		});
		tvCompanyName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				first.setVisibility(View.GONE);
				second.setVisibility(View.VISIBLE);
			}
		});

		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				first.setVisibility(View.VISIBLE);
				second.setVisibility(View.GONE);
			}
		});

		// Only asks the listener to start a scan; the dialog does nothing else, and a number can
		// be put into the input later with setOrderNo.
		scanCode.setOnClickListener(view -> {
			if (onImportExpressNoListener != null) {
				onImportExpressNoListener.onScanRequested();
			}
		});

		tvConfirm.setOnClickListener(view -> {
			String companyName = tvCompanyName.getText().toString().trim();
			// Text alone is not enough: the tag must hold an ExpressCompanyVO, which only a tap in
			// the company list sets, because the code and name sent are read from that tag.
			if (StringUtil.isEmpty(companyName)
					|| !(tvCompanyName.getTag() instanceof ExpressCompanyVO)) {
				ToastUtils.show(context, "请选择快递公司");
				return;
			}
			String expressNo = tvOrderNo.getText().toString().trim();
			if (StringUtil.isEmpty(expressNo)) {
				ToastUtils.show(context, "请输入或者扫码快递单号");
				return;
			}

			ExpressCompanyVO chooseCompany = (ExpressCompanyVO) tvCompanyName
					.getTag();
			// The first constructor argument is null; the dialog is not dismissed after handing
			// the result on, so closing it is left to the listener.
			ImportExpressNoDTO result = new ImportExpressNoDTO(null, expressNo,
					chooseCompany.expressCompanyCode, chooseCompany.companyName);
			if (onImportExpressNoListener != null) {
				onImportExpressNoListener.onImportExpressNo(result);
			}

		});
	}

	public EntryOrderNoDialog setReturnOrder(ReturnOrderVO returnOrder) {
		// Uses the views found in initViews; the amount is shown as the currency symbol plus the
		// formatted returnAmount, and a null expressAddress leaves the address fields unchanged.
		tvReturnAmount.setText(StringUtil.getCurrencySymbol() + StringUtil.formatAmount(returnOrder.returnAmount));
		showExpressAddress(returnOrder.expressAddress);
		return this;
	}
	 /**
	  * Same as setReturnOrder, taking the return order detail model.
	  */
	 public EntryOrderNoDialog setReturnOrderDetail(ReturnOrderDetailVO returnOrder) {
		 tvReturnAmount.setText(StringUtil.getCurrencySymbol() + StringUtil.formatAmount(returnOrder.returnAmount));
			showExpressAddress(returnOrder.expressAddress);
	    	return this;
	    }
	public EntryOrderNoDialog setCompanyList(
			final List<ExpressCompanyVO> list) {
		// The data lives in the adapter, so setCompanies below works even when recycler has not
		// been found yet.
		if (recycler != null) {
			recycler.setAdapter(companyNameAdapter);
		}
		companyNameAdapter.setCompanies(list);
		return this;
	}

	/**
	 * 显示快递地址信息
	 * 
	 * @param expressAddress
	 */
	private void showExpressAddress(ExpressAddressVO expressAddress) {
		if (expressAddress != null) {
			tvContact.setText(expressAddress.contact);
			tvMobile.setText(expressAddress.getMobile());
			tvAddressDetail.setText(expressAddress.fullAddress);
		}
	}

	public void setOrderNo(String expressNo) {
		// Guarded so a call before initViews is ignored instead of throwing.
		if (tvOrderNo != null) {
			tvOrderNo.setText(expressNo);
		}
	}

	public EntryOrderNoDialog setOnImportExpressNoListener(OnImportExpressNoListener listener) {
		this.onImportExpressNoListener = listener;
		return this;
	}
	class CompanyNameAdapter extends RecyclerView.Adapter<CompanyNameViewHolder> {
		private List<ExpressCompanyVO> companyList = new ArrayList<>();

		/**
		 * -1 means no company is selected, so no row shows the check icon until one is tapped.
		 */
		private int selectedPosition = -1;

		private CompanyNameAdapter() {
		}

		@Override
		public void onBindViewHolder(@NonNull CompanyNameViewHolder viewHolder, int i) {
			bindHolder(viewHolder,i);
		}

		@NonNull
		@Override
		public CompanyNameViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
			return createHolder(viewGroup,i);
		}

		public void setCompanies(List<ExpressCompanyVO> list)
		{
			// Replaces the contents of the existing list; a null list leaves it empty.
			companyList.clear();
			if (list != null)
			{
				companyList.addAll(list);
			}
			notifyDataSetChanged();
		}
		@NonNull
		public CompanyNameViewHolder createHolder(@NonNull ViewGroup viewGroup,  int i) {
			View view = LayoutInflater.from(viewGroup.getContext())
					.inflate(R.layout.item_city_v2, viewGroup, false);
			return new CompanyNameViewHolder(view);
		}

		public void bindHolder(@NonNull CompanyNameViewHolder holder,  int position) {
			ExpressCompanyVO company = this.companyList.get(position);
			holder.addressView.setText(buildCompanyLabel(selectedPosition == position, company.companyName));
			// A tap records the position, writes the company name and object into tvCompanyName,
			// and rebinds every row so the check icon moves to the tapped row.
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedPosition = position;
					tvCompanyName.setText(company.companyName);
					tvCompanyName.setTag(company);
					notifyDataSetChanged();
					// After 100 ms the form panel comes back, so the redrawn list with the new
					// check icon shows briefly first.
					v.postDelayed(new Runnable() {
						@Override
						public void run() {
							first.setVisibility(View.VISIBLE);
							second.setVisibility(View.GONE);
						}
					},100);

				}
			});
		}

		@Override
		public int getItemCount() {
			return companyList.size();
		}

		private SpannableString buildCompanyLabel(boolean selected, String name) {
			final int nameLength = name.length();
			// For a selected row, two spaces and two more characters are appended; the span below
			// draws the check icon over those last two characters, and the spaces leave a gap.
			String text = name + (selected ? "  图片" : "");

			SpannableString spannableString = new SpannableString(text);

			// Only the name is coloured, red when selected and black otherwise; e.g. a selected
			// four-character name gives text of length 8, with colour on 0–4 and the icon on 6–8.
			spannableString.setSpan(new ForegroundColorSpan(
							ContextCompat.getColor(context, selected ? R.color.red2_v2 : R.color.text_black)),
					0, nameLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			if (selected) {
				// 把一个drawable转成CenterVerticalImageSpan
				Drawable checkDrawable = ContextCompat.getDrawable(context, R.drawable.ic_check);
				if (checkDrawable != null) {
					// Converts 14dp to pixels rounded to the nearest whole pixel; an ImageSpan
					// draws its drawable at its bounds, so they are set to a square of that size.
					final int size = (int) (DisplayUtil.dp2px(14) + 0.5);
					checkDrawable.setBounds(0, 0, size, size);
				}
				CenterVerticalImageSpan checkSpan = new CenterVerticalImageSpan(checkDrawable);
				int start = text.length() - 2;
				int end = text.length();
				spannableString.setSpan(checkSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			return spannableString;
		}
	}

	static class CompanyNameViewHolder extends RecyclerView.ViewHolder {
		TextView addressView;

		public CompanyNameViewHolder(View itemView) {
			super(itemView);
			addressView = itemView.findViewById(R.id.tv_address);
			// Padding is set in code: 16dp left and right, 10dp top and bottom, on the tv_address
			// view.
			int left = (int) DisplayUtil.dp2px(16);
			int top = (int) DisplayUtil.dp2px(10);
			addressView.setPadding(left, top, left, top);
		}


	}

	@Override
	protected int setDialogGravity() {
		return Gravity.BOTTOM;
	}
	@Override
	protected int setDialogWidth() {
		return SCREEN_WIDTH;
	}
	@Override
	protected int setDialogHeight() {
		// Scales a height of 400 out of 667 to the screen, multiplying first so integer division
		// keeps precision; e.g. a 1334 px screen gives 800 px.
		return SCREEN_HEIGHT * 400 / 667;
	}

	@Override
	protected int setDialogStyle() {
		return R.style.activity_dialog;
	}
	/**
	 * Callbacks for the scan button and for a company and tracking number that passed the checks
	 * in the confirm handler.
	 */
	public interface OnImportExpressNoListener
	{
		void onScanRequested();

		void onImportExpressNo(ImportExpressNoDTO importInfo);
	}
}
