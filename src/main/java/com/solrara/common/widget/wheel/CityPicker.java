/*
 * Keeps three NumberPickers in step with a province, city and county tree read from AddressManager
 * when the view is built. The cities and counties lists always hold the children of the entry
 * currently selected one level up. Each fill resets its wheel to index 0, so a change on the
 * province wheel cascades through updateCities into updateCounties. Names are read back by index
 * into those lists, and an empty level shows a single blank entry.
 */
package com.solrara.common.widget.wheel;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.solrara.common.R;
import com.solrara.common.manager.AddressManager;
import com.solrara.common.vo.RegionVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市区选择: three linked wheels over the region tree cached by AddressManager (provinces hold
 * their cities, cities their counties). Turning a wheel refills the wheels to its right, starting
 * at their first entry.
 */
public class CityPicker extends LinearLayout implements NumberPicker.OnValueChangeListener {

    private NumberPicker provincePicker;
    private NumberPicker cityPicker;
    private NumberPicker countyPicker;

    private List<RegionVo> provinces;
    private List<RegionVo> cities = new ArrayList<>();
    private List<RegionVo> counties = new ArrayList<>();

    public CityPicker(Context context) {
        super(context);
        initView();
    }

    public CityPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        provincePicker = newPicker(R.id.widget_picker_province);
        cityPicker = newPicker(R.id.widget_picker_city);
        countyPicker = newPicker(R.id.widget_picker_county);

        provinces = AddressManager.getInstance().getProvinceList();
        fill(provincePicker, provinces);
        // Builds cities and, through it, counties for the first province.
        updateCities();

        // Listeners are set after the initial fill. The county wheel gets none because no other
        // wheel depends on it.
        provincePicker.setOnValueChangedListener(this);
        cityPicker.setOnValueChangedListener(this);
    }

    private NumberPicker newPicker(int id) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setId(id);
        // Keeps the soft keyboard from opening on the wheel's text field.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Zero width with weight 1 gives the three wheels equal thirds of the row.
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /**
     * Puts the names of the regions on the wheel and selects the first. An empty list
     * leaves one blank entry.
     */
    private static void fill(NumberPicker picker, List<RegionVo> regions) {
        String[] names = new String[Math.max(regions.size(), 1)];
        // Covers the empty case: a list of 0 regions yields [""] and a range of 0..0; otherwise
        // the loop overwrites this entry.
        names[0] = "";
        for (int i = 0; i < regions.size(); i++) {
            names[i] = regions.get(i).regioN_NAME;
        }
        // The old names must go before the range shrinks, and the range must grow before the
        // new names come.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(0);
    }

    private static List<RegionVo> childrenOf(List<RegionVo> regions, int index) {
        // Falls back to an empty list when the index is past the end, as with the blank entry of
        // an empty level, or when the region has no children.
        if (index < regions.size() && regions.get(index).childrenList != null) {
            return regions.get(index).childrenList;
        }
        return new ArrayList<>();
    }

    private void updateCities() {
        cities = childrenOf(provinces, provincePicker.getValue());
        fill(cityPicker, cities);
        updateCounties();
    }

    private void updateCounties() {
        counties = childrenOf(cities, cityPicker.getValue());
        fill(countyPicker, counties);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (picker == provincePicker) {
            updateCities();
        } else if (picker == cityPicker) {
            updateCounties();
        }
    }

    private static int indexOf(List<RegionVo> regions, String name) {
        for (int i = 0; i < regions.size(); i++) {
            if (TextUtils.equals(regions.get(i).regioN_NAME, name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Selects the region with these names. Matching stops at the first name not found; the wheels
     * from there on show their first entry.
     */
    public void setRegion(String province, String city, String county) {
        int provinceIndex = indexOf(provinces, province);
        if (provinceIndex < 0) {
            return;
        }
        // setValue on a NumberPicker does not call onValueChange, so each level is refilled here
        // before the next name is looked up.
        provincePicker.setValue(provinceIndex);
        updateCities();
        // Looked up in the list just rebuilt for the chosen province.
        int cityIndex = indexOf(cities, city);
        if (cityIndex < 0) {
            return;
        }
        cityPicker.setValue(cityIndex);
        updateCounties();
        int countyIndex = indexOf(counties, county);
        if (countyIndex < 0) {
            return;
        }
        countyPicker.setValue(countyIndex);
    }

    /**
     * @return the chosen region as "province-city-county"
     */
    public String getCityName() {
        // A blank level yields an empty part, e.g. a province with no cities gives "P--".
        return nameAt(provinces, provincePicker) + "-" + nameAt(cities, cityPicker) + "-"
                + nameAt(counties, countyPicker);
    }

    private static String nameAt(List<RegionVo> regions, NumberPicker picker) {
        int index = picker.getValue();
        // Guards the blank entry, since with an empty list the wheel still reports index 0.
        return index < regions.size() ? regions.get(index).regioN_NAME : "";
    }
}
