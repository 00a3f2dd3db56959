/*
 * Downloads a document, decodes it as UTF-8 and fills title, subtitle and body views from the text
 * layout. initView binds the views and starts the download for the inherited product. Unless the
 * inherited productCategory is set and marked all-content, the first line becomes the title, the
 * second the subtitle and the rest the body. In the all-content case the category name and the
 * reformatted file time head the full text. No loading prompt is shown, and an IOException is only
 * printed.
 */
package com.fensarel.nwapp_hd.doc.fragments;

import android.util.Log;
import android.widget.TextView;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.product.Product;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.Services;
import com.fensarel.nwapp_hd.util.DateUtils;

import java.io.IOException;

import okhttp3.ResponseBody;

public class XmlFragment extends BaseProductFragment {
    private TextView tvTitle;
    private TextView tvSubtitle;
    private TextView tvBody;

    private static final String TAG = "XmlFragment";

    @Override
    protected void initView() {
        super.initView();
        tvTitle = (TextView) $(R.id.tv_txt_title);
        tvSubtitle = (TextView) $(R.id.tv_txt_subtitle);
        tvBody = (TextView) $(R.id.tv_txt_body);
        showTextProduct(product);

    }

    public void showTextProduct(Product product) {

        Services.getDocumentService().download(product.getUrl())
                .enqueue(new DefaultCallBack<ResponseBody>() {
                    @Override
                    protected void onSuccess(ResponseBody data) {
                        String content;
                        try {
                            byte[] bytes = data.bytes();
                            // The charset is fixed rather than detected, so the bytes are always
                            // read as UTF-8.
                            String charset = "utf-8";
                            content = new String(bytes,charset);
                            Log.d(TAG, "编码: " + charset + "内容：\n" + content);
                            showTextProduct(product.getFiletime(),content);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void showTextProduct(String filetime, String content) {
        if (productCategory == null || !productCategory.isAllContent()){
            // Example: "T\nS\nrest" gives title "T", subtitle "S" and body "rest". Text with one
            // newline fills only the title and body, and text with none goes entirely to the body.
            int index = content.indexOf('\n');
            if (index < 0){
                tvBody.setText(content);
                return;
            }
            // trim strips surrounding spaces and a trailing "\r" left by CRLF line endings.
            String title = content.substring(0,index).trim();
            tvTitle.setText(title);
            int newIndex = index+1;
            index = content.indexOf('\n',newIndex);
            if (index < 0){
                tvBody.setText(content.substring(newIndex));
                return;
            }
            String subtitle = content.substring(newIndex,index).trim();
            tvSubtitle.setText(subtitle);
            newIndex = index+1;
            String body = content.substring(newIndex);
            tvBody.setText(body);
        }else {
            tvTitle.setText(productCategory.getName());
            // The file time must match the first pattern to be reformatted into the date-and-hour
            // form.
            tvSubtitle.setText(DateUtils.reformat(filetime,"yyyy-MM-dd HH:mm:ss","yyyy年MM月dd日HH时"));
            tvBody.setText(content);
        }



    }
    @Override
    public int getLayoutResourceId() {
        // This fragment shares the text layout, so the view ids bound in initView are the same
        // ones the text fragment uses.
        return R.layout.product_fragment_txt;
    }
}
