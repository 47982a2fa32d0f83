/*
 * Shows a form that either creates a new receiving address or edits one passed in as the
 * Parcelable extra "data". onCreate builds the top bar and then binds the views in init. In init,
 * the area field opens a city picker dialog, and the extras pick add or edit mode and decide
 * whether the default-address toggle is available. The "完成" action runs submitViewData, which
 * checks the fields in a fixed order and stops at the first failure with a warning toast. When
 * every check passes, it calls addAddress or updateAddress, which send the data through
 * ShopAndOrderHttpClient and close the screen with RESULT_OK on success. The string flag
 * defaultAddress is shared by setUIData, onClick, init and both requests.
 */
package com.solrara.shopping.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrara.common.BaseConfig;
import com.solrara.common.base.BaseActivity;
import com.solrara.common.handler.OnJsonResultListener;
import com.solrara.common.interfaces.IInt;
import com.solrara.common.manager.AddressManager;
import com.solrara.common.util.CommonUtil;
import com.solrara.common.widget.CustomToast;
import com.solrara.common.widget.LimitEmojiEditText;
import com.solrara.common.widget.TopTitleBarView;
import com.solrara.common.widget.wheel.CityPicker;
import com.solrara.lib.dialog.GeneralDialog;
import com.solrara.lib.dialog.listener.OnBtnClickL;
import com.solrara.shopping.R;
import com.solrara.shopping.ShopAndOrderHttpClient;
import com.solrara.shopping.bean.order.ReceiverFilter;

/**
 * description: 新增收货地址
 */

public class AddReceviceAddressActivity extends BaseActivity implements IInt, View.OnClickListener {
    private TopTitleBarView topTitleBarView;

