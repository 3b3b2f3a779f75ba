/*
 * Binds each view in CheckOutActivity's layout to the matching field of the activity, and clears
 * those fields again. inject looks up every id in the source through the Finder, casts the view to
 * the field's declared type and assigns it. reset sets the same fields back to null. inject has to
 * run after the activity has set its layout, which CheckOutActivity does by calling
 * ButterKnife.inject right after setContentView, so that every id can be found. Each quoted string
 * names the target field for the error raised when a view is missing or has the wrong type.
 */
package com.velreno.zxc.customer.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.velreno.zxc.customer.R;

/**
 * T is bounded by CheckOutActivity so this class can assign the activity's package-private fields
 * directly; it lives in the same package for that reason.
 */
public class CheckOutActivity$$ViewInjector<T extends com.velreno.zxc.customer.activity.CheckOutActivity> implements ButterKnife.Injector<T>{

  /**
   * For an activity, source is the activity itself and the Finder searches its view tree.
   * findRequiredView throws rather than returning null, so if the layout lacks one of these ids,
   * injection stops at that id: fields bound earlier stay set and later ones stay untouched.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup; it only carries the found view from
    // findRequiredView to castView.
    View view;
    view = finder.findRequiredView(source, R.id.layout_day, "field 'dayLayout'");
    // castView converts the plain View into the field's type (RelativeLayout here). If the id
    // points at a view of another type, it fails with the quoted field name rather than leaving a
    // wrongly typed field.
    target.dayLayout = finder.castView(view, R.id.layout_day, "field 'dayLayout'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'mSubmitBtn'");
    target.mSubmitBtn = finder.castView(view, R.id.btn_submit, "field 'mSubmitBtn'");
    view = finder.findRequiredView(source, R.id.txt_prd_stat, "field 'txtPrdStat'");
    target.txtPrdStat = finder.castView(view, R.id.txt_prd_stat, "field 'txtPrdStat'");
    view = finder.findRequiredView(source, R.id.txt_shop_phone, "field 'txtShopPhone'");
    target.txtShopPhone = finder.castView(view, R.id.txt_shop_phone, "field 'txtShopPhone'");
    view = finder.findRequiredView(source, R.id.txt_freight, "field 'txtFreight'");
    target.txtFreight = finder.castView(view, R.id.txt_freight, "field 'txtFreight'");
    view = finder.findRequiredView(source, R.id.txt_promotion, "field 'txtPromotion'");
    target.txtPromotion = finder.castView(view, R.id.txt_promotion, "field 'txtPromotion'");
    view = finder.findRequiredView(source, R.id.txt_month, "field 'txtMonth'");
    target.txtMonth = finder.castView(view, R.id.txt_month, "field 'txtMonth'");
    view = finder.findRequiredView(source, R.id.txt_select_shop, "field 'txtSelectShop'");
    target.txtSelectShop = finder.castView(view, R.id.txt_select_shop, "field 'txtSelectShop'");
    view = finder.findRequiredView(source, R.id.edit_memo, "field 'memoEdit'");
    target.memoEdit = finder.castView(view, R.id.edit_memo, "field 'memoEdit'");
    view = finder.findRequiredView(source, R.id.txt_shop_addr, "field 'txtShopAddr'");
    target.txtShopAddr = finder.castView(view, R.id.txt_shop_addr, "field 'txtShopAddr'");
    // The two RadioGroups bound here and at payMethodRG share one OnCheckedChangeListener in the
    // activity, which tells them apart by these ids.
    view = finder.findRequiredView(source, R.id.rg_delivery_method, "field 'deliveryMethodRG'");
    target.deliveryMethodRG = finder.castView(view, R.id.rg_delivery_method, "field 'deliveryMethodRG'");
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack'");
    target.imgBack = finder.castView(view, R.id.img_back, "field 'imgBack'");
    view = finder.findRequiredView(source, R.id.layout_year, "field 'yearLayout'");
    target.yearLayout = finder.castView(view, R.id.layout_year, "field 'yearLayout'");
    view = finder.findRequiredView(source, R.id.layout_book, "field 'bookLayout'");
    target.bookLayout = finder.castView(view, R.id.layout_book, "field 'bookLayout'");
    view = finder.findRequiredView(source, R.id.layout_select_shop, "field 'selectShopLayout'");
    target.selectShopLayout = finder.castView(view, R.id.layout_select_shop, "field 'selectShopLayout'");
    view = finder.findRequiredView(source, R.id.rg_pay_method, "field 'payMethodRG'");
    target.payMethodRG = finder.castView(view, R.id.rg_pay_method, "field 'payMethodRG'");
    view = finder.findRequiredView(source, R.id.layout_month, "field 'monthLayout'");
    target.monthLayout = finder.castView(view, R.id.layout_month, "field 'monthLayout'");
    view = finder.findRequiredView(source, R.id.layout_recv_addr, "field 'recvAddrLayout'");
    target.recvAddrLayout = finder.castView(view, R.id.layout_recv_addr, "field 'recvAddrLayout'");
    view = finder.findRequiredView(source, R.id.operate_use_balance, "field 'operateUseBalance'");
    target.operateUseBalance = finder.castView(view, R.id.operate_use_balance, "field 'operateUseBalance'");
    view = finder.findRequiredView(source, R.id.txt_year, "field 'txtYear'");
    target.txtYear = finder.castView(view, R.id.txt_year, "field 'txtYear'");
    view = finder.findRequiredView(source, R.id.txt_select_addr, "field 'txtSelectAddr'");
    target.txtSelectAddr = finder.castView(view, R.id.txt_select_addr, "field 'txtSelectAddr'");
    view = finder.findRequiredView(source, R.id.txt_receiver_addr, "field 'txtReceiverAddr'");
    target.txtReceiverAddr = finder.castView(view, R.id.txt_receiver_addr, "field 'txtReceiverAddr'");
    view = finder.findRequiredView(source, R.id.txt_receiver_name, "field 'txtReceiverName'");
    target.txtReceiverName = finder.castView(view, R.id.txt_receiver_name, "field 'txtReceiverName'");
    // The id and the field names differ here: the view with id txt_balance goes into
    // txtUseBalance, which the activity fills with the balance deduction.
    view = finder.findRequiredView(source, R.id.txt_balance, "field 'txtUseBalance'");
    target.txtUseBalance = finder.castView(view, R.id.txt_balance, "field 'txtUseBalance'");
    view = finder.findRequiredView(source, R.id.txt_receiver_phone, "field 'txtReceiverPhone'");
    target.txtReceiverPhone = finder.castView(view, R.id.txt_receiver_phone, "field 'txtReceiverPhone'");
    view = finder.findRequiredView(source, R.id.cb_use_coupon, "field 'useCouponCheck'");
    target.useCouponCheck = finder.castView(view, R.id.cb_use_coupon, "field 'useCouponCheck'");
    view = finder.findRequiredView(source, R.id.rb_home_delivery, "field 'homeDeliveryRB'");
    target.homeDeliveryRB = finder.castView(view, R.id.rb_home_delivery, "field 'homeDeliveryRB'");
    view = finder.findRequiredView(source, R.id.txt_tip_book_time, "field 'txtTipBookTime'");
    target.txtTipBookTime = finder.castView(view, R.id.txt_tip_book_time, "field 'txtTipBookTime'");
    view = finder.findRequiredView(source, R.id.operate_select_coupon, "field 'operateSelectCoupon'");
    target.operateSelectCoupon = finder.castView(view, R.id.operate_select_coupon, "field 'operateSelectCoupon'");
    view = finder.findRequiredView(source, R.id.txt_day, "field 'txtDay'");
    target.txtDay = finder.castView(view, R.id.txt_day, "field 'txtDay'");
    view = finder.findRequiredView(source, R.id.txt_shop_name, "field 'txtShopName'");
    target.txtShopName = finder.castView(view, R.id.txt_shop_name, "field 'txtShopName'");
    view = finder.findRequiredView(source, R.id.txt_coupon, "field 'txtCoupon'");
    target.txtCoupon = finder.castView(view, R.id.txt_coupon, "field 'txtCoupon'");
    view = finder.findRequiredView(source, R.id.layout_shop_info, "field 'shopInfoLayout'");
    target.shopInfoLayout = finder.castView(view, R.id.layout_shop_info, "field 'shopInfoLayout'");
    view = finder.findRequiredView(source, R.id.layout_use_balance, "field 'useBalanceLayout'");
    target.useBalanceLayout = finder.castView(view, R.id.layout_use_balance, "field 'useBalanceLayout'");
    view = finder.findRequiredView(source, R.id.cb_use_balance, "field 'useBalanceCheck'");
    target.useBalanceCheck = finder.castView(view, R.id.cb_use_balance, "field 'useBalanceCheck'");
    view = finder.findRequiredView(source, R.id.rb_pay_online, "field 'payOnlineRB'");
    target.payOnlineRB = finder.castView(view, R.id.rb_pay_online, "field 'payOnlineRB'");
    view = finder.findRequiredView(source, R.id.layout_addr_info, "field 'addrInfoLayout'");
    target.addrInfoLayout = finder.castView(view, R.id.layout_addr_info, "field 'addrInfoLayout'");
    view = finder.findRequiredView(source, R.id.txt_amount, "field 'txtAmount'");
    target.txtAmount = finder.castView(view, R.id.txt_amount, "field 'txtAmount'");
    view = finder.findRequiredView(source, R.id.rb_home_pay, "field 'homePayRB'");
    target.homePayRB = finder.castView(view, R.id.rb_home_pay, "field 'homePayRB'");
    // mPrdList is typed as the project's ListViewExt, so the cast checks for that class and not
    // just for a plain list view.
    view = finder.findRequiredView(source, R.id.list_prd, "field 'mPrdList'");
    target.mPrdList = finder.castView(view, R.id.list_prd, "field 'mPrdList'");
    view = finder.findRequiredView(source, R.id.rb_self_get, "field 'selfGetRB'");
    target.selfGetRB = finder.castView(view, R.id.rb_self_get, "field 'selfGetRB'");
    view = finder.findRequiredView(source, R.id.layout_use_coupon, "field 'useCouponLayout'");
    target.useCouponLayout = finder.castView(view, R.id.layout_use_coupon, "field 'useCouponLayout'");
  }

  /**
   * Releases the activity's references to its views by nulling all the fields inject assigned, one
   * assignment per field. It does not remove listeners or touch any other activity state; fields
   * read after reset are null until inject runs again.
   */
  @Override public void reset(T target) {
    target.dayLayout = null;
    target.mSubmitBtn = null;
    target.txtPrdStat = null;
    target.txtShopPhone = null;
    target.txtFreight = null;
    target.txtPromotion = null;
    target.txtMonth = null;
    target.txtSelectShop = null;
    target.memoEdit = null;
    target.txtShopAddr = null;
    target.deliveryMethodRG = null;
    target.imgBack = null;
    target.yearLayout = null;
    target.bookLayout = null;
    target.selectShopLayout = null;
    target.payMethodRG = null;
    target.monthLayout = null;
    target.recvAddrLayout = null;
    target.operateUseBalance = null;
    target.txtYear = null;
    target.txtSelectAddr = null;
    target.txtReceiverAddr = null;
    target.txtReceiverName = null;
    target.txtUseBalance = null;
    target.txtReceiverPhone = null;
    target.useCouponCheck = null;
    target.homeDeliveryRB = null;
    target.txtTipBookTime = null;
    target.operateSelectCoupon = null;
    target.txtDay = null;
    target.txtShopName = null;
    target.txtCoupon = null;
    target.shopInfoLayout = null;
    target.useBalanceLayout = null;
    target.useBalanceCheck = null;
    target.payOnlineRB = null;
    target.addrInfoLayout = null;
    target.txtAmount = null;
    target.homePayRB = null;
    target.mPrdList = null;
    target.selfGetRB = null;
    target.useCouponLayout = null;
  }
}
