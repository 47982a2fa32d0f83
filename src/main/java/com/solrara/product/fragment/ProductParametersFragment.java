/*
 * Lists a product's parameters as name and value rows. The list comes from the serializable "data"
 * argument, which FragmentProductDetailBottom fills from the product's parameters. When that list
 * is null or empty, no adapter is set and the list stays blank; otherwise ParameterAdapter shows
 * one row per entry, reusing recycled rows through a ViewHolder.
 */
package com.solrara.product.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrara.common.base.BaseFragment;
import com.solrara.common.base.BaseListAdapter;
import com.solrara.common.vo.product.ProductParameterVo;
import com.solrara.lib.widget.verticalslide.CustListView;
import com.solrara.product.R;

import java.util.ArrayList;

public class ProductParametersFragment extends BaseFragment {

    private CustListView parameterList;

    @Override
    protected int genRootViewResource() {
        return R.layout.fragment_product_parameters;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        parameterList = (CustListView) view.findViewById(R.id.list_parameters);
        // Pull refresh and pull load are both off, because all the parameters arrive at once in
        // the arguments.
        parameterList.setPullRefreshEnable(false);
        parameterList.setPullLoadEnable(false);
        // The cast assumes the argument was stored as an ArrayList of ProductParameterVo.
        ArrayList<ProductParameterVo> parameterVos = (ArrayList<ProductParameterVo>) getArguments()
                .getSerializable("data");

        if (parameterVos != null && parameterVos.size() > 0) {
            ParameterAdapter parameterAdapter = new ParameterAdapter(
                    getContext());
            parameterAdapter.setData(parameterVos);
            parameterList.setAdapter(parameterAdapter);
        }
    }

    private class ParameterAdapter extends BaseListAdapter {

        private LayoutInflater inflater;

        public ParameterAdapter(Context context) {
            super(context);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ProductParameterVo parameterVo = (ProductParameterVo) getItem(position);
            ViewHolder holder;
            // Only a new row inflates the layout and looks up its two TextViews; recycled rows
            // take them from the tag.
            if (view == null) {
                view = inflater.inflate(R.layout.view_item_parameter, null);
                holder = new ViewHolder();
                holder.parameterName = (TextView) view
                        .findViewById(R.id.tv_parameter_name);
                holder.parameterValue = (TextView) view
                        .findViewById(R.id.tv_parameter_value);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Each row shows the parameter's name and value, taken unchanged from the
            // ProductParameterVo.
            holder.parameterName.setText(parameterVo.name);
            holder.parameterValue.setText(parameterVo.value);
            return view;
        }

    }

    static class ViewHolder {
        TextView parameterName;
        TextView parameterValue;
    }
}
