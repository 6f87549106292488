/*
 * Collects the address and occupation details that finish a user's certification, then stores them
 * in UserSession and routes to the next step. The name and card number come from the bundle and
 * are shown as hints. The location comes from a three-column city picker that
 * presenter.loadCityData feeds, and the detail address comes from a text field. The occupation
 * comes from a list picker or straight from the presenter callback. Each change calls
 * updateSubmitState, which keeps the next button disabled until all five strings are non-empty.
 * Both pickers are built once and then reused.
 */
package com.garneren.business.ewallet.business.account.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.base.EwalletBaseActivity;
import com.garneren.business.ewallet.base.EwalletBaseMvpActivity;
import com.garneren.business.ewallet.business.EwalletRouter;
import com.garneren.business.ewallet.business.account.presenter.CertificationPresenter;
import com.garneren.business.ewallet.business.account.view.CityOccupationView;
import com.garneren.business.ewallet.common.event.Event;
import com.garneren.business.ewallet.common.event.IntEvent;
import com.garneren.business.ewallet.common.util.StringUtils;
import com.garneren.business.ewallet.common.util.UserSession;
import com.garneren.business.ewallet.widget.dialog.OnCloseListener;
import com.garneren.business.ewallet.widget.dialog.OnConfirmListener;
import com.garneren.business.ewallet.widget.dialog.bottompicker.ListPickerDialogFragment;
import com.garneren.business.ewallet.widget.dialog.bottompicker.CityPickerDialog;
import com.garneren.business.ewallet.widget.dialog.bottompicker.model.City;
import com.garneren.business.ewallet.widget.dialog.bottompicker.model.CityData;
import com.garneren.business.ewallet.widget.dialog.bottompicker.model.District;
import com.garneren.business.ewallet.widget.toolbar.PascToolbar;
import com.garneren.lib.pay.common.util.ToastUtils;

import java.util.List;

/**
 * Description: 补充认证信息
 */
public class CertificationActivity extends EwalletBaseMvpActivity<CertificationPresenter> implements View.OnClickListener, CityOccupationView {

    private ScrollView scrollView;
    private TextView nameView;
    private TextView idView;
    private TextView occupationView;
    private TextView locationView;
    private Button nextButton;

    private CityPickerDialog cityPicker;
    private ListPickerDialogFragment occupationPicker;

    /**
     * Starts at 12 so that the stored position matches the setSelectedPositions(12, 0, 0) default
     * used on first build. The three indexes are overwritten only when the user confirms a city.
     */
    private int provinceIndex = 12;
    private int cityIndex;
    private int districtIndex;
    /**
     * Last confirmed occupation position. It is restored into the reused occupation picker before
     * it is shown again.
     */
    private int occupationIndex;

    private String name;
    private String bindCardNo;

    /**
     * location, detailAddress and occupationCode start as empty strings rather than null, so
     * updateSubmitState and the next-button check treat an untouched field as empty.
     */
    private String location = "";
    private String detailAddress = "";
    private String occupationCode = "";

    @Override
    protected boolean isToolbarVisible() {
        return true;
    }

