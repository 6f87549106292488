/*
 * Keeps one screen for the address list and an inline form. The list is read from
 * AddressPresenter, the form adds or edits, and each change the server takes closes the form and
 * reads the list again through Saved. The editing field tells the form's two modes apart; it
 * decides which request save() sends and whether delete is offered. The area fields are filled by
 * the cascading picker or by showForm, and the area list reaches the picker through the
 * areasLoaded callback.
 */
package com.garneren.business.mine.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garneren.business.mine.R;
import com.garneren.business.mine.adapter.AddressAdapter;
import com.garneren.business.mine.bean.JsAddressJson;
import com.garneren.business.mine.callback.DataCallback;
import com.garneren.business.mine.config.AddressManager;
import com.garneren.business.mine.params.AddressEditParam;
import com.garneren.business.mine.params.AddressItem;
import com.garneren.business.mine.params.AddressParam;
import com.garneren.business.mine.params.RegionNode;
import com.garneren.business.mine.presenter.AddressPresenter;
import com.garneren.business.mine.presenter.AddressPresenterFactory;
import com.garneren.business.mine.resp.AddAddressResp;
import com.garneren.business.mine.resp.AddressListResult;
import com.garneren.lib.base.activity.BaseActivity;
import com.garneren.lib.base.util.ToastUtils;
import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.userbase.base.view.CommonTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的地址: the signed-in user's addresses, added, edited and deleted on the server. Opened with
 * the extra "needResult" (OpenAddressBehavior), a tap on an address returns it as the Parcelable
 * "addressData" with result code 20. The area is picked from the server's area list (cached by
 * the presenter, so the last list serves until the fresh one comes).
 */
public class MyAddressActivity extends BaseActivity implements View.OnClickListener {

    public static final int RESULT_ADDRESS_PICKED = 20;

    private AddressPresenter presenter;
    private AddressAdapter adapter;
    private View emptyView;
    private View form;
    private EditText nameEdit;
    private EditText mobileEdit;
    private TextView areaText;
    /** The area picked: province, city, county (each "" when the area list goes no deeper). */
    private String provinceName;
    private String cityName;
    private String countyName;
    /** The area list (cached, then fresh from the server); null until it is loaded. */
    private List<RegionNode> areas;
    private EditText detailEdit;
    private CheckBox defaultCheck;
    private View deleteButton;
    /** The address being edited; null while the form adds a new one. */
    private AddressItem editing;

