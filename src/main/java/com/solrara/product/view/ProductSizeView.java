/*
 * Builds a size table from nested string lists, where each inner list is a column, or shows a
 * message when there is no data or the table fails to build. setData picks the case and
 * generateTable clears and rebuilds the rows each time.
 */
package com.solrara.product.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.solrara.common.interfaces.IData;
import com.solrara.product.R;

import java.util.ArrayList;

public class ProductSizeView extends RelativeLayout implements IData
{
    private TableLayout sizeLayout;
    private TextView noSizeView;
    
    public ProductSizeView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }
    
    private void init()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.view_product_size, this);
        sizeLayout = (TableLayout)this.findViewById(R.id.product_size);
        noSizeView = (TextView)this.findViewById(R.id.tv_no_size);
    }
    
    @Override
    public void setCallHandler(Handler hander)
    {
        
    }
    
    @Override
    public void setData(Object data)
    {
        //如果传进来的数据为null,提示暂无参数
        if(data == null){
            noSizeView.setText("该商品暂无尺码参数！");
            noSizeView.setVisibility(View.VISIBLE);
        }
        else {
            // The cast is unchecked; a wrong element type only fails later inside generateTable,
            // where the catch shows the error message.
            ArrayList<ArrayList<String>> sizeList = (ArrayList<ArrayList<String>>)data;
            try{
                // The message is hidden before building; if the first column is empty, no rows are
                // made and both the table and the message stay empty.
                noSizeView.setVisibility(View.GONE);
                generateTable(sizeList);
            }catch(Exception e){
                e.printStackTrace();
                noSizeView.setText("尺码参数异常！");
                noSizeView.setVisibility(View.VISIBLE);
            }
        }
    }
    
    private void generateTable(ArrayList<ArrayList<String>> sizeList)
    {
        // 清空sizeLayout
        sizeLayout.removeAllViews();
        // 生成表格内所有的文本
        if(sizeList == null || sizeList.size() == 0){
            noSizeView.setText("该商品暂无尺码参数！");
            noSizeView.setVisibility(View.VISIBLE);
        }
        else {
            // Row count comes from the first column and each row gets one cell per column; for
            // [[S,M,L],[80,90]] the rows are S|80, M|90 and L|-.
            for(int i = 0 ; i < sizeList.get(0).size(); i++){
                TableRow row = new TableRow(getContext());
                row.setBackgroundColor(getResources().getColor(R.color.c4));
                row.setPadding(0, 10, 0, 10);
                for(int j = 0; j < sizeList.size(); j++){
                    TextView cell = new TextView(getContext());
                    cell.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                            TableRow.LayoutParams.WRAP_CONTENT, 1.0f));
                    cell.setPadding(0, 20, 0, 20);
                    cell.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    cell.setTextSize(11);
                    // Columns shorter than the first one are padded with "-" instead of reading
                    // past their end.
                    if(i < sizeList.get(j).size())
                        cell.setText(sizeList.get(j).get(i));
                    else
                        cell.setText("-");
                    row.addView(cell);
                }
                
                // 在每一行后面加上分割线(最后一行除外)
                if(i != (sizeList.get(0).size() - 1)){
                    View divider = new View(getContext());
                    divider.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 10));
                    divider.setBackgroundColor(getResources().getColor(R.color.c3));
                    sizeLayout.addView(divider);
                }
                sizeLayout.addView(row);
            }
        }
    }
}
