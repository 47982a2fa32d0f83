/*
 * Fetches the region list from the server and builds a province, city and area tree from it, held
 * in the singleton's three lists. saveAddressData shows a loading dialog and fetches.
 * parseAddressConfig splits the result by regioN_LEVEL, then addCity and addArea link children
 * through parenT_ID. On failure a dialog offers a retry or closes the calling Activity.
 * initAddressData builds a separate tree from a supplied list onto the static addressData.
 */
package com.solrara.common.manager;

import android.app.Activity;
import android.content.Context;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.solrara.common.BaseHttpClient;
import com.solrara.common.R;
import com.solrara.common.dialog.LoadingDialog;
import com.solrara.common.handler.OnJsonResultListener;
import com.solrara.common.vo.RegionVo;

import java.util.ArrayList;
import java.util.List;

public class AddressManager {
    private List addressConfigList = new ArrayList();
    private List<RegionVo> provinceList = new ArrayList<>();
    private List<RegionVo> cityList = new ArrayList<>();
    private List<RegionVo> areaList = new ArrayList<>();
    private static AddressManager addressManager = new AddressManager();
    /**
     * Root node whose childrenList is replaced with the provinces on each non-null initAddressData
     * call.
     */
    public static RegionVo addressData = new RegionVo();
    private LoadingDialog pDialog;

    private AddressManager() {

    }

    public static AddressManager getInstance() {
        return addressManager;
    }

    public void saveAddressData(final Context context) {
        // An empty province list is the only sign that loading is still needed, so a fetch
        // returning no level-2 regions is repeated on the next call.
        if (provinceList.size() <= 0) {
            pDialog = new LoadingDialog(context, context.getString(R.string.u_loading));
            pDialog.show();
            provinceList.clear();
            cityList.clear();
            areaList.clear();
            BaseHttpClient.getAddress(new OnJsonResultListener<List<RegionVo>>() {
                @Override
                public void onSuccess(List<RegionVo> vo) {
                    parseAddressConfig(vo);
                    pDialog.dismiss();
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    pDialog.dismiss();
                    // context must be an Activity, because cancelling the retry dialog casts it to
                    // Activity and finishes it.
                    creatDialog("网络数据返回失败!是否重新请求数据!", context);
                }
            });
        }
    }

    /**
     * Example: a level-2 region with id 1, a level-3 region with parenT_ID 1 and id 10, and a
     * level-4 region with parenT_ID 10 give addressData, then [1], then [10], then that area.
     * Other levels are ignored, and a null list leaves addressData unchanged.
     */
    public void initAddressData(List<RegionVo> address) {
        if (address != null) {
            List<RegionVo> provincesList = new ArrayList<>();
            for (RegionVo regionVo : address) {
                if (regionVo.regioN_LEVEL == 2) {
                    provincesList.add(regionVo);
                }
            }

            // This local list shadows the cityList field, so the singleton's lists are not touched
            // here.
            List<RegionVo> cityList = new ArrayList<>();
            for (RegionVo regionVo : address) {
                if (regionVo.regioN_LEVEL == 3) {
                    cityList.add(regionVo);
                }
            }

            List<RegionVo> ccityList = new ArrayList<>();
            for (RegionVo regionVo : address) {
                if (regionVo.regioN_LEVEL == 4) {
                    ccityList.add(regionVo);
                }
            }

            for (RegionVo cityRegion : cityList) {
                List<RegionVo> ccityListVo = new ArrayList<>();
                for (RegionVo ccityRegion : ccityList) {
                    if (ccityRegion.parenT_ID == cityRegion.id) {
                        ccityListVo.add(ccityRegion);
                    }
                }
                cityRegion.childrenList = ccityListVo;
            }

            for (RegionVo provincesVo : provincesList) {
                List<RegionVo> cityListVo = new ArrayList<>();
                for (RegionVo cityVo : cityList) {
                    if (cityVo.parenT_ID == provincesVo.id) {
                        cityListVo.add(cityVo);
                    }
                }
                provincesVo.childrenList = cityListVo;
            }

            addressData.childrenList = provincesList;
        }
    }

    /**
     * Regions of other levels are skipped. Only provinces and cities get a fresh childrenList
     * here, which addCity and addArea fill later.
     */
    private void parseAddressConfig(List<RegionVo> regionVos) {
        for (int i = 0; i < regionVos.size(); i++) {
            RegionVo regionVo = regionVos.get(i);
            if (regionVo.regioN_LEVEL == 2) {
                regionVo.childrenList = new ArrayList<>();
                provinceList.add(regionVo);
            } else if (regionVo.regioN_LEVEL == 3) {
                regionVo.childrenList = new ArrayList<>();
                cityList.add(regionVo);
            } else if (regionVo.regioN_LEVEL == 4) {
                areaList.add(regionVo);
            }
        }
        // addCity must run first, because addArea reaches cities only through each province's
        // childrenList; a city with no matching province never receives its areas.
        addCity();
        addArea();
    }

    private void addCity() {
        for (int i = 0; i < cityList.size(); i++) {
            RegionVo tempCityVo = cityList.get(i);
            for (int j = 0; j < provinceList.size(); j++) {
                RegionVo tempProvinceVo = provinceList.get(j);
                // Each city joins only the first province whose id equals its parenT_ID, then the
                // inner loop stops.
                if (tempCityVo != null && tempProvinceVo != null && tempCityVo.parenT_ID == tempProvinceVo.id) {
                    tempProvinceVo.childrenList.add(tempCityVo);
                    break;
                }
            }
        }
    }

    /**
     * The getters return the live internal lists, so callers see later loads, and any change they
     * make alters the shared state.
     */
    public List<RegionVo> getProvinceList(){
        return provinceList;
    }

    public List<RegionVo> getCityList(){
        return cityList;
    }

    public List<RegionVo> getAreaList(){
        return areaList;
    }

    private void addArea() {
        for (int i = 0; i < areaList.size(); i++) {
            RegionVo tempAreaVo = areaList.get(i);

            for (int j = 0; j < provinceList.size(); j++) {
                RegionVo tempProvinceVo = provinceList.get(j);
                for (int n = 0; n < tempProvinceVo.childrenList.size(); n++) {
                    RegionVo tempCityVo = tempProvinceVo.childrenList.get(n);
                    // With no break, an area is appended to every linked city whose id equals its
                    // parenT_ID.
                    if (tempCityVo != null && tempAreaVo != null && tempAreaVo.parenT_ID == tempCityVo.id) {
                        tempCityVo.childrenList.add(tempAreaVo);
                    }
                }
            }
        }
    }

    private void creatDialog(String content, final Context context) {
        new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText("系统消息")
                .setContentText(content)
                .setConfirmText("确认")
                .setCancelText("取消")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        ((Activity) context).finish();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        // Retrying calls saveAddressData again, which refetches because the
                        // province list is still empty after the failure.
                        saveAddressData(context);
                    }
                })
                .show();
    }
}
