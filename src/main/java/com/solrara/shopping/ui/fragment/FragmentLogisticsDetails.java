/*
 * Shows the logistics details of one order: the courier header, the list of shipped products and a
 * timeline of tracking steps. The order comes from the fragment arguments under "order".
 * initialView binds the views and fills the product list from that order. onFillData then fills
 * the courier header and appends one inflated row per tracking step. onFillData reads the order
 * that init loads, so initialView has to have run before it.
 */
package com.solrara.shopping.ui.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrara.common.base.BaseFragment;
import com.solrara.common.util.CommonUtil;
import com.solrara.common.widget.MyReboundListView;
import com.solrara.shopping.R;
import com.solrara.shopping.adapter.LogisticsProAdapter;
import com.solrara.shopping.bean.order.InvoiceBasicInfoVo;
import com.solrara.shopping.bean.order.InvoiceFilterByOrderVo;
import com.solrara.shopping.bean.order.OperationInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 物流界面
 */
public class FragmentLogisticsDetails extends BaseFragment{

    private LinearLayout linearLogisticsDetail;
    
    private TextView tvLogisticsState;
    
    private InvoiceFilterByOrderVo invoiceFilterByOrder;
    
    private TextView tvLogisticsOpera;
    
    private TextView tvLogisticsOperaTime;
    
    private ImageView logisticsStateImg;
    
    private TextView tv_no_wuliu;
    
    private TextView tvExpressName;
    
    private TextView tvExpressNumber;
    
    private ImageView expressImg;
    
    private TextView tvProductName;
    
    private TextView tvProductDesc;
    
    private TextView tvProductPrice;
    
    private TextView tvProductQty;
    
    private ImageView procImg;
    
    private LinearLayout linearProductDetail;
    
    private RelativeLayout relativeExpress;
    
    private LogisticsProAdapter proAdapter;
    
    private MyReboundListView proList;
    
    @Override
    protected int genRootViewResource() {
        return R.layout.u_order_logistics_detail;
    }

    @Override
    protected void initialView() {
        super.initialView();
        initView();
        init();
    }

    @Override
    protected void onFillData() {
        super.onFillData();
        
        fillExpressData();
        
        loadLogisticsDetail();
    }

    private void initView() {
        expressImg = (ImageView) findViewById(R.id.iv_logistics_logo);
        tvExpressName = (TextView) findViewById(R.id.tv_express_name);
        tv_no_wuliu = (TextView) findViewById(R.id.tv_no_wuliu);
        tvExpressNumber = (TextView) findViewById(R.id.tv_express_number);
        linearProductDetail = (LinearLayout) findViewById(R.id.ll_product_detail);
        linearLogisticsDetail = (LinearLayout) findViewById(R.id.llayout_logistics_detail);
        relativeExpress = (RelativeLayout) findViewById(R.id.relative_express);
        proList = (MyReboundListView)findViewById(R.id.proList);
    }

    private void init() {
        // Precondition: the fragment must be created with arguments holding a Parcelable under
        // "order"; without it, this line or the ones below throw.
        invoiceFilterByOrder = getArguments().getParcelable("order");
        proAdapter = new LogisticsProAdapter(getActivity());
        proList.setAdapter(proAdapter);
        // Product rows come straight from the order's invoice product list, and nothing in this
        // class reloads them later.
        proAdapter.addDatas(invoiceFilterByOrder.getInvoiceProdInfoList());
    }

