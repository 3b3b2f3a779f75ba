/*
 * Binds each view field of OrderDetailActivity that the activity marks with @InjectView to the
 * view with the matching resource id, then clears those fields again. inject looks up every id in
 * the source, casts the view to the field's declared type and stores it in the target. reset sets
 * each of the same fields to null. inject has to run after the activity's layout is set and before
 * any field is read, and reset leaves the fields as they were before inject ran.
 */
package com.velreno.zxc.customer.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.velreno.zxc.customer.R;

/**
 * The type bound lets the injector write the activity's package-private fields directly, which
 * works because it lives in the same package.
 */
public class OrderDetailActivity$$ViewInjector<T extends OrderDetailActivity> implements ButterKnife.Injector<T> {
  /**
   * Each field takes two calls: findRequiredView fails with the given description if the id is not
   * in the source's view tree, and castView converts the result to the field's type. The view
   * local is reused for every lookup, so the order of the pairs does not matter.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the Java field, not the id, so an error for a missing view
    // points at the field to check.
    view = finder.findRequiredView(source, R.id.txt_delivery_way, "field 'txtDeliveryWay'");
    target.txtDeliveryWay = finder.castView(view, R.id.txt_delivery_way, "field 'txtDeliveryWay'");
    view = finder.findRequiredView(source, R.id.txt_booking_time, "field 'txtBookingTime'");
    target.txtBookingTime = finder.castView(view, R.id.txt_booking_time, "field 'txtBookingTime'");
    view = finder.findRequiredView(source, R.id.btn_delete, "field 'deleteBtn'");
    target.deleteBtn = finder.castView(view, R.id.btn_delete, "field 'deleteBtn'");
    view = finder.findRequiredView(source, R.id.txt_agent_shop, "field 'txtAgentShop'");
    target.txtAgentShop = finder.castView(view, R.id.txt_agent_shop, "field 'txtAgentShop'");
    view = finder.findRequiredView(source, R.id.txt_agent_shop_phone, "field 'txtAgentShopPhone'");
    target.txtAgentShopPhone = finder.castView(view, R.id.txt_agent_shop_phone, "field 'txtAgentShopPhone'");
    view = finder.findRequiredView(source, R.id.txt_receiver_phone, "field 'txtReceiverPhone'");
    target.txtReceiverPhone = finder.castView(view, R.id.txt_receiver_phone, "field 'txtReceiverPhone'");
    view = finder.findRequiredView(source, R.id.btn_recv_confirm, "field 'recvConfirmBtn'");
    target.recvConfirmBtn = finder.castView(view, R.id.btn_recv_confirm, "field 'recvConfirmBtn'");
    view = finder.findRequiredView(source, R.id.txt_express, "field 'txtExpress'");
    target.txtExpress = finder.castView(view, R.id.txt_express, "field 'txtExpress'");
    view = finder.findRequiredView(source, R.id.txt_ticket_body, "field 'txtTicketBody'");
    target.txtTicketBody = finder.castView(view, R.id.txt_ticket_body, "field 'txtTicketBody'");
    view = finder.findRequiredView(source, R.id.txt_place_order_time, "field 'txtOrderTime'");
    target.txtOrderTime = finder.castView(view, R.id.txt_place_order_time, "field 'txtOrderTime'");
    view = finder.findRequiredView(source, R.id.txt_pay_type, "field 'txtPayType'");
    target.txtPayType = finder.castView(view, R.id.txt_pay_type, "field 'txtPayType'");
    view = finder.findRequiredView(source, R.id.txt_prd_stat, "field 'txtPrdStat'");
    target.txtPrdStat = finder.castView(view, R.id.txt_prd_stat, "field 'txtPrdStat'");
    view = finder.findRequiredView(source, R.id.layout_book_time, "field 'bookTimeLayout'");
    target.bookTimeLayout = finder.castView(view, R.id.layout_book_time, "field 'bookTimeLayout'");
    view = finder.findRequiredView(source, R.id.txt_sales_prompt, "field 'txtSalePrompt'");
    target.txtSalePrompt = finder.castView(view, R.id.txt_sales_prompt, "field 'txtSalePrompt'");
    view = finder.findRequiredView(source, R.id.txt_ticket_head, "field 'txtTicketHead'");
    target.txtTicketHead = finder.castView(view, R.id.txt_ticket_head, "field 'txtTicketHead'");
    view = finder.findRequiredView(source, R.id.txt_deliver_time, "field 'txtDeliveryTime'");
    target.txtDeliveryTime = finder.castView(view, R.id.txt_deliver_time, "field 'txtDeliveryTime'");
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack'");
    target.imgBack = finder.castView(view, R.id.img_back, "field 'imgBack'");
    view = finder.findRequiredView(source, R.id.txt_order_no, "field 'txtOrderNo'");
    target.txtOrderNo = finder.castView(view, R.id.txt_order_no, "field 'txtOrderNo'");
    view = finder.findRequiredView(source, R.id.txt_paid, "field 'txtPaid'");
    target.txtPaid = finder.castView(view, R.id.txt_paid, "field 'txtPaid'");
    // actionButtonLayout holds the action buttons, whose layout params OrderDetailActivity casts
    // to LinearLayout.LayoutParams when it changes their margins.
    view = finder.findRequiredView(source, R.id.layout_action_btn, "field 'actionButtonLayout'");
    target.actionButtonLayout = finder.castView(view, R.id.layout_action_btn, "field 'actionButtonLayout'");
    view = finder.findRequiredView(source, R.id.txt_ship_fee, "field 'txtShipFee'");
    target.txtShipFee = finder.castView(view, R.id.txt_ship_fee, "field 'txtShipFee'");
    view = finder.findRequiredView(source, R.id.txt_coupon, "field 'txtCoupon'");
    target.txtCoupon = finder.castView(view, R.id.txt_coupon, "field 'txtCoupon'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'cancelBtn'");
    target.cancelBtn = finder.castView(view, R.id.btn_cancel, "field 'cancelBtn'");
    view = finder.findRequiredView(source, R.id.txt_address, "field 'txtAddress'");
    target.txtAddress = finder.castView(view, R.id.txt_address, "field 'txtAddress'");
    view = finder.findRequiredView(source, R.id.txt_receiver_name, "field 'txtReceiverName'");
    target.txtReceiverName = finder.castView(view, R.id.txt_receiver_name, "field 'txtReceiverName'");
    // orderItemList is bound as a LinearLayout even though its id says list, and
    // OrderDetailActivity adds one row view per order item to it.
    view = finder.findRequiredView(source, R.id.list_order_item, "field 'orderItemList'");
    target.orderItemList = finder.castView(view, R.id.list_order_item, "field 'orderItemList'");
    view = finder.findRequiredView(source, R.id.txt_real_pay, "field 'txtRealPay'");
    target.txtRealPay = finder.castView(view, R.id.txt_real_pay, "field 'txtRealPay'");
    view = finder.findRequiredView(source, R.id.txt_memo, "field 'txtMemo'");
    target.txtMemo = finder.castView(view, R.id.txt_memo, "field 'txtMemo'");
    view = finder.findRequiredView(source, R.id.btn_pay, "field 'payBtn'");
    target.payBtn = finder.castView(view, R.id.btn_pay, "field 'payBtn'");
    view = finder.findRequiredView(source, R.id.btn_comment, "field 'commentBtn'");
    target.commentBtn = finder.castView(view, R.id.btn_comment, "field 'commentBtn'");
  }

  /**
   * Nulls the same thirty fields that inject assigned, so the target keeps no references to the
   * views afterward; any field read after this throws NullPointerException.
   */
  @Override public void reset(T target) {
    target.txtDeliveryWay = null;
    target.txtBookingTime = null;
    target.deleteBtn = null;
    target.txtAgentShop = null;
    target.txtAgentShopPhone = null;
    target.txtReceiverPhone = null;
    target.recvConfirmBtn = null;
    target.txtExpress = null;
    target.txtTicketBody = null;
    target.txtOrderTime = null;
    target.txtPayType = null;
    target.txtPrdStat = null;
    target.bookTimeLayout = null;
    target.txtSalePrompt = null;
    target.txtTicketHead = null;
    target.txtDeliveryTime = null;
    target.imgBack = null;
    target.txtOrderNo = null;
    target.txtPaid = null;
    target.actionButtonLayout = null;
    target.txtShipFee = null;
    target.txtCoupon = null;
    target.cancelBtn = null;
    target.txtAddress = null;
    target.txtReceiverName = null;
    target.orderItemList = null;
    target.txtRealPay = null;
    target.txtMemo = null;
    target.payBtn = null;
    target.commentBtn = null;
  }
}
