package com.velreno.zxc.customer.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velreno.zxc.customer.R;

public class OrderDetailActivity$$ViewInjector<T extends OrderDetailActivity> implements ButterKnife.Injector<T> {
  /**
   * All thirty fields are set here, and none is optional.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same view local is reused for each lookup, and each value is used only in the cast that
    // follows.
    view = (View) finder.findRequiredView(source, R.id.txt_delivery_way, "field 'txtDeliveryWay'");
    target.txtDeliveryWay = (TextView) finder.castView(view, R.id.txt_delivery_way, "field 'txtDeliveryWay'");
    view = (View) finder.findRequiredView(source, R.id.txt_booking_time, "field 'txtBookingTime'");
    target.txtBookingTime = (TextView) finder.castView(view, R.id.txt_booking_time, "field 'txtBookingTime'");
    view = (View) finder.findRequiredView(source, R.id.btn_delete, "field 'deleteBtn'");
    target.deleteBtn = (Button) finder.castView(view, R.id.btn_delete, "field 'deleteBtn'");
    view = (View) finder.findRequiredView(source, R.id.txt_agent_shop, "field 'txtAgentShop'");
    target.txtAgentShop = (TextView) finder.castView(view, R.id.txt_agent_shop, "field 'txtAgentShop'");
    view = (View) finder.findRequiredView(source, R.id.txt_agent_shop_phone, "field 'txtAgentShopPhone'");
    target.txtAgentShopPhone = (TextView) finder.castView(view, R.id.txt_agent_shop_phone, "field 'txtAgentShopPhone'");
    view = (View) finder.findRequiredView(source, R.id.txt_receiver_phone, "field 'txtReceiverPhone'");
    target.txtReceiverPhone = (TextView) finder.castView(view, R.id.txt_receiver_phone, "field 'txtReceiverPhone'");
    view = (View) finder.findRequiredView(source, R.id.btn_recv_confirm, "field 'recvConfirmBtn'");
    target.recvConfirmBtn = (Button) finder.castView(view, R.id.btn_recv_confirm, "field 'recvConfirmBtn'");
    view = (View) finder.findRequiredView(source, R.id.txt_express, "field 'txtExpress'");
    target.txtExpress = (TextView) finder.castView(view, R.id.txt_express, "field 'txtExpress'");
    view = (View) finder.findRequiredView(source, R.id.txt_ticket_body, "field 'txtTicketBody'");
    target.txtTicketBody = (TextView) finder.castView(view, R.id.txt_ticket_body, "field 'txtTicketBody'");
    view = (View) finder.findRequiredView(source, R.id.txt_place_order_time, "field 'txtOrderTime'");
    target.txtOrderTime = (TextView) finder.castView(view, R.id.txt_place_order_time, "field 'txtOrderTime'");
    view = (View) finder.findRequiredView(source, R.id.txt_pay_type, "field 'txtPayType'");
    target.txtPayType = (TextView) finder.castView(view, R.id.txt_pay_type, "field 'txtPayType'");
    view = (View) finder.findRequiredView(source, R.id.txt_prd_stat, "field 'txtPrdStat'");
    target.txtPrdStat = (TextView) finder.castView(view, R.id.txt_prd_stat, "field 'txtPrdStat'");
    view = (View) finder.findRequiredView(source, R.id.layout_book_time, "field 'bookTimeLayout'");
    target.bookTimeLayout = (LinearLayout) finder.castView(view, R.id.layout_book_time, "field 'bookTimeLayout'");
    view = (View) finder.findRequiredView(source, R.id.txt_sales_prompt, "field 'txtSalePrompt'");
    target.txtSalePrompt = (TextView) finder.castView(view, R.id.txt_sales_prompt, "field 'txtSalePrompt'");
    view = (View) finder.findRequiredView(source, R.id.txt_ticket_head, "field 'txtTicketHead'");
    target.txtTicketHead = (TextView) finder.castView(view, R.id.txt_ticket_head, "field 'txtTicketHead'");
    view = (View) finder.findRequiredView(source, R.id.txt_deliver_time, "field 'txtDeliveryTime'");
    target.txtDeliveryTime = (TextView) finder.castView(view, R.id.txt_deliver_time, "field 'txtDeliveryTime'");
    // imgBack is an ImageView, so the layout's img_back must be an ImageView or a subclass of it.
    view = (View) finder.findRequiredView(source, R.id.img_back, "field 'imgBack'");
    target.imgBack = (ImageView) finder.castView(view, R.id.img_back, "field 'imgBack'");
    view = (View) finder.findRequiredView(source, R.id.txt_order_no, "field 'txtOrderNo'");
    target.txtOrderNo = (TextView) finder.castView(view, R.id.txt_order_no, "field 'txtOrderNo'");
    view = (View) finder.findRequiredView(source, R.id.txt_paid, "field 'txtPaid'");
    target.txtPaid = (TextView) finder.castView(view, R.id.txt_paid, "field 'txtPaid'");
    // actionButtonLayout is bound even though only its child buttons are used in the activity.
    view = (View) finder.findRequiredView(source, R.id.layout_action_btn, "field 'actionButtonLayout'");
    target.actionButtonLayout = (LinearLayout) finder.castView(view, R.id.layout_action_btn, "field 'actionButtonLayout'");
    view = (View) finder.findRequiredView(source, R.id.txt_ship_fee, "field 'txtShipFee'");
    target.txtShipFee = (TextView) finder.castView(view, R.id.txt_ship_fee, "field 'txtShipFee'");
    view = (View) finder.findRequiredView(source, R.id.txt_coupon, "field 'txtCoupon'");
    target.txtCoupon = (TextView) finder.castView(view, R.id.txt_coupon, "field 'txtCoupon'");
    view = (View) finder.findRequiredView(source, R.id.btn_cancel, "field 'cancelBtn'");
    target.cancelBtn = (Button) finder.castView(view, R.id.btn_cancel, "field 'cancelBtn'");
    view = (View) finder.findRequiredView(source, R.id.txt_address, "field 'txtAddress'");
    target.txtAddress = (TextView) finder.castView(view, R.id.txt_address, "field 'txtAddress'");
    view = (View) finder.findRequiredView(source, R.id.txt_receiver_name, "field 'txtReceiverName'");
    target.txtReceiverName = (TextView) finder.castView(view, R.id.txt_receiver_name, "field 'txtReceiverName'");
    // orderItemList is a LinearLayout, not a ListView, so rows are added to it directly with
    // addView.
    view = (View) finder.findRequiredView(source, R.id.list_order_item, "field 'orderItemList'");
    target.orderItemList = (LinearLayout) finder.castView(view, R.id.list_order_item, "field 'orderItemList'");
    view = (View) finder.findRequiredView(source, R.id.txt_real_pay, "field 'txtRealPay'");
    target.txtRealPay = (TextView) finder.castView(view, R.id.txt_real_pay, "field 'txtRealPay'");
    view = (View) finder.findRequiredView(source, R.id.txt_memo, "field 'txtMemo'");
    target.txtMemo = (TextView) finder.castView(view, R.id.txt_memo, "field 'txtMemo'");
    view = (View) finder.findRequiredView(source, R.id.btn_pay, "field 'payBtn'");
    target.payBtn = (Button) finder.castView(view, R.id.btn_pay, "field 'payBtn'");
    view = (View) finder.findRequiredView(source, R.id.btn_comment, "field 'commentBtn'");
    target.commentBtn = (Button) finder.castView(view, R.id.btn_comment, "field 'commentBtn'");
  }

  /**
   * Nulls every field set in inject, so the target no longer holds references to the views. Any
   * use of a field after this throws NullPointerException.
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