    private void fillExpressData() {
        InvoiceBasicInfoVo invoiceBasicInfo = invoiceFilterByOrder.getInvoiceInfo();
        // With no invoice info at all, the else branch hides the name and number, shows the
        // no-logistics tip and uses the default logo.
        if(invoiceBasicInfo != null) {  
            // The tip shows only when both the courier name and the tracking number are empty. For
            // example, a name with no number hides the tip, shows the name and hides the number
            // line.
            tv_no_wuliu.setVisibility(!CommonUtil.isNull(invoiceBasicInfo.getExpress_name())
                    || !CommonUtil.isNull(invoiceBasicInfo.getExpListno()) ?
                            View.GONE : View.VISIBLE);
            tv_no_wuliu.setText("暂未获取物流信息");
            
            tvExpressName.setVisibility(CommonUtil.isNull(invoiceBasicInfo.getExpress_name()) ?
                    View.GONE : View.VISIBLE);
            tvExpressNumber.setVisibility(CommonUtil.isNull(invoiceBasicInfo.getExpListno()) ?
                    View.GONE : View.VISIBLE);
            
            // A logo URL is loaded through ImageLoader when present; otherwise the bundled wuliu
            // drawable is set as the background.
            if(!CommonUtil.isNull(invoiceBasicInfo.getExpressImg())) {
                    ImageLoader.getInstance().displayImage(invoiceBasicInfo.getExpressImg(), expressImg);
            } else {
                expressImg.setBackgroundResource(R.drawable.wuliu);
            }
            
            tvExpressName.setText(invoiceBasicInfo.getExpress_name());
            // The number goes through the express_no format string even when its line is hidden,
            // so an empty or null number is still formatted here.
            tvExpressNumber.setText(String.format(getString(R.string.express_no), invoiceBasicInfo.getExpListno()));
        } else {
            tvExpressName.setVisibility(View.GONE);
            tvExpressNumber.setVisibility(View.GONE);
            tv_no_wuliu.setVisibility(View.VISIBLE);
            tv_no_wuliu.setText("暂未获取物流信息");
            expressImg.setBackgroundResource(R.drawable.wuliu);
        }   
    }
    
    private void loadLogisticsDetail() {
        List<OperationInfo> operaList = invoiceFilterByOrder.getOperationInfoList();
        if(operaList != null) {
            // Each step inflates its own row and adds it to linearLogisticsDetail in list order.
            // The row view fields are reassigned on every pass, so initLogisticsDetail must be
            // called in the same iteration to write into the current row.
            for(int i = 0; i < operaList.size(); i++) {
                LayoutInflater inflater = (LayoutInflater) getActivity()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View contentView = inflater.inflate(R.layout.u_logicstic_detail_item, null);
                linearLogisticsDetail.addView(contentView);
                logisticsStateImg = (ImageView) contentView.findViewById(R.id.image_logistics);
                tvLogisticsOpera = (TextView) contentView.findViewById(R.id.tv_operaInfo);
                tvLogisticsOperaTime = (TextView) contentView.findViewById(R.id.tv_opera_time);
                View splitLine = contentView.findViewById(R.id.split_line);
                View view1Line = contentView.findViewById(R.id.view_1);
                
                // The first row keeps the layout's default dot and text colour and drops the
                // divider. view_1 is made INVISIBLE rather than GONE, so it still takes up its
                // space.
                if(i == 0) {
                    // 第一项隐藏分割线和竖线
                    splitLine.setVisibility(View.GONE);
                    view1Line.setVisibility(View.INVISIBLE);
                } else {
                    //非第一项使用白色圆点
                    logisticsStateImg.setImageResource(R.drawable.ico_round_white);
                    tvLogisticsOpera.setTextColor(getContext().getResources().getColor(R.color.c6));
                }
                
                initLogisticsDetail(operaList.get(i));
            }
        }
    }
    
    /**
     * Writes the step's text and formatted time into the row views last assigned by
     * loadLogisticsDetail, so it only affects the row just added.
     */
    private void initLogisticsDetail(OperationInfo opInfoFilter) {
        tvLogisticsOpera.setText(opInfoFilter.getOpinion());
        
        String logicSticTimeString = CommonUtil.getFormatTime(opInfoFilter.getOperTime(), false);
        tvLogisticsOperaTime.setText(logicSticTimeString);
    }
    
}