    private LinearLayout add_recevice_address_layout;//最外层布局
    private LimitEmojiEditText edit_receiver;//收货人
    private EditText recever_phone;//收货人电话
    private EditText edit_address_detail;//详细地址
    private EditText edit_code;//邮编
    private TextView tv_country;//国家
    private TextView tv_my_inareal;//省/市
    private ImageView image_default;//默认图标
    private TextView default_text;//默认地址设置
    private LinearLayout layout_receice_defaule_address;//默认收货地址
    /**
     * Sent as-is as the default flag. It is toggled by onClick, copied from an existing record in
     * setUIData, and forced to "1" in init when fewer than two addresses exist.
     */
    private String defaultAddress = "0";// 0 :不默认   1：默认
    /**
     * Replaced each time the area dialog opens; the positive button reads the selection from the
     * latest instance.
     */
    private CityPicker cityPicker;
    private View spacerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_recevice_address_layout);
        // Must run before init, because init retitles topTitleBarView in edit mode and needs the
        // view already bound.
        intTopBar();
        init();
    }

    @Override
    public void intTopBar() {
        topTitleBarView = (TopTitleBarView) this.findViewById(R.id.toptitlebarview);
        topTitleBarView.setTtileTxt("添加新的地址");
        topTitleBarView.showActionBtn0(View.GONE);
        topTitleBarView.setActionTxt("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button passes itself so submitViewData can disable it and block a second
                // submission while checks and the request run.
                submitViewData(v);
            }
        });
    }

    @Override
    public void init() {
        AddressManager.getInstance().saveAddressData(this);

        add_recevice_address_layout = (LinearLayout) findViewById(R.id.add_recevice_address_layout);
        edit_receiver = (LimitEmojiEditText) findViewById(R.id.edit_receiver);

        recever_phone = (EditText) findViewById(R.id.recever_phone);

        edit_address_detail = (EditText) findViewById(R.id.edit_address_detail);

        edit_code = (EditText) findViewById(R.id.edit_code);

        tv_country = (TextView) findViewById(R.id.tv_country);
        tv_my_inareal = (TextView) findViewById(R.id.tv_my_inareal);//省/市

        spacerView = findViewById(R.id.spacer_view);

//        点击省市输入框   弹出选择地区的城市   省市自动填充到此输入框上
        tv_my_inareal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh picker is inflated on every click, so any earlier selection is rebuilt
                // only from the current text below.
                View view = LayoutInflater.from(AddReceviceAddressActivity.this).inflate(R.layout.dialog_city_picker, null);
                cityPicker = (CityPicker) view.findViewById(R.id.citypicker);

                if (!TextUtils.isEmpty(tv_my_inareal.getText())) {
                    // Prefills only text in "province-city-county" form: "A-B-C" splits into three
                    // parts and sets the region, while "A-B" leaves the picker at its own starting
                    // region.
                    String[] areas = tv_my_inareal.getText().toString().split("-");
                    if (areas.length == 3) {
                        cityPicker.setRegion(areas[0], areas[1], areas[2]);
                    }
                }
                final GeneralDialog dialog = new GeneralDialog(AddReceviceAddressActivity.this);
                dialog.setTitleLineColor(getResources().getColor(R.color.c2));
                dialog.setTitleLineHeight(2);
                dialog.setTitleTextColor(getResources().getColor(R.color.c2));
                dialog.setContent(view);
                dialog.setTitleTextSize(19);
                dialog.setTitleHeight(69);
                dialog.setTitle("区域");
                // Tapping outside or pressing back does not close the dialog; only the two buttons
                // do.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);

                dialog.setPositiveButton("确定", new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        // submitViewData later rejects any text here that does not split into
                        // exactly three parts on "-".
                        tv_my_inareal.setText(cityPicker.getCityName());
                        dialog.dismiss();
                    }
                });
                dialog.setNegativeButton("取消", new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                // The window size is applied after show, so the dialog spans
                // BaseConfig.screenWidth and wraps its content height.
                dialog.getWindow().setLayout(BaseConfig.screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });

        image_default = (ImageView) findViewById(R.id.image_default);
        default_text = (TextView) findViewById(R.id.default_text);
        layout_receice_defaule_address = (LinearLayout) findViewById(R.id.layout_receice_defaule_address);

        // Created once here; showLoadingDialog and closeLoadingDialog reuse it around each network
        // request.
        createLoadingDialog(getString(R.string.discuss_dialog_title), false);

        // This listener is cleared again below when the caller reports fewer than two addresses.
        layout_receice_defaule_address.setOnClickListener(this);


        Bundle bundle = getIntent().getExtras();
        // Edit mode is chosen only by the presence of "data". That record is kept in
        // receiverFilter, then changed and sent by updateAddress.
        if (bundle != null && bundle.getParcelable("data") != null) {
            topTitleBarView.setTtileTxt("修改的地址");
            isUpadate = true;
            receiverFilter = bundle.getParcelable("data");
            setUIData(receiverFilter);
        }

        // "num" defaults to 0 and is read after setUIData, so it overrides the record's flag. For
        // example, editing the only address (num 1) whose isdefault is "0" still submits "1", and
        // the toggle is disabled.
        if (getIntent().getIntExtra("num", 0) < 2) {
            image_default.setVisibility(View.GONE);
            defaultAddress = "1";
            default_text.setText("当前地址已是默认地址");
            layout_receice_defaule_address.setBackgroundColor(getResources().getColor(R.color.c4));
            layout_receice_defaule_address.setOnClickListener(null);
            spacerView.setVisibility(View.GONE);
            default_text.setTextColor(getResources().getColor(R.color.c6));
        }


    }

    /**
     * Non-null only in edit mode, and read only when isUpadate is true.
     */
    private ReceiverFilter receiverFilter;
    private boolean isUpadate = false;

    /**
     * @param reveiverVo 设置界面数据
     */
    private void setUIData(ReceiverFilter reveiverVo) {
        // Each value is turned into text by concatenation before it is shown.
        edit_receiver.setText("" + reveiverVo.getName());
        recever_phone.setText("" + reveiverVo.getMobileno());
        edit_address_detail.setText("" + reveiverVo.getAddress());
        edit_code.setText("" + reveiverVo.getPostCode());
        // equals is called on getIsdefault, so the record must carry a non-null flag; any value
        // other than "1" counts as not default.
        if (reveiverVo.getIsdefault().equals("1")) {
            image_default.setImageResource(R.drawable.present_uncheck);
            defaultAddress = "1";
        } else {
            image_default.setImageResource(R.drawable.ico_unchecked);
            defaultAddress = "0";
        }
        // Joined with "-" so that the picker prefill and submitViewData can split it back into
        // exactly three parts.
        String address = reveiverVo.getProvince() + "-" + reveiverVo.getCity() + "-" + reveiverVo.getCounty();
        tv_my_inareal.setText(address);

    }

    /**
     * 输入框属性校验   添加地址   修改地址
     *
     * @param v
     */
    private void submitViewData(View v) {
        // Disabled first; every validation failure below re-enables the button before returning,
        // and both request callbacks handle it afterwards.
        v.setEnabled(false);
        String receiverName;
        // Null text becomes an empty string, so the checks below deal only with strings.
        if (edit_receiver.getText() != null) {
            receiverName = edit_receiver.getText().toString().trim();
        } else {
            receiverName = "";
        }
        String receiverMobile;
        if (recever_phone.getText() != null) {
            receiverMobile = recever_phone.getText().toString().trim();
        } else {
            receiverMobile = "";
        }
        String addressDetail;
        if (edit_address_detail.getText() != null) {
            addressDetail = edit_address_detail.getText().toString().trim();
        } else {
            addressDetail = "";
        }
        String code;
        if (edit_code.getText() != null) {
            code = edit_code.getText().toString().trim();
        } else {
            code = "";
        }
        String country;
        if (tv_country.getText() != null) {
            country = tv_country.getText().toString().trim();
        } else {
            country = "";
        }
        String city_area;
        if (tv_my_inareal.getText() != null) {
            city_area = tv_my_inareal.getText().toString().trim();
        } else {
            city_area = "";
        }

        // Checks run in this order: name empty, name format or space, name byte length, mobile
        // empty, mobile format, area empty, area parts, detail empty, detail length, detail
        // characters or space, postcode. Only the first failure is reported.
        if (TextUtils.isEmpty(receiverName)) {
            CustomToast.createToast(this, getResources().getString(R.string.receiving_name_err), CustomToast.TOAST_WARNING).show();
            v.setEnabled(true);
            return;
        } else if (!CommonUtil.isValidReceiverName(receiverName) || receiverName.contains(" ")) {
            CustomToast.createToast(this, getResources().getString(R.string.receiving_name_length_err2), CustomToast.TOAST_WARNING).show();
            v.setEnabled(true);
            return;
        } else if (receiverName.getBytes().length > 20) {
            CustomToast.createToast(this, getResources().getString(R.string.receiving_name_length_err1), CustomToast.TOAST_WARNING).show();
            v.setEnabled(true);
            return;
        } else if (TextUtils.isEmpty(receiverMobile)) {
            CustomToast.createToast(this, getResources().getString(R.string.receiving_phone_err), CustomToast.TOAST_WARNING).show();
            v.setEnabled(true);
            return;
        } else if (!CommonUtil.phoneFormat(receiverMobile)) {
            CustomToast.createToast(this, getResources().getString(R.string.receiving_phone_err2), CustomToast.TOAST_WARNING).show();
            v.setEnabled(true);
            return;
        } else if (TextUtils.isEmpty(city_area)) {
            CustomToast.createToast(this, getResources().getString(R.string.receiving_provincial_city_err), CustomToast.TOAST_WARNING).show();
            v.setEnabled(true);
            return;
        } else {
            //收货人所选省/市
            String[] areas = city_area.split("-");
            // "A-B" gives 2 parts and is rejected; "A-B-C" passes and supplies province A, city B
            // and county C.
            if (areas.length != 3) {
                CustomToast.createToast(this, getResources().getString(R.string.receiving_provincial_city_err), CustomToast.TOAST_WARNING).show();
                v.setEnabled(true);
                return;
            }

            //收货详细地址
            if (TextUtils.isEmpty(addressDetail)) {
                CustomToast.createToast(this, getResources().getString(R.string.receiving_address_detail_err), CustomToast.TOAST_WARNING).show();
                v.setEnabled(true);
                return;
            } else if (addressDetail.length() > 75) {
                CustomToast.createToast(this, getResources().getString(R.string.receiving_address_detail_length_err2), CustomToast.TOAST_WARNING).show();
                v.setEnabled(true);
                return;
            } else if (CommonUtil.characters(addressDetail) || addressDetail.contains(" ")) {
                CustomToast.createToast(this, getResources().getString(R.string.receiving_address_detail_length_err3), CustomToast.TOAST_WARNING).show();
                v.setEnabled(true);
                return;
            }

            // The postcode is optional: an empty value passes, otherwise it must be exactly 6
            // characters long, so "12345" fails. Only the length is checked here.
            if (!TextUtils.isEmpty(code) && code.trim().length() != 6) {
                CustomToast.createToast(this, getResources().getString(R.string.receiving_address_code_err), CustomToast.TOAST_WARNING).show();
                v.setEnabled(true);
                return;
            } else {
                // Shown only after every check passes; the success and failure callbacks of both
                // requests close it.
                showLoadingDialog();
                if (!isUpadate) {

                    // The country value from tv_country is sent only on this add path; the edit
                    // path below leaves the record's country as received.
                    addAddress(v, receiverName, country, areas[0], areas[1], areas[2], addressDetail, receiverMobile, code);

                } else {
                    //修改收货地址
                    receiverFilter.setIsdefault(defaultAddress);
                    receiverFilter.setName(receiverName);
                    receiverFilter.setMobileno(receiverMobile);
                    receiverFilter.setAddress(addressDetail);
                    receiverFilter.setProvince(areas[0]);
                    receiverFilter.setCity(areas[1]);
                    receiverFilter.setCounty(areas[2]);
                    receiverFilter.setPostCode(code);

                    updateAddress(v, receiverFilter);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Toggles between "0" and "1" and the matching icon; this cannot happen when init removed
        // the listener.
        if (v.getId() == R.id.layout_receice_defaule_address) {
            if (defaultAddress.equals("0")) {
                image_default.setImageResource(R.drawable.ico_checked);
                defaultAddress = "1";
            } else {
                image_default.setImageResource(R.drawable.ico_unchecked);
                defaultAddress = "0";
            }
        }
    }


    /**
     * 添加地址
     *
     * @param receiverName
     * @param country
     * @param province
     * @param city
     * @param county
     * @param address
     * @param receiverMobile
     * @param code
     */
    private void addAddress(final View v, String receiverName, String country, String province, String city, String county,
                            String address, String receiverMobile, String code) {
        // defaultAddress is read when this call is made, so a toggle pressed during the request
        // has no effect on it.
        ShopAndOrderHttpClient.addReceviceAddress(receiverName, country, province, city, county, address,
                receiverMobile, code, defaultAddress, new OnJsonResultListener<String>() {
                    @Override
                    public void onSuccess(String vo) {
                        closeLoadingDialog();
                        CustomToast.createToast(AddReceviceAddressActivity.this,
                                getResources().getString(R.string.status_add_success), CustomToast.TOAST_SUCCESS).show();
                        // Reports RESULT_OK to the launching screen and closes. The button is not
                        // re-enabled, because the activity is finishing.
                        AddReceviceAddressActivity.this.setResult(RESULT_OK);
                        AddReceviceAddressActivity.this.finish();
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        closeLoadingDialog();
                        // Re-enabled so the user can retry. The server message has "" appended, so
                        // the toast always gets text.
                        v.setEnabled(true);
                        CustomToast.createToast(AddReceviceAddressActivity.this, msg + "",
                                CustomToast.TOAST_SUCCESS).show();
                    }
                });

    }

    /**
     * 修改地址
     *
     * @param v
     * @param reveiverVo 数据模型收货人信息
     */
    private void updateAddress(final View v, ReceiverFilter reveiverVo) {
        // Sends the whole updated record, including its unchanged fields, in one request.
        ShopAndOrderHttpClient.updateReceviceArress(reveiverVo, new OnJsonResultListener<String>() {
            @Override
            public void onSuccess(String vo) {
                CustomToast.createToast(AddReceviceAddressActivity.this, "修改地址成功!", CustomToast.TOAST_SUCCESS).show();
                AddReceviceAddressActivity.this.setResult(RESULT_OK);
                closeLoadingDialog();
                // Re-enabled before finishing; on failure the same step lets the user resubmit.
                v.setEnabled(true);
                AddReceviceAddressActivity.this.finish();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                closeLoadingDialog();
                v.setEnabled(true);
                CustomToast.createToast(AddReceviceAddressActivity.this, "修改地址失败!", CustomToast.TOAST_SUCCESS).show();
            }
        });

    }
}