    /**
     * Any IntEvent posted to this screen closes it. Other event types are ignored.
     */
    @Override
    protected EwalletBaseActivity.EventListener createEventListener() {
        return new EwalletBaseActivity.EventListener() {
            @Override
            public void onEvent(Event event) {
                if (event instanceof IntEvent) {
                    finish();
                }
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ewallet_activity_account_certification;
    }

    @Override
    protected void initViews() {

        PascToolbar toolbar = findViewById(R.id.ewallet_activity_toolbar);
        nameView = findViewById(R.id.ewallet_certification_et_name);
        scrollView = findViewById(R.id.ewallet_certification_sv);
        idView = findViewById(R.id.ewallet_certification_et_id);
        locationView = findViewById(R.id.ewallet_certification_et_location_desc);
        EditText moreView = findViewById(R.id.ewallet_certification_et_location_more);
        occupationView = findViewById(R.id.ewallet_certification_et_occupation_desc);
        nextButton = findViewById(R.id.ewallet_certification_next);
        toolbar.setTitle(getString(R.string.ewallet_certification_idcard));
        toolbar.setDividerVisible(false);
        toolbar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        nextButton.setOnClickListener(this);
        locationView.setOnClickListener(this);
        occupationView.setOnClickListener(this);
        // Only afterTextChanged does work. The other two callbacks are required by TextWatcher.
        moreView.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Every space is stripped before storing, so "ab c d" is kept as "abcd" and counts
                // as four characters in the length check on next.
                detailAddress = s.toString().replace(" ", "");
                updateSubmitState();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // Scrolls down 300 pixels whenever focus changes, on both gaining and losing it, because
        // hasFocus is not checked.
        moreView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                scrollView.scrollBy(0, 300);
            }
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The bundle received here supplies the name and bindCardNo. They are only set as hints,
        // and updateSubmitState then disables next if either one is missing.
        name = savedInstanceState.getString("name");
        bindCardNo = savedInstanceState.getString("bindCardNo");
        nameView.setHint(name);
        idView.setHint(bindCardNo);
        updateSubmitState();
        // Passes true on this first load. When the callback reports occupationEmpty,
        // loadOccupationSuccess applies the first occupation without opening a dialog.
        presenter.loadOccupation(true);
    }

    @Override
    protected CertificationPresenter createPresenter() {
        return new CertificationPresenter();
    }

    public FragmentActivity getHostActivity() {
        return super.getActivity();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ewallet_certification_et_location_desc) {
            presenter.loadCityData(this);
        } else if (v.getId() == R.id.ewallet_certification_et_occupation_desc) {
            presenter.loadOccupation(false);
        } else if (v.getId() == R.id.ewallet_certification_next) {
            // The address must be chosen and must have more than four characters after spaces are
            // stripped. "abcd" (4) is rejected and "abcde" (5) passes.
            boolean isAddressValid = !StringUtils.isEmpty(location)
                    && !StringUtils.isEmpty(detailAddress)
                    && detailAddress.length() > 4;
            if (!isAddressValid) {
                ToastUtils.showText("请输入正确的联系地址");
                return;
            }
            // The three collected values are stored in the session singleton for the next step to
            // read, and then the router moves on.
            UserSession.getInstance().setPayChannel(location);
            UserSession.getInstance().setOrderNo(detailAddress);
            UserSession.getInstance().setExtraInfo(occupationCode);
            EwalletRouter.WalletRouter.gotoNextStep(this);
        }
    }

    /**
     * Builds the city picker on the first successful load. Later loads reuse it and restore the
     * last confirmed positions. The confirm listener reads the cityData captured on the first
     * call.
     */
    @Override
    public void loadCityDataSuccess(final CityData cityData) {
        if (cityPicker == null) {
            cityPicker = new CityPickerDialog.Builder().setItems(cityData.provinces, cityData.cities, cityData.districts)
                    .setCloseListener(new OnCloseListener() {
                        @Override
                        public void onClose(DialogFragment dialog) {
                            dismissPicker((CityPickerDialog) dialog);
                        }

                        void dismissPicker(CityPickerDialog cityPicker) {
                            cityPicker.dismiss();
                        }
                    }).setConfirmListener(new OnConfirmListener() {
                        @Override
                        public void onConfirm(DialogFragment dialog) {
                            onCityConfirmed((CityPickerDialog) dialog);
                        }

                        void onCityConfirmed(CityPickerDialog cityPicker) {
                            cityPicker.dismiss();
                            // The province is read without a bounds check. The city and district
                            // lookups below check list sizes, so a province with no cities, or a
                            // city with no districts, leaves those names as "".
                            String provinceName = cityData.provinces.get(cityPicker.getSelectedFirst()).cityName;
                            String cityName = "";
                            String districtName = "";
                            List<City> cities = cityData.cities.get(cityPicker.getSelectedFirst());
                            if (cities.size() > cityPicker.getSelectedSecond()) {
                                cityName = cities.get(cityPicker.getSelectedSecond()).cityName;
                                List<District> districts = cityData.districts.get(cityPicker.getSelectedFirst()).get(cityPicker.getSelectedSecond());
                                if (districts.size() > cityPicker.getSelectedThird()) {
                                    districtName = districts.get(cityPicker.getSelectedThird()).cityName;
                                }
                            }
                            // Saves the formatted text, shows it in darker text, records all three
                            // positions for the next opening, and then re-evaluates the next
                            // button.
                            location = buildAddress(provinceName, cityName, districtName);
                            locationView.setText(location);
                            locationView.setTextColor(getResources().getColor(R.color.ewallet_color_333333));
                            provinceIndex = cityPicker.getSelectedFirst();
                            cityIndex = cityPicker.getSelectedSecond();
                            districtIndex = cityPicker.getSelectedThird();
                            updateSubmitState();
                        }
                    }).setTitle(getString(R.string.ewallet_select_city))
                    .setCloseText(getString(R.string.ewallet_cancel))
                    .setConfirmText(getString(R.string.ewallet_confirm))
                    .setSelectedPositions(12, 0, 0)
                    .setCyclic(false).build();
        } else {
            cityPicker.setSelectedFirst(provinceIndex);
            cityPicker.setSelectedSecond(cityIndex);
            cityPicker.setSelectedThird(districtIndex);
        }
        cityPicker.show(getSupportFragmentManager(), "CityPickerDialogFragment");
    }

