/*
 * Lets the user drill down a region tree one level at a time and returns the chosen leaf area as
 * the result, under the "area" extra. Each level is loaded from common/area.jhtml by parent id,
 * and a tap on a non-leaf area loads its children into the same list. pidStack holds parent ids
 * for the levels above the current one, so the back key reloads earlier levels until the stack
 * runs out. An area whose child list comes back empty counts as the leaf and is returned with
 * RESULT_OK.
 */
package com.velreno.zxc.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.braneza.BeeFramework.activity.BaseActivity;
import com.velreno.zxc.customer.R;
import com.velreno.zxc.customer.command.HttpTagDispatch;
import com.velreno.zxc.customer.model.BaseDataLoader;
import com.velreno.zxc.customer.model.res.Area;
import com.velreno.zxc.customer.model.res.ResObj;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class RegionPickActivity extends BaseActivity {

    /**
     * 默认区域的父 id
     */
    public static final String DEFAULT_AREA_PID = "1971";

    @InjectView(R.id.address_title)
    TextView txtTitle;

    @InjectView(R.id.address_list)
    ListView areaList;

    @InjectView(R.id.txt_close)
    TextView txtClose;

    private BaseDataLoader areaLoader = new BaseDataLoader(this, this);

    private AreaAdapter mAdapter;
    /**
     * Set once an empty reply marks the tapped area as a leaf; onKeyDown clears it again.
     */
    private boolean isLeafNode = false;//叶子节点 接口数据为空

    /**
     * Parent ids to reload on back. The bottom entry is an empty string, which areaRequest sends
     * with no parentId.
     */
    private Stack<String> pidStack;
    /**
     * Stays at -1 until the first tap, so loadComplete can tell an empty first reply from a leaf.
     */
    private int selectIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tintManager.setStatusBarTintEnabled(false);

        setContentView(R.layout.f3_region_pick);
        ButterKnife.inject(this);

        // If the extra is absent or empty, the layout's own title stays.
        setTitle(getIntent().getStringExtra("title_for_area"));

        initListener();

        pidStack = new Stack<>();
        pidStack.push("");

        areaRequest(DEFAULT_AREA_PID);

    }

    private void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            txtTitle.setText(title);
        }
    }

    private void initListener() {
        areaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectIndex = position;
                Area item = mAdapter.getItems().get(position);

                if (!isLeafNode) {
                    String treePath = item.getTreePath();
                    String pid = getPidFrmTreePath(treePath);

                    // indexOf skips a pid that is already stacked, so the same level is stacked
                    // only once.
                    if (pidStack.indexOf(pid) == -1) {
                        pidStack.push(pid);
                    }

                    areaRequest(String.valueOf(item.getId()));
                } else {
                    finish();
                }
            }
        });

        txtClose.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch is consumed by returning true, and the screen closes only when the
                // finger lifts.
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    finish();
                }
                return true;
            }
        });
    }

    /**
     * Returns the last id of a comma-wrapped path, e.g. ",3,17," → "3,17" → ["3","17"] → "17"; an
     * empty path or a lone comma gives null.
     */
    private String getPidFrmTreePath(String treePath) {
        String pid = null;
        if (TextUtils.isEmpty(treePath) || ",".equals(treePath.trim())) {
            pid = null;
        } else {
            // Drops the first and last characters, which are the commas around the ids.
            treePath = treePath.substring(1, treePath.length() - 1);
            String[] parents = treePath.split(",");
            pid = parents[parents.length - 1];
        }

        return pid;
    }

    private void areaRequest(String pid) {
        Map<String, Object> params = new HashMap<String, Object>();
        // An empty pid, such as the stack's bottom entry, sends no parentId at all.
        if (!TextUtils.isEmpty(pid)) {
            params.put("parentId", pid);
        }
        areaLoader.load(BaseDataLoader.LOAD_FROM_SRV, true, true, HttpTagDispatch.HttpTag.REGION,
                "common/area.jhtml", params);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void loadComplete(HttpTagDispatch.HttpTag tag, int retCode, String url, ResObj result) {
        super.loadComplete(tag, retCode, url, result);
        if (HttpTagDispatch.HttpTag.REGION.equals(tag)) {
            if (result.getData() instanceof List) {
                List<Area> areas = (List<Area>) result.getData();
                if (areas.size() > 0) {
                    // Only the first reply builds the adapter and seeds pidStack; later replies
                    // swap the items in place.
                    if (mAdapter == null) {
                        mAdapter = new AreaAdapter(areas);
                        areaList.setAdapter(mAdapter);
                        Area item = areas.get(0);
                        String treePath = item.getTreePath();
                        // Only the first item's path is read. An empty path or "," pushes nothing.
                        if (!TextUtils.isEmpty(treePath) && !",".equals(treePath)) {
                            // For example, ",3,17," pushes "3" and then "17"; the pop below
                            // removes "17" again, so back would reload the level under "3".
                            treePath = treePath.substring(1, treePath.length() - 1);

                            String[] parents = treePath.split(",");
                            for (String pid : parents) {
                                this.pidStack.push(pid);
                            }
                        }

                        // The isEmpty check keeps pop from throwing EmptyStackException.
                        if (!pidStack.isEmpty()) {
                            pidStack.pop();
                        }
                    } else {
                        mAdapter.setItems(areas);
                        mAdapter.notifyDataSetChanged();
                    }
                } else if (selectIndex != -1) {
                    // No children means the area tapped at selectIndex is a leaf. It is returned
                    // as the result. An empty first reply, before any tap, leaves the list empty.
                    isLeafNode = true;
                    Intent data = new Intent();
                    // selectIndex still indexes the list the tap came from, because an empty reply
                    // does not replace the items.
                    data.putExtra("area", mAdapter.getItems().get(selectIndex));
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
            }
        }
    }

    @Override
    public void loadFail(HttpTagDispatch.HttpTag tag, String url, String msg) {
        // Failures get only the base class handling, and the list keeps its last level.
        super.loadFail(tag, url, msg);

    }

    /**
     * While parent ids remain, back reloads the previous level instead of leaving. Clearing
     * isLeafNode lets taps drill down again. Other keys, and back with an empty stack, fall through
     * to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || pidStack.isEmpty()) {
            return super.onKeyDown(keyCode, event);
        } else {
            // Example: with the stack at ["", "3"], back reloads the children of "3", the next
            // back loads the level without parentId, and a third back leaves.
            String pid = pidStack.pop();
            areaRequest(pid);
            isLeafNode = false;
            return true;
        }
    }

    class AreaAdapter extends BaseAdapter {

        private List<Area> items;

        public AreaAdapter(List<Area> areas) {
            this.items = areas;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            ViewHolder holder = null;
            // A row is inflated and tagged with a holder only when no recycled view is passed in.
            if (null == v) {
                v = RegionPickActivity.this.getLayoutInflater().inflate(R.layout.f3_region_pick_cell, null);
                holder = new ViewHolder(v);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            holder.itemName.setText(items.get(position).getName());
            return v;
        }

        public List<Area> getItems() {
            return items;
        }

        public void setItems(List<Area> items) {
            this.items = items;
        }
    }


    /**
     * Binds the row's name text through RegionPickActivity$ViewHolder$$ViewInjector.
     */
    class ViewHolder {
        @InjectView(R.id.city_item_name)
        TextView itemName;

        public ViewHolder(View v) {
            ButterKnife.inject(this, v);
        }
    }
}
