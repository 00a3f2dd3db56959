/*
 * Downloads a JSON description of a table, converts it into DocTableData and renders it in a
 * SmartTable. initView applies styling first, then starts the download for the inherited product.
 * On success the body is parsed and passed to the DocTableData overload, which builds a
 * column-major grid of cell strings titled by header aliases. The loading prompt opened before the
 * request is closed in onComplete.
 */
package com.fensarel.nwapp_hd.doc.fragments;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.core.TableConfig;
import com.bin.david.form.data.format.bg.BaseBackgroundFormat;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.table.ArrayTableData;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.product.DocTableData;
import com.fensarel.nwapp_hd.bean.product.Product;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.Services;
import com.fensarel.nwapp_hd.util.DisplayUtil;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class TableFragment extends BaseProductFragment {
    private SmartTable smartTable;

    @Override
    protected void initView() {
        super.initView();
        smartTable = (SmartTable) $(R.id.table);
        configTable(smartTable);
        showTableProduct(product);
    }

    private void showTableProduct(Product product) {
        promptDialog.show();
        Services.getDocumentService().download(product.getUrl())
                .enqueue(new DefaultCallBack<ResponseBody>() {
                    @Override
                    protected void onSuccess(ResponseBody data) {
                        try {
                            // string() reads the whole body. An IOException here is only printed,
                            // so the table stays empty and no message is shown.
                            String json = data.string();
                            DocTableData res = RetrofitUtil.convert(json, DocTableData.class);
                            showTableProduct(res);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        promptDialog.dismiss();
                    }
                });
    }

    private void showTableProduct(DocTableData data){
        List<DocTableData.Header> headers = data.getHeaderList();
        List<Map<String,String>> dataList = data.getDataList();
        int columSize = headers.size();
        int rowSize = dataList.size();
        String[] headerContent = new String[columSize];
        // ArrayTableData takes cells indexed [column][row], so the grid has one array per header.
        // There is one row fewer than dataList because entry 0 is skipped. Math.max keeps the
        // length at 0 for an empty list, where rowSize-1 would be -1 and the allocation would
        // throw.
        String[][] context = new String[columSize][Math.max(rowSize-1, 0)];
        // Example: 4 maps and 3 headers give a 3x3 grid; i runs 0..2 and reads maps 1..3, so map 2
        // fills context[j][1].
        for (int i = 0; i < rowSize-1; i++) {
            //第一行为IV，其他如顺序
            Map<String, String> datas = dataList.get(i+1);
            for (int j = 0; j < columSize; j++) {
                String qmi_id = headers.get(j).getQmi_id();
                // The header id with a hyphen is looked up in the row maps under the underscore
                // spelling.
                if ("QMI_AWS-SS".equals(qmi_id)){
                    qmi_id = "QMI_AWS_SS";
                }
                String value = datas.get(qmi_id);
                String content;
                // isEmpty is true for both a missing key (null) and an empty string, and either
                // shows as "-".
                if (TextUtils.isEmpty(value)){
                    content = "-";
                }else {
                    content = datas.get(qmi_id);
                }
                context[j][i] = content;
            }
        }
        for (int i = 0; i < columSize; i++) {
            // Column titles come from the aliases in header order, matching column j of the grid.
            headerContent[i] =  headers.get(i).getQmi_alias();
        }
        // The empty title is not drawn, because configTable turns the table title off.
        ArrayTableData arrayTableData = ArrayTableData.create("", headerContent, context, null);
        smartTable.setTableData(arrayTableData);
    }

    private void configTable(SmartTable table){
        // Enables pinch zoom, with the two numbers as the zoom limits.
        table.setZoom(true,2,1);
        TableConfig config = table.getConfig();
        Context context = getContext();
        // Hides the generated row and column index headers, so only the header aliases and the
        // cells are shown.
        config.setShowXSequence(false);
        config.setShowYSequence(false);
        config.setColumnTitleStyle(new FontStyle(context,12,Color.WHITE));
        config.setContentStyle(new FontStyle(context,10, Color.BLACK));
        config.setShowTableTitle(false);
        // The padding is given in dp and converted to pixels so it scales with screen density.
        config.setColumnTitleVerticalPadding(DisplayUtil.dip2px(context,16));
        config.setColumnTitleBackground(new BaseBackgroundFormat(Color.parseColor("#1a96dd")));
    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.product_fragment_table;
    }
}