    /**
     * Enables next only when the name, card number, location, detail address and occupation code
     * are all non-empty. It is called after every input change.
     */
    private void updateSubmitState() {
        boolean isDataInValid = StringUtils.isEmpty(name)
                || StringUtils.isEmpty(bindCardNo)
                || StringUtils.isEmpty(location)
                || StringUtils.isEmpty(detailAddress)
                || StringUtils.isEmpty(occupationCode);
        if (isDataInValid) {
            nextButton.setEnabled(false);
        } else {
            nextButton.setEnabled(true);
        }
    }


    /**
     * Joins the parts with spaces and adds a trailing space whenever a province is present.
     * ("A","B","C") gives "A B C ", ("A","B","") gives "A B ", ("A","","C") gives "A ", because a
     * district is skipped without a city, and an empty province gives "".
     */
    private String buildAddress(String provinceName, String cityName, String districtName) {
        StringBuilder addressBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(provinceName)) {
            addressBuilder.append(provinceName);
            if (!TextUtils.isEmpty(cityName)) {
                addressBuilder.append(" ").append(cityName);
                if (!TextUtils.isEmpty(districtName)) {
                    addressBuilder.append(" ").append(districtName);
                }
            }
            addressBuilder.append(" ");
        }
        return addressBuilder.toString();
    }


    @Override
    public void loadCityDataError(String code, String msg) {
        ToastUtils.showText(msg);
    }


    @Override
    public void loadOccupationSuccess(boolean occupationEmpty, final String[] occupationNames, final String[] occupationCodes) {
        if (occupationEmpty) {
            occupationIndex = 0;
            String occupation = occupationNames[occupationIndex];
            occupationView.setText(occupation);
            occupationCode = occupationCodes[occupationIndex];
            updateSubmitState();
            return;

        }
        if (occupationPicker == null) {
            occupationPicker = new ListPickerDialogFragment.Builder()
                    .setCloseListener(new OnCloseListener() {
                        @Override
                        public void onClose(DialogFragment dialog) {
                            dismissPicker((ListPickerDialogFragment) dialog);
                        }

                        void dismissPicker(ListPickerDialogFragment occupationPicker) {
                            occupationPicker.dismiss();
                        }
                    }).setConfirmListener(new OnConfirmListener() {
                        @Override
                        public void onConfirm(DialogFragment dialog) {
                            onOccupationConfirmed((ListPickerDialogFragment) dialog);
                        }

                        void onOccupationConfirmed(ListPickerDialogFragment occupationPicker) {
                            occupationPicker.dismiss();
                            // The confirmed position indexes both the names array and the codes
                            // array, so the two arrays must be parallel.
                            occupationIndex = occupationPicker.getPosition();
                            String occupation = occupationNames[occupationIndex];
                            occupationView.setText(occupation);
                            occupationView.setTextColor(getResources().getColor(R.color.ewallet_color_333333));
                            occupationCode = occupationCodes[occupationIndex];
                            updateSubmitState();
                        }
                    }).setTitle(getString(R.string.ewallet_select_occupation))
                    .setCloseText(getString(R.string.ewallet_cancel))
                    .setConfirmText(getString(R.string.ewallet_confirm))
                    .setItems(occupationNames, 0).setCyclic(false).build();
        } else {
            occupationPicker.setPosition(occupationIndex);
        }
        occupationPicker.show(getSupportFragmentManager(), "ListPickerDialogFragment");

    }


    public void loadOccupationError(String code, String msg) {
        ToastUtils.showText(msg);
    }

    @Override
    public void showLoading(String message) {
        super.showLoading(message);
    }

    @Override
    public void dismissLoading() {
        super.dismissLoading();
    }
}