    @Override
    protected int getLayoutId() {
        return R.layout.mine_activity_my_address;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        ((CommonTitleView) findViewById(R.id.mine_title_bar)).setOnLeftClickListener(this);
        emptyView = findViewById(R.id.mine_tv_address_empty);
        form = findViewById(R.id.mine_ll_address_form);
        nameEdit = findViewById(R.id.mine_et_address_name);
        mobileEdit = findViewById(R.id.mine_et_address_mobile);
        areaText = findViewById(R.id.mine_tv_address_area);
        areaText.setOnClickListener(this);
        detailEdit = findViewById(R.id.mine_et_address_detail);
        defaultCheck = findViewById(R.id.mine_cb_address_default);
        deleteButton = findViewById(R.id.mine_btn_address_delete);
        deleteButton.setOnClickListener(this);
        findViewById(R.id.mine_btn_address_save).setOnClickListener(this);
        findViewById(R.id.mine_btn_address_add).setOnClickListener(this);

        RecyclerView recyclerView = findViewById(R.id.mine_rv_address);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AddressAdapter(new ArrayList<AddressItem>());
        adapter.bindToRecyclerView(recyclerView);
        // Tapping a row's child view opens the form on that address for editing, in both modes of
        // the screen.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                showForm(MyAddressActivity.this.adapter.getItem(position));
            }
        });
        // Only a screen opened for a result answers a tap on the row itself; otherwise a row tap
        // does nothing, and only the child view opens the form.
        if (getIntent().getBooleanExtra("needResult", false)) {
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    pick(MyAddressActivity.this.adapter.getItem(position));
                }
            });
        }

        presenter = AddressPresenterFactory.createPresenter();
        loadAddresses();
        // Both area loads report to the same callback, which keeps only the latest list it is
        // given; the cached one lets the picker open before the server answers.
        presenter.loadCachedAreas(areasLoaded);
        presenter.loadAreas(areasLoaded);
    }

    /**
     * Shared by every area load, including the retry from the area row; a failure keeps whatever
     * list was held, so a cached list still serves.
     */
    private final DataCallback<List<RegionNode>> areasLoaded = new DataCallback<List<RegionNode>>() {
        @Override
        public void onSuccess(List<RegionNode> regionNodes) {
            areas = regionNodes;
        }

        @Override
        public void onFailure(String errorCode, String errorMsg) {
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_title_left) {
            finish();
        } else if (id == R.id.mine_btn_address_add) {
            showForm(null);
        } else if (id == R.id.mine_btn_address_save) {
            save();
        } else if (id == R.id.mine_btn_address_delete) {
            confirmDelete();
        } else if (id == R.id.mine_tv_address_area) {
            // With no list yet, this tap only starts another load; the user taps again once it has
            // arrived.
            if (areas == null || areas.isEmpty()) {
                ToastUtils.toastMsg(getString(R.string.mine_address_area_loading));
                presenter.loadAreas(areasLoaded);
            } else {
                pickArea(areas, new ArrayList<String>());
            }
        }
    }

    /**
     * Picks the area level by level from the area list (province, city, county), down to one
     * without children.
     */
    private void pickArea(final List<RegionNode> level, final List<String> picked) {
        // Reached when the last pick has no children, so picked then holds one to three names.
        // E.g. a province whose chosen city has no children gives ["P", "C"] and sets county to
        // "". The first call must come with a non-empty level, as onClick ensures, or
        // picked.get(0) would fail on an empty list; names past the third are dropped.
        if (level == null || level.isEmpty()) {
            setArea(picked.get(0), picked.size() > 1 ? picked.get(1) : "", picked.size() > 2 ? picked.get(2) : "");
            return;
        }
        String[] names = new String[level.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = level.get(i).name;
        }
        addDialog(new AlertDialog.Builder(this)
                .setTitle(R.string.mine_address_area_hint)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // picked is shared down the recursion, and each choice appends its name
                        // before the next level's dialog opens.
                        picked.add(level.get(which).name);
                        pickArea(level.get(which).children, picked);
                    }
                })
                .create());
    }

    private void setArea(String province, String city, String county) {
        // Nulls become "", so save() and join() only ever see strings.
        provinceName = province == null ? "" : province;
        cityName = city == null ? "" : city;
        countyName = county == null ? "" : county;
        areaText.setText(join(provinceName, cityName, countyName));
    }

    private void loadAddresses() {
        presenter.loadAddressList(new DataCallback<AddressListResult>() {
            @Override
            public void onSuccess(AddressListResult result) {
                // The list is copied into a new ArrayList that the adapter owns; a null list from
                // the server shows as empty.
                adapter.setNewData(result.list == null ? new ArrayList<AddressItem>() : new ArrayList<AddressItem>(result.list));
                emptyView.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                ToastUtils.toastMsg(errorMsg);
            }
        });
    }

    /**
     * Opens the form on the address, or empty with the configured default area for a new one.
     */
    private void showForm(AddressItem item) {
        editing = item;
        nameEdit.setText(item == null ? "" : item.addressName);
        mobileEdit.setText(item == null ? "" : item.addressMobile);
        // A new address starts from AddressManager's configured area, and an edited one from its
        // own.
        if (item == null) {
            setArea(AddressManager.getInstance().getProvinceName(), AddressManager.getInstance().getCityName(),
                    AddressManager.getInstance().getCountryName());
        } else {
            setArea(item.provinceName, item.cityName, item.countyName);
        }
        detailEdit.setText(item == null ? "" : item.detailAddress);
        // Only the string "1" counts as default; any other value, null included, leaves the box
        // clear.
        defaultCheck.setChecked(item != null && "1".equals(item.isDefault));
        // Delete shows only in edit mode, which confirmDelete relies on, since it reads
        // editing.id.
        deleteButton.setVisibility(item == null ? View.GONE : View.VISIBLE);
        form.setVisibility(View.VISIBLE);
    }

    private void hideForm() {
        editing = null;
        form.setVisibility(View.GONE);
    }

    private void save() {
        // The parameter type follows the mode: AddressParam for a new address, AddressEditParam
        // for an edit. The casts below test the same editing check, so each cast matches its type.
        AddressItem item = editing == null ? new AddressParam() : new AddressEditParam();
        item.addressName = nameEdit.getText().toString().trim();
        item.addressMobile = mobileEdit.getText().toString().trim();
        item.provinceName = provinceName;
        item.cityName = cityName;
        item.countyName = countyName;
        item.detailAddress = detailEdit.getText().toString().trim();
        item.isDefault = defaultCheck.isChecked() ? "1" : "0";
        // Name, an 11-digit mobile starting with 1, province and detail are required, while city
        // and county may be empty. E.g. "13800000000" passes, while "23800000000" or a 10-digit
        // number fails. The form stays open on failure.
        if (TextUtils.isEmpty(item.addressName) || !item.addressMobile.matches("1[0-9]{10}")
                || TextUtils.isEmpty(item.provinceName) || TextUtils.isEmpty(item.detailAddress)) {
            ToastUtils.toastMsg(getString(R.string.mine_address_fill_in));
            return;
        }
        if (editing == null) {
            presenter.addAddress((AddressParam) item, new Saved<AddAddressResp>());
        } else {
            // An edit carries the edited address's id so that the update names which address to
            // change.
            item.id = editing.id;
            presenter.updateAddress((AddressEditParam) item, new Saved<VoidObject>());
        }
    }

    private void confirmDelete() {
        // The id is captured when the dialog opens, so the delete does not depend on what editing
        // holds at the time of the tap.
        final String id = editing.id;
        new AlertDialog.Builder(this)
                .setMessage(R.string.mine_address_delete_confirm)
                .setNegativeButton(R.string.mine_cancel, null)
                .setPositiveButton(R.string.mine_address_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.deleteAddress(id, new Saved<VoidObject>());
                    }
                })
                .show();
    }

    private void pick(AddressItem item) {
        // The area is joined with spaces and empty parts are skipped, e.g. "P", "C", "" give "P
        // C"; the full address then adds the detail after another space.
        String area = join(item.provinceName, item.cityName, item.countyName);
        JsAddressJson json = new JsAddressJson();
        json.setAddressId(item.id);
        json.setName(item.addressName);
        json.setMobilePhone(item.addressMobile);
        json.setProvince(item.provinceName);
        json.setCity(item.cityName);
        json.setDistrict(item.countyName);
        json.setSelectedAddress(area);
        json.setDetailAddress(item.detailAddress);
        json.setAddress(join(area, item.detailAddress));
        json.setIsDefault(item.isDefault);
        // The cast picks the Parcelable overload of putExtra, for the caller to read back as
        // "addressData".
        setResult(RESULT_ADDRESS_PICKED, new Intent().putExtra("addressData", (Parcelable) json));
        finish();
    }

    /**
     * Joins the non-empty parts with single spaces; null and "" are skipped, and all-empty input
     * gives "".
     */
    private static String join(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                builder.append(builder.length() == 0 ? "" : " ").append(part);
            }
        }
        return builder.toString();
    }

    @Override
    protected void onDestroy() {
        presenter.destroy();
        super.onDestroy();
    }

    /** A change the server took: the form closes and the list is read again. */
    private class Saved<T> implements DataCallback<T> {
        @Override
        public void onSuccess(T t) {
            hideForm();
            loadAddresses();
        }

        @Override
        public void onFailure(String errorCode, String errorMsg) {
            ToastUtils.toastMsg(errorMsg);
        }
    }
}
