/*
 * Shows the member's receiver addresses in a paged pull-to-refresh list and lets the user add,
 * edit or delete an address, or make one the default. Each of these goes through a BaseDataLoader,
 * and every reply comes back into loadComplete, which tells the replies apart by HttpTag.
 * onRefresh, onLoadMore and OK results from EditAddrActivity all call addressRequest, and the
 * refresh flag tells loadComplete whether to replace or append the page. Confirming a delete or a
 * new default first stores removeIndex or defaultIndex, so the reply can patch the adapter's list
 * in place. When the addr_operate extra is OPERATE_SELECT_RECV_ADDR, tapping a row returns that
 * Delivery and finishes.
 */
package com.velreno.zxc.customer.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.velreno.zxc.customer.R;
import com.velreno.zxc.customer.command.HttpTagDispatch;
import com.velreno.zxc.customer.model.BaseDataLoader;
import com.velreno.zxc.customer.model.res.Delivery;
import com.velreno.zxc.customer.model.res.ListDataType;
import com.velreno.zxc.customer.model.res.Message;
import com.velreno.zxc.customer.model.res.ResObj;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddrListActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    /**
     * onActivityResult handles the add code and the update code the same way: an OK result reloads
     * the list from page 1.
     */
    public static final int REQUEST_CODE_ADD = 238;
    public static final int REQUEST_CODE_UPDATE = 239;
    /**
     * Compared with operate_type, which holds the addr_operate extra.
     */
    public static final int OPERATE_SELECT_RECV_ADDR = 100;

    @InjectView(R.id.img_back)
    ImageView imgBack;

    @InjectView(R.id.img_add)
    ImageView imgAdd;

    @InjectView(R.id.list_address)
    XListView addressList;

    @InjectView(R.id.layout_empty)
    LinearLayout emptyLayout;

    private DeliveryAdapter mAdapter;
    /**
     * Each request asks for three addresses, so every successful load-more adds up to three rows.
     */
    private int pageSize = 3;
    private int pageNumber = 1;
    /**
     * Taken from each list reply's total page count. It stays 0 until the first reply arrives, and
     * onLoadMore compares the raised page number against it.
     */
    private int totalPage;
    /**
     * Each request kind has its own loader, but loadComplete tells the replies apart by tag, not
     * by loader.
     */
    private BaseDataLoader addrLoader = new BaseDataLoader(this, this);
    private BaseDataLoader delAddrLoader = new BaseDataLoader(this, this);

    /**
     * True means the next list reply replaces the rows and ends a pull-to-refresh; false means the
     * reply is appended and ends a load-more. Only onRefresh, onLoadMore and onActivityResult
     * change it.
     */
    private boolean refresh = true;

    /**
     * These three indexes use -1 for "none". lastDefaultIndex is written by getView whenever it
     * binds a default row, and a delete moves or clears it.
     */
    private int removeIndex = -1;
    private int defaultIndex = -1;
    private int lastDefaultIndex = -1;
    private BaseDataLoader defaultAddrLoader = new BaseDataLoader(this, this);
    /**
     * Read from the addr_operate extra in onCreate. Without that extra it is -1, and rows only
     * offer edit, delete and set-default.
     */
    private int operate_type = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_mgr);
        // Must come after setContentView so that the injected ids exist in the content view.
        ButterKnife.inject(this);
        initListener();
        // The first request shows the progress dialog and runs with pageNumber 1 and refresh true,
        // so a non-empty reply creates the adapter.
        addressRequest(true);
        this.addressList.setPullLoadEnable(true);
        this.addressList.setPullRefreshEnable(true);

        operate_type = getIntent().getIntExtra("addr_operate", -1);
    }

    private void initListener() {
        this.imgAdd.setOnClickListener(this);
        // Passes id 1, which comes back to onRefresh and onLoadMore; neither of them reads it.
        this.addressList.setXListViewListener(this, 1);
        // Finishes on the first touch event the back icon receives, without the slide animation,
        // and returns true to consume the event.
        this.imgBack.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                finish();
                return true;
            }
        });
    }

    /**
     * Sends the current pageNumber and pageSize. showDialog is true for the first load and for
     * reloads after an edit, and false for pull gestures.
     */
    private void addressRequest(boolean showDialog) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNumber", pageNumber);
        params.put("pageSize", pageSize);
        addrLoader.load(1, showDialog, true, HttpTagDispatch.HttpTag.ADDRESS_LIST, "member/receiver/list.jhtml", params);
    }

    /**
     * The delete reply finds its row through removeIndex, which the delete dialog sets just before
     * calling this.
     */
    private void delAddrRequest(String id) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        delAddrLoader.load(1, true, true, HttpTagDispatch.HttpTag.ADDRESS_DEL, "member/receiver/delete.jhtml", params);
    }

    /**
     * The reply finds the new default row through defaultIndex, which the dialog sets just before
     * calling this.
     */
    private void defaultAddrRequest(String id) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        defaultAddrLoader.load(1, true, true, HttpTagDispatch.HttpTag.ADDRESS_SETDEFAULT, "member/receiver/set_default.jhtml", params);
    }

    @Override
    public void loadComplete(HttpTagDispatch.HttpTag tag, int retCode, String url, ResObj result) {
        super.loadComplete(tag, retCode, url, result);
        // A list reply whose data is not a ListDataType is ignored.
        if (HttpTagDispatch.HttpTag.ADDRESS_LIST.equals(tag) && result.getData() instanceof ListDataType) {
            ListDataType<Delivery> resObj = (ListDataType<Delivery>) result.getData();
            this.totalPage = resObj.getTotalPages();
            List<Delivery> deliveries = resObj.getContent();
            // An empty or null first page hides the whole list and shows the empty layout; an
            // empty load-more page only ends the loading.
            if (deliveries != null && deliveries.size() > 0) {
                // The first non-empty response creates and sets the adapter and ends any pull. It
                // does not call setRefreshTime.
                if (mAdapter == null) {
                    mAdapter = new DeliveryAdapter(deliveries);
                    addressList.setAdapter(mAdapter);
                    this.addressList.stopRefresh();
                } else {
                    // Example: after a pull, refresh is true and page 1 replaces the whole list. A
                    // later load-more sets refresh to false and appends page 2's three rows to the
                    // list the adapter holds.
                    this.addressList.setRefreshTime();
                    if (this.refresh) {
                        this.addressList.stopRefresh();
                        // Replaces the adapter's list reference, so later in-place edits act on
                        // this reply's list.
                        mAdapter.setItems(deliveries);
                    } else {
                        this.addressList.stopLoadMore();
                        mAdapter.getItems().addAll(deliveries);
                    }
                    mAdapter.notifyDataSetChanged();
                }
                this.addressList.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            } else if (!this.refresh) {
                this.addressList.stopLoadMore();
            } else {
                this.addressList.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
        if (HttpTagDispatch.HttpTag.ADDRESS_DEL.equals(tag)) {
            Message message = result.getMessage();
            if (message != null && "success".equals(message.getType())) {
                // removeIndex holds the row position that was stored when the delete was
                // confirmed.
                if (this.removeIndex != -1) {
                    mAdapter.getItems().remove(removeIndex);
                    // The rows after it move up; the default row's own delete leaves none.
                    if (removeIndex == lastDefaultIndex) {
                        lastDefaultIndex = -1;
                    } else if (removeIndex < lastDefaultIndex) {
                        // Example: if the default row is at 4, deleting row 1 moves the default to
                        // 3, and deleting row 4 itself sets it to -1.
                        lastDefaultIndex--;
                    }
                    mAdapter.notifyDataSetChanged();
                }
                // The checkout refresh action is broadcast locally after every successful delete,
                // even when removeIndex is -1.
                sendRefreshBroadcast();
            }
        }

        if (HttpTagDispatch.HttpTag.ADDRESS_SETDEFAULT.equals(tag)) {
            Message message = result.getMessage();
            if (message != null && "success".equals(message.getType())) {
                // Sets the chosen row as default and the old default row as not default. Example:
                // choosing row 2 while row 0 is default flips both flags, and when row 2 is bound
                // again, getView sets lastDefaultIndex to 2.
                if (this.defaultIndex != -1) {
                    mAdapter.getItems().get(this.defaultIndex).setIsDefault(true);
                }

                if (this.lastDefaultIndex != -1) {
                    mAdapter.getItems().get(this.lastDefaultIndex).setIsDefault(false);
                }

                mAdapter.notifyDataSetChanged();
            }

        }
    }

    private void sendRefreshBroadcast() {
        Intent intent = new Intent(CheckOutActivity.ACTION_CHECK_OUT_INFO_REFRESH);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void loadFail(HttpTagDispatch.HttpTag tag, String url, String msg) {
        // Failures are passed to the base class only, so the list and indexes stay as they were.
        super.loadFail(tag, url, msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                // Finishes with the slide-out animation, unlike the back icon's touch listener.
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;

            case R.id.img_add:
                Intent intent = new Intent(AddrListActivity.this, EditAddrActivity.class);
                // Opens EditAddrActivity with no address extra. Its OK result reloads the list
                // from page 1.
                this.startActivityForResult(intent, REQUEST_CODE_ADD);
                break;
        }

    }

    @Override
    public void onRefresh(int id) {
        // Starts over from page 1 and turns load-more back on, which onLoadMore turns off once the
        // pages run out.
        this.refresh = true;
        this.pageNumber = 1;
        addressRequest(false);
        this.addressList.setPullLoadEnable(true);
    }

    @Override
    public void onLoadMore(int id) {

        this.refresh = false;
        // Example: with totalPage 2, the first load-more requests page 2. The next one raises
        // pageNumber to 3, sends no request and turns load-more off.
        this.pageNumber++;
        if (this.pageNumber > totalPage) {
            this.addressList.setPullLoadEnable(false);
        } else {
            addressRequest(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both result codes reset to page 1 with the dialog shown, so the reply replaces the whole
        // list.
        if (requestCode == REQUEST_CODE_ADD && resultCode == RESULT_OK) {
            this.refresh = true;
            this.pageNumber = 1;
            addressRequest(true);
        }

        if (requestCode == REQUEST_CODE_UPDATE && resultCode == RESULT_OK) {
            this.refresh = true;
            this.pageNumber = 1;
            addressRequest(true);
        }
    }

    /**
     * Wraps the Delivery list that loadComplete edits in place. getItem returns null and getItemId
     * returns 0, so the code here reaches rows through getItems() by position.
     */
    class DeliveryAdapter extends BaseAdapter {

        private List<Delivery> items;

        public DeliveryAdapter(List<Delivery> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // items is never null here, because the adapter only receives a list from a non-empty
            // reply.
            return this.items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                // Inflated without a parent. The holder is stored in the tag so a recycled view
                // skips the id lookups.
                convertView = getLayoutInflater().inflate(R.layout.item_delivery, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Each time a default row is bound, its position is recorded. The delete and
            // set-default replies use it to find the row whose flag or index to change.
            if (items.get(position).getIsDefault()) {
                lastDefaultIndex = position;
            }

            // Concatenating with "" shows a null consignee or phone as the text "null".
            viewHolder.receiverName.setText(items.get(position).getConsignee() + "");
            viewHolder.receiverPhone.setText(items.get(position).getPhone() + "");
            // The area name and the street address are joined with no separator.
            viewHolder.receiverAddress.setText(items.get(position).getAreaName() + "" + items.get(position).getAddress());

            // A default row gets the selected icon and loses any listener a recycled row brought.
            // Only non-default rows get a click listener in this call.
            if (items.get(position).getIsDefault()) {
                viewHolder.imgSelectDefault.setBackgroundResource(R.drawable.icon_address_selected);
                viewHolder.imgSelectDefault.setOnClickListener(null);
            } else {
                viewHolder.imgSelectDefault.setBackgroundResource(R.drawable.icon_address);
                viewHolder.imgSelectDefault.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Compares against the default position at click time, so a row that
                        // became the default after it was bound does not open the dialog.
                        if (position != lastDefaultIndex) {
                            showYesNoDialog(false, "", AddrListActivity.this.getString(R.string.dialog_ensure), AddrListActivity.this.getString(R.string.dialog_cancel), AddrListActivity.this.getString(R.string.tip_set_default_addr), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (DialogInterface.BUTTON_POSITIVE == which) {
                                        // Stored before the request so that the reply knows which
                                        // row to mark as default.
                                        defaultIndex = position;
                                        defaultAddrRequest(items.get(position).getId() + "");
                                    }
                                }
                            });

                        }
                    }
                });
            }
            viewHolder.receiverDelete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showYesNoDialog(false, "", AddrListActivity.this.getString(R.string.dialog_ensure), AddrListActivity.this.getString(R.string.dialog_cancel), AddrListActivity.this.getString(R.string.tip_delete_addr), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (DialogInterface.BUTTON_POSITIVE == which) {
                                // Stored before the request so that the reply can remove this
                                // position from the list.
                                removeIndex = position;
                                delAddrRequest(items.get(position).getId() + "");
                            }
                        }
                    });


                }
            });
            viewHolder.receiverEdit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AddrListActivity.this, EditAddrActivity.class);
                    // Passes the row's Delivery as Serializable. Its OK result reloads the list.
                    intent.putExtra("receive_address", (Serializable) items.get(position));
                    intent.putExtra("operate", EditAddrActivity.FLAG_UPDATE);
                    startActivityForResult(intent, REQUEST_CODE_UPDATE);
                }
            });

            // Captured at bind time, so the row click returns the Delivery shown in that bind.
            final Delivery delivery = items.get(position);
            if (OPERATE_SELECT_RECV_ADDR == operate_type) {
                // Returns this Delivery under receive_address with RESULT_OK, so the caller gets
                // the chosen address.
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if(delivery != null){
                            Intent data=new Intent();
                            data.putExtra("receive_address",delivery);
                            setResult(RESULT_OK, data);
                            finish();
                        }

                    }
                });
            }
            return convertView;
        }

        public List<Delivery> getItems() {
            return items;
        }

        public void setItems(List<Delivery> items) {
            this.items = items;
        }

        /**
         * In select mode every row reports itself as disabled, so the list's own item click does
         * not fire. The selection goes through the row listener that getView sets.
         */
        @Override
        public boolean isEnabled(int position) {
            if (OPERATE_SELECT_RECV_ADDR != operate_type) {
                return super.isEnabled(position);
            } else {
                return false;
            }
        }
    }

    /**
     * Holds one row's views. The constructor binds them from the row view, and getView keeps the
     * holder in the view's tag for reuse.
     */
    class ViewHolder {

        @InjectView(R.id.txt_receiver_edit)
        TextView receiverEdit;

        @InjectView(R.id.txt_receiver_delete)
        TextView receiverDelete;

        @InjectView(R.id.txt_receiver_phone)
        TextView receiverPhone;

        @InjectView(R.id.txt_receiver_name)
        TextView receiverName;

        @InjectView(R.id.img_select_default)
        ImageView imgSelectDefault;

        @InjectView(R.id.txt_receiver_address)
        TextView receiverAddress;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
